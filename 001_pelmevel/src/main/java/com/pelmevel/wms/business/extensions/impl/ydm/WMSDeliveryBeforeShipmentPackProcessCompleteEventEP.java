/*
 * Fills in the station id and station type on a packed container's shipment when packing
 * completes. The pack location's Node is first resolved to a ship node, and an unknown node raises
 * an error. For a node integrated with DCM, a non-void StationId is then looked up as equipment on
 * that node, and the equipment type becomes the station type. The shipment's station fields are
 * written on every call, so they end up empty when there is no pack location, the node is not
 * integrated or no station id was given.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMBeforeShipmentPackProcessCompleteStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class WMSDeliveryBeforeShipmentPackProcessCompleteEventEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeShipmentPackProcessCompleteEvent(oEnv,
				(YDMBeforeShipmentPackProcessCompleteStruct) context);
	}

	private void beforeShipmentPackProcessCompleteEvent(YFSContext oCtx,
			YDMBeforeShipmentPackProcessCompleteStruct struct) {

		YFCElement oContainerElement = struct.getContainerElem();

		// setting the station id and type on the shipment of the container
		YFS_Equipment oEquip = null;
		// Both values default to empty so that the assignments at the end still run when any of
		// the checks below are skipped.
		String sStationId = "";
		String sStationType = "";
		YFS_Shipment_Container oShipmentContainer = struct.getShipmentContainer();
		YFCElement oPackLocationElem = oContainerElement.getChildElement("PackLocation");
		if (oPackLocationElem != null) {
			String sNode = oPackLocationElem.getAttribute("Node");
			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oCtx, sNode);
			// An unresolvable node fails the whole pack completion rather than just leaving the
			// station fields blank.
			if (oNode == null) {		
				YFCException yex = new YFCException("YFS10048");
				yex.setAttribute("Node", sNode);
				throw yex;
			}

			// For nodes not integrated with DCM, the station id on the pack location is ignored
			// and both fields stay empty.
			if (WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx, oNode)) {

				sStationId = oPackLocationElem.getAttribute("StationId");
				if (!YFCObject.isVoid(sStationId)) {              
                    PLTQueryBuilder sWhereClause=getQueryBuilderForEquipment(sStationId,sNode);
                    oEquip = YFS_EquipmentDBHome.getInstance().selectWithWhere(oCtx,sWhereClause);
					// A station id that names no equipment on this node is rejected instead of
					// being stored without a type.
					if (oEquip == null) {
						YFCException yex = new YFCException("YCM0017");
						yex.setAttribute("Node", sNode);
						yex.setAttribute("EquipmentId", sStationId);
						throw yex;
					}
					sStationType = oEquip.getEquipment_Type();
				}
			}
		}
		// These setters run unconditionally, so any station values already on the shipment are
		// replaced, possibly with empty strings.
		oShipmentContainer.getShipment().setStationType(sStationType);
		oShipmentContainer.getShipment().setStationId(sStationId);
	}
	
	/**
	 * Builds a filter on both columns, so equipment is matched per node; for example, StationId
	 * "PK01" at Node "DC1" becomes EQUIPMENT_ID = PK01 AND NODE_KEY = DC1.
	 */
	PLTQueryBuilder getQueryBuilderForEquipment(String sStationId,String sNode) {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("EQUIPMENT_ID", "=", sStationId);
        builder.appendAND();
        builder.appendString("NODE_KEY", "=", sNode);
        return builder;

    }

}
