/*
 * Holds a location size code, a velocity code and an infinite-capacity flag, set only in the
 * constructor and read back through getters, as one entry of putaway histogram data.
 */
package com.pelmevel.wms.business.put;

class WMSPutawayHistogramStruct
{
	public WMSPutawayHistogramStruct(String sLocnSizeCode, String sVelCode, boolean bIsInfCapacity)
	{
		this.sLocationSizeCode = sLocnSizeCode;
		this.sVelocityCode = sVelCode;
		this.bIsInfiniteCapacity = bIsInfCapacity;
	}
	
	public String getLocactionSizeCode()
	{
		return sLocationSizeCode;
	}
	
	public String getVelocityCode()
	{
		return sVelocityCode;
	}
	
	public boolean isInfiniteCapacity()
	{
		return bIsInfiniteCapacity;
	}
	
	private String sLocationSizeCode;
	private String sVelocityCode;
	private boolean bIsInfiniteCapacity;
}
