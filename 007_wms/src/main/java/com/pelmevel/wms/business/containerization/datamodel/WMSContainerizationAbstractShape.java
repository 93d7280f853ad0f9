/*
 * Declares what a box-like shape offers: a settable string id, a numeric program id, three side
 * details, their volume and a free-text info string.
 */
package com.pelmevel.wms.business.containerization.datamodel;

public interface WMSContainerizationAbstractShape {

	public String id();

	public void set_id(String value);

	public int progid();

	public WMSContainerDimensionsDtl sDimensionLength();

	public WMSContainerDimensionsDtl sDimensionWidth();

	public WMSContainerDimensionsDtl sDimensionHeight();

	public double volume();

	public void setInfo(String info);

	public String getInfo();
}
