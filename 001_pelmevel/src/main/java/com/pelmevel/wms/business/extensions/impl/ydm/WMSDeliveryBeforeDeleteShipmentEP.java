/*
 * Removes every activity demand of a shipment before the shipment itself is deleted. contribute
 * casts the context to the shipment struct, and beforeDeleteShipment hands its shipment to
 * deleteActivityDemands, which walks the shipment's demand list and deletes each entry in turn.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;

import java.util.Iterator;

public class WMSDeliveryBeforeDeleteShipmentEP implements
		YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context ) 
	{
		beforeDeleteShipment( oEnv,(YDMShipmentStruct) context );
	}
	
	private void beforeDeleteShipment(YFSContext oEnv, YDMShipmentStruct struct) {
		YFS_Shipment oShipment = struct.getShipment( );
		deleteActivityDemands(oEnv,oShipment);
	}

	private void deleteActivityDemands(YFSContext oEnv, YFS_Shipment oShipment) {
		for(Iterator i=oShipment.getActivity_DemandList().iterator();i.hasNext();)
		{
			YFS_Activity_Demand oDemand=(YFS_Activity_Demand)i.next();
			oDemand.delete();
		}
	}

}
