/*
 * Plain data holder for one cross-dock shipment: inventory struct, quantity, location and zone,
 * the shipment record, activity group, activity and inventory status. The constructor sets the ids
 * to empty strings, the quantity to zero and the other fields to null.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.wms.business.common.WMSInventoryStruct;

/**
* This will hold information regarding the Cross Dock Shipment.
* 
*/


public class WMSCrossDockShipments {
	
	public WMSInventoryStruct oInvStruct;
	public double dQuantity;
	public String sLocationId;
	public String sZoneId;
	public YFS_Shipment oShipment; 
	public String fromActivityGroup;
	public String forActivity;
	public String sInventoryStatus;
	
	public WMSCrossDockShipments(){
	  oInvStruct = null;
	  dQuantity = 0;
	  sLocationId = "";
	  sZoneId = "";
	  oShipment = null;
	  fromActivityGroup = null;
	  forActivity = null;
	  sInventoryStatus = null;
	}
}
