package com.pelmevel.wms.business.containerization.datamodel;

/**
 *
 * WMSContainerizationItemDtl is an item with dimensions, pack state and position.
 * 
 */
public class WMSContainerizationItemDtl extends WMSContainerizationDimensionShapes
		implements WMSContainerizedAbstractItem, Cloneable {

	protected   boolean   packStatus	  	    = false;         // true   - item is packed   into a container, false - item is not packed into the container

	private 	int		  constraints;								//sets the constraints on an item...Width,Height or Length

	private 	int 	  myBinProgID;                              // program id of the bin the item is assigned to
	/**
	 * A new item has a count of 1; the bin id stays 0 until setBin is called.
	 */
	protected   int		  count				    = 1;

	protected 	double    cordinateX;
	protected   double    cordinateY;
	protected 	double    cordinateZ;

	protected   double    packX;
	protected   double    packY;
	protected 	double    packZ;

	/**
	 * -1 means not yet computed.
	 */
	private double volume = -1;

    /**
     * This does not go through the no-argument constructor, so progid() stays 0.
     */
    public WMSContainerizationItemDtl(String id, double width, double height,
			double length, int constraints) {
		super(id, width, height, length);
		this.constraints = constraints;
	}

	public WMSContainerizationItemDtl() {
		super();

	}

	/**
	 * @return a code identifying any 1 or 2 dimensions are fixed.
	 */
	public int constraints() {
		return constraints;
	}

	/**
	 * Sets the constraints code
	 * @param newValue
	 */
	public void set_constraints(int newValue) {
		constraints = newValue;
	}

	public void setBin(int id) {
		myBinProgID = id;
	}

	public int getBin() {
		return myBinProgID;
	}

	/**
	 * Get the item pack status
	 * @return <code>true</code> if the item is Already Packed into a Container, <code>false</code> otherwise
	 */
	public boolean isPacked() {
		return packStatus;
	}

	/**
	 * Set the new packStatus <code>newStatus</code> to the item
	 * @param newStatus
	 */
	public void setPackStatus(boolean newStatus) {
		packStatus = newStatus;
	}

	/**
	 * Volume is computed once and cached.
	 */
	public double volume() {
		// Computed on the first call only. A later set_size or set_side_N does not change the
		// cached value. A product below zero is never cached and is recomputed on every call.
		if(volume < 0)
			volume = super.volume();
		return volume;
	}

	public double getCordinateX() {
		return this.cordinateX;
	}

	public void setCordinateX(double coX) {
		this.cordinateX = coX;
	}

	public double getCordinateY() {
		return cordinateY;
	}

	public void setCordinateY(double coY) {
		this.cordinateY = coY;
	}

	public double getCordinateZ() {
		return cordinateZ;
	}

	public void setCordinateZ(double coZ) {
		this.cordinateZ = coZ;
	}


	public double getPackX() {
		return packX;
	}

	public void setPackX(double packX) {
		this.packX = packX;
	}

	public double getPackY() {
		return packY;
	}

	public void setPackY(double packY) {
		this.packY = packY;
	}

	public double getPackZ() {
		return packZ;
	}

	public void setPackZ(double packZ) {
		this.packZ = packZ;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int n) {
		count = n;
	}



	/**
	 *Clone this object (AbstractItem) and return a copy
	 */
	public WMSContainerizationItemDtl clone(){
		// Object.clone copies fields shallowly. The clone shares its three side objects with the
		// original, so set_size on one changes both. The cached volume and the pack status are
		// copied too. The class implements Cloneable, so the catch branch is not reached.
		try{
			return (WMSContainerizationItemDtl)super.clone();
		} catch (CloneNotSupportedException c){
			c.printStackTrace();
			return null;
		}

	}





}
