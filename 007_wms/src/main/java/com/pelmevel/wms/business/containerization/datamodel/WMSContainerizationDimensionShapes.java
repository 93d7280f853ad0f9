/*
 * Stores an id, an info string and three side details for a box-shaped item or container, and
 * computes volume from the three sizes. The four-argument constructor wraps width, height and
 * length as sides 1, 2 and 3, tagged 'w', 'h' and 'l'. The no-argument constructor leaves the
 * sides null and instead draws a program id from a counter shared by every instance.
 */
package com.pelmevel.wms.business.containerization.datamodel;

/**
 *	Stores shape properties: an id and three sides
 **/
public class WMSContainerizationDimensionShapes  {
	protected String		    id;
	protected int			    myID;
	/**
	 * Shared by all instances: each no-argument construction takes the current value and then
	 * increments it, so the first gets 0 and the next 1.
	 */
	protected static int 	    lastID = 0;
	protected WMSContainerDimensionsDtl side1;
	protected WMSContainerDimensionsDtl side2;
	protected WMSContainerDimensionsDtl side3;
	protected String 			info;

	public WMSContainerizationDimensionShapes(String id, double width, double height, double length) {
		super();
		set_id(id);

		set_side_1(new WMSContainerDimensionsDtl(width,'w'));
		set_side_2(new WMSContainerDimensionsDtl(height,'h'));
		set_side_3(new WMSContainerDimensionsDtl(length,'l'));

	}

	public WMSContainerizationDimensionShapes() {
		super();
		myID = lastID++;
	}

	public String id() {
		return id;
	}

	public void set_id(String value) {
		id = value;
	}
	public void set_side_1(WMSContainerDimensionsDtl value) {
		side1 = value;
	}

	public void set_side_2(WMSContainerDimensionsDtl value) {
		side2 = value;
	}
	public void set_side_3(WMSContainerDimensionsDtl value) {
		side3 = value;
	}
	/**
	 * Returns side3, which the four-argument constructor fills from length. Likewise
	 * sDimensionWidth returns side1 (width) and sDimensionHeight returns side2 (height).
	 */
	public WMSContainerDimensionsDtl sDimensionLength() {
		return side3;
	}

	public WMSContainerDimensionsDtl sDimensionWidth() {
		return side1;
	}

	public WMSContainerDimensionsDtl sDimensionHeight() {
		return side2;
	}

	/**
	 * Maps 1, 2 and 3 to width, height and length in constructor order; any other number throws
	 * IllegalArgumentException.
	 */
	public WMSContainerDimensionsDtl getSide(int sideNo) {
		switch(sideNo) {
			case 1: return side1;
			case 2: return side2;
			case 3: return side3;
			default: throw new IllegalArgumentException("Invalid side no");
		}
	}

	/**
	 * Multiplies the current sizes, e.g. 2 × 3 × 4 = 24; a side that is still null throws
	 * NullPointerException.
	 */
	public double volume() {
		return side1.size() * side2.size() * side3.size();
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}

	public int progid() {
		return myID;
	}

	

}
