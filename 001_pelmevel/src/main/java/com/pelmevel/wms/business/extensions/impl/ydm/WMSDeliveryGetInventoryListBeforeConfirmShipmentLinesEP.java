package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentInventoryElementStruct;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * Adds the Source element used when getting inventory before confirming shipment lines, with the
 * adjustment location or, when sort locations are used, the shipment's sort or dock location.
 */
public class WMSDeliveryGetInventoryListBeforeConfirmShipmentLinesEP implements YCPExtension {
	
	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSDeliveryGetInventoryListBeforeConfirmShipmentLinesEP.class.getName());

	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		getInventoryBeforeConfirmShipmentLines(oEnv,(YDMShipmentInventoryElementStruct)context);
	}

	private void getInventoryBeforeConfirmShipmentLines(YFSContext oEnv,
			YDMShipmentInventoryElementStruct struct) {

		YFCElement oAdjLocInvElem = struct.getInventoryElement();
		boolean bUseSortLocation = struct.isUseSortLocation();
		YFS_Shipment oShipment = struct.getShipment();

		String sCurrNode = struct.getNode();

		// When the ship node has no ship adjustment reason code, "SHIP" is used. This value is
		// only read in the sort-location branch; the non-sort branch uses the pack adjustment
		// reason code instead.
		String reasonCode = oShipment.getShipNode().getShip_Adj_Rsn_Code();
		WMSNodeManagerImpl nodeManager=new WMSNodeManagerImpl();
		if(YFCObject.isVoid(reasonCode))
			reasonCode = "SHIP";

		// The Source child is created before the location is known. It therefore stays attached to
		// the inventory element even on the early-return path, where it gets no LocationId.
		YFCElement oSourceElem = oAdjLocInvElem.createChild("Source");

		String sLocationId = "";
		//If the sort location is not used, take the location for the pack adjustment reason;
		//otherwise use the shipment's sort or dock location
		if(!bUseSortLocation){
			sLocationId = nodeManager.getLocationForAdjustmentReason(oEnv,sCurrNode, oShipment.getEnterprise_Code(), oShipment.getShipNode().getPack_Adj_Rsn_Code());
		}else{
			// Passing true lets the carrier sort location take precedence over the shipment sort
			// location. The dock location is the last resort.
			sLocationId = getSortOrDockLocation(oShipment, true);

			if(YFCObject.isVoid(sLocationId)){

				List oAdjustmentLocationSequenceList =  nodeManager.getAdjustmentLocationSequenceListForReasonCode(oEnv,sCurrNode, reasonCode);

				// A void list is logged as size 0.
				if(YFCLogUtil.isVerboseEnabled()){
					int iCount = 0;
					if(!YFCObject.isVoid(oAdjustmentLocationSequenceList))
						iCount = oAdjustmentLocationSequenceList.size();
					_cat.verbose("oAdjustmentLocationSequenceList size is: " + iCount);
				}

				//since no shipment specific location information has been provided, we will let the system figure out a source location for this shipment line
				if(!YFCObject.isVoid(oAdjustmentLocationSequenceList) && oAdjustmentLocationSequenceList.size()>0){
					// Source is set without a LocationId, so the location is chosen later from the
					// adjustment location sequence.
					struct.setSourceElement(oSourceElem);
					return;
				}
				else{
					//Not finding any shipment specific locations throws a business exception to the caller
					YFCException yex = new YFCException("YCP0046");
					// The sort location attribute is always empty here, because this branch is
					// only reached when no sort or dock location was found.
					yex.setAttribute("ShipmentSortLocationId", "");
					yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
					yex.setAttribute("ShipNode", oShipment.getShipnode_Key());
					throw yex;
				}
			}
		}
		oSourceElem.setAttribute("LocationId", sLocationId);
		struct.setSourceElement(oSourceElem);
	}

	/**
	 * Lookup order is carrier sort location (only when bCheckCarrierSort is true and it is set),
	 * then shipment sort location, then the dock location of the load stop for the shipment's ship
	 * node. May return a void value when none is found.
	 */
	private String getSortOrDockLocation(YFS_Shipment oShipment,boolean bCheckCarrierSort){
		String targetLoc = "";
		if(!bCheckCarrierSort || YFCObject.isVoid(oShipment.getCarrier_Sort_Location_Id())){
			targetLoc = oShipment.getShipment_Sort_Location_Id();
		}else{
			targetLoc = oShipment.getCarrier_Sort_Location_Id();
		}
		//Fall back to the dock location of the load stop at the ship node
		if(YFCObject.isVoid(targetLoc)){
			YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
			if(!YFCObject.isVoid(oLoad)){
				YFS_Load_Stop oLoadStop = oLoad.getLoadStop(oShipment.getShipnode_Key());
				if(!YFCObject.isVoid(oLoadStop)){
					targetLoc = oLoadStop.getDock_Location_Id();
				}
			}
		}
		return targetLoc;
	}
}
