/*
 * Pairs a zone id with a location storage code; both are set once in the constructor and only read
 * back afterwards.
 */
package com.pelmevel.wms.business.put;

class WMSZoneStorageCodeStruct {
	private String sZoneId ; 
	private String sLocationStorageCode; 
	
	public WMSZoneStorageCodeStruct(String zoneId, String locationStorageCode) { 
		sZoneId = zoneId ; 
		sLocationStorageCode = locationStorageCode; 
	}
	public String getZoneId() { 
		return sZoneId ; 
	}
	
	public String getLocationStorageCode() { 
		return sLocationStorageCode; 
	}
	
	
}
