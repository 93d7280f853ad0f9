/*
 * Holds one side of a shape: a size that set_size may change later, and a char tag for the side it
 * was given as, which the no-argument constructor leaves 0.
 */
package com.pelmevel.wms.business.containerization.datamodel;

public class WMSContainerDimensionsDtl {
	protected double    dDimensionSize		= 0;
	protected char      dOriginalDimension	= 0;

	public WMSContainerDimensionsDtl() {
		super();

	}

	public WMSContainerDimensionsDtl(double size, char cOriginalSide) {
		dDimensionSize = size;
		dOriginalDimension = cOriginalSide;
	}

	public double size() {
		return dDimensionSize;
	}

	public void set_size(double value) {
		dDimensionSize = value;
	}

	public char orig_side() {
		return dOriginalDimension;
	}


}
