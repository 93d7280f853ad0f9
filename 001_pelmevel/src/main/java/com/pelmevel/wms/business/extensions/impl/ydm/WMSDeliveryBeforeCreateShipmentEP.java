/*
 * Checks, before a shipment is created, whether manual shipment entry is allowed at the receiving
 * node. The incoming shipment element is copied onto a new in-memory shipment so the receiving
 * manager can read it as a shipment record, and nothing on the struct is changed.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSReceivingManager;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentElementStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliveryBeforeCreateShipmentEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeCreateShipment(oEnv, (YDMShipmentElementStruct)context);
		
	}

	private void beforeCreateShipment(YFSContext oEnv, YDMShipmentElementStruct struct) {
		YFCElement oShipmentElem = struct.getShipmentElement();
		YFS_Shipment oTempShipment = YFS_Shipment.newInstance(oEnv);	
		oTempShipment.setAttributes(oShipmentElem);
		
		WMSReceivingManager recvMngr = WMSFactory.getInstance().getWMSReceivingManager();
		// The ship node is looked up by primary key, using the receiving node read from the copied
		// element.
		YFS_Ship_Node oRecvNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oTempShipment.getReceiving_Node());
		recvMngr.isManualShipmentEntryAllowed(oEnv, oTempShipment, oRecvNode);
	}
}
