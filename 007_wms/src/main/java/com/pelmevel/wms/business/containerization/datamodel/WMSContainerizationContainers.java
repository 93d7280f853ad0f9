package com.pelmevel.wms.business.containerization.datamodel;

/**
 * A container has 3 dimensions; Width, Height and Length
 * 
 */
public class WMSContainerizationContainers extends
		WMSContainerizationDimensionShapes {

	/**
	 * The arguments go to the superclass in this same order: width, height, length.
	 */
	public WMSContainerizationContainers(String id, double width, double height,
			double length) {
		super(id, width, height, length);
	}

	/**
	 * All three sides stay null until set_side_N is called, so volume() needs them set first.
	 */
	public WMSContainerizationContainers() {
		super();
	}

}
