/*
 * Before events are raised for a work order, marks whether it is a container work order by writing
 * IsWorkOrderContainerFlag into the struct's key data map. The flag is Y only when the work order
 * has no item ID, has an LPN number, and the cached LPN header for that number is marked as an
 * outbound container. In every other case it is N.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASWorkOrderLPNStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Map;

public class WMSValueAddedServicesBeforeRaiseEventsForWorkOrderEP implements
        YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeRaiseEventsForWorkOrder(oEnv, (VASWorkOrderLPNStruct)context);		
	}
	private void beforeRaiseEventsForWorkOrder(YFSContext oEnv, VASWorkOrderLPNStruct struct) {
		boolean found = false;
		YFS_Work_Order oWorkOrder = struct.getWorkOrder();

	    Map oWorkOrderKeyDataMap = struct.getWorkOrderKeyDataMap();
		
		boolean itemIdBlank = YFCCommon.isVoid(oWorkOrder.getItem_ID());
		boolean sLPNNotBlank = !YFCCommon.isVoid(oWorkOrder.getLPN_No());
		
		
	    // When the cache returns no header, the outbound test stays false and the flag becomes N.
	    YFS_LPN_Hdr oLPNHdr =  WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oWorkOrder.getLPN_No(), false);
	    
	    boolean sLPNMarkedOutbound = false;
	    if(!YFCCommon.isVoid(oLPNHdr))	{
	    	sLPNMarkedOutbound  = YFCCommon.equals(oLPNHdr.getIs_Outbound_Container(), "Y");
	    }
		
		//A work order on an outbound container has no item, only an LPN.
		if(itemIdBlank && sLPNNotBlank && sLPNMarkedOutbound)	{
			found = true;
		}
		
        // The map belongs to the struct, so the flag reaches the caller through it.
        oWorkOrderKeyDataMap.put("IsWorkOrderContainerFlag", found?"Y":"N" );

	}

}
