package com.pelmevel.wms.business.containerization.datamodel;

/**
 *
 * Adds item-specific methods to a shape
 * 
 */
public interface WMSContainerizedAbstractItem extends WMSContainerizationAbstractShape {

	// Constraints on the item, like if length or width or both of them is fixed
	public static final int NO_CONSTRAINTS         = 0;
	/**
	 * These are single codes, not bit flags. WIDTH|HEIGHT is 1|2=3, which is CONSTRAINT_LENGTH,
	 * while CONSTRAINT_WIDTH_HEIGHT is 4. Compare with ==, never combine with |.
	 */
	public static final int CONSTRAINT_WIDTH       = 1;
	public static final int CONSTRAINT_HEIGHT      = 2;
	public static final int CONSTRAINT_LENGTH      = 3;
	public static final int CONSTRAINT_WIDTH_HEIGHT= 4;
	public static final int CONSTRAINT_WIDTH_LENGTH= 5;
	public static final int CONSTRAINT_HEIGHT_LENGTH=6;

	/**
	 * @return a code identifying any 1 or 2 dimensions are fixed.
	 */
	public int constraints();
	/**
	 * The shown implementation stores any int without checking the 0 to 6 range.
	 */
	public void set_constraints(int value);

	/**
	 * @param id, setBin method to set the id of the Bin which this item has to be kept
	 **/
	public void setBin(int id);

	/**
	 * @return id of the Bin to which this item has to be kept
	 **/
	public int getBin();

	/**
	 * Get the item pack status
	 * @return <code>true</code> if the item is Already Packed into a Container, <code>false</code> otherwise
	 */
	public boolean isPacked();

	/**
	 * Set the new packStatus <code>newStatus</code> to the item
	 * @param newStatus
	 */
	public void setPackStatus(boolean newStatus);

	/**
	 * @return CoridinateX and its getter and setter
	 */
	public double getCordinateX();
	public void setCordinateX(double coX);

	/**
	 * @return CoridinateY and its getter and setter
	 */
	public double getCordinateY();
	public void setCordinateY(double coY);

	/**
	 * @return CoridinateZ and its getter and setter
	 */
	public double getCordinateZ();
	public void setCordinateZ(double coZ);

	/**
	 * @return Packed Coridinates and their getter and setters
	 **/

	public double getPackX();
	public void setPackX(double pX);

	public double getPackY();
	public void setPackY(double pY);

	public double getPackZ();
	public void setPackZ(double pZ);

	/**
	 * @return count and its getter and setter
	 */
	public int getCount();
	public void setCount(int n);

	/**
	 * Overridden as public with this return type so callers get an item without a cast and without
	 * handling CloneNotSupportedException.
	 */
	public WMSContainerizedAbstractItem clone();


}
