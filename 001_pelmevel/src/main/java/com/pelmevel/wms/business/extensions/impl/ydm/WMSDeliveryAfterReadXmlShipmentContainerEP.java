/*
 * Adjusts a shipment container entity after its XML input has been read. A PackLocation child
 * copies its station and location IDs onto the container. When both a station and a ship node are
 * known, the code looks up equipment with that ID at that node and uses it to set the pack station
 * type. Afterwards it rejects a container type change that the type of the container's LPN does
 * not match.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class WMSDeliveryAfterReadXmlShipmentContainerEP implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		massageInputElement(oEnv, (YFCEPReadXMLContent) context);
	}
	private void massageInputElement(YFSContext oEnv,YFCEPReadXMLContent struct) {
		// set pack station from pack location.
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container) struct.entity;
		YFS_Shipment_Container oOldContainer = (YFS_Shipment_Container) struct.oldEntity;

		YFCElement contElem = struct.element;
		setLocationAndStation(oEnv, oContainer, contElem);

		validateContainerTypeMismatch(oContainer, oOldContainer);
	}

	private  void setLocationAndStation(YFSContext oEnv,
	YFS_Shipment_Container oContainer,
	YFCElement contElem) {
		YFCElement oPackLocationElem = contElem.getChildElement("PackLocation");
		if (oPackLocationElem != null) {
			oContainer.setPackStation(oPackLocationElem.getAttribute("StationId"));
			oContainer.setPackLocation(oPackLocationElem.getAttribute("LocationId"));

			// The equipment query filters on both the station ID and the ship node, so it runs
			// only when both are non-void; otherwise the pack station type is left unchanged.
			if ( (!YFCObject.isVoid(oPackLocationElem.getAttribute("StationId")))  && (!YFCObject.isVoid(oContainer.getShipnode_Key()))){
				PLTQueryBuilder sWhereClause =  getQueryBuilderForEquipment( oContainer,  oPackLocationElem);
				YFS_Equipment oEquip = YFS_EquipmentDBHome.getInstance().selectWithWhere(oEnv, sWhereClause) ;
				if (oEquip != null)
					oContainer.setPackStationType(oEquip.getEquipment_Type());
			}
		}
	}

	/**
	 * Yields a where clause of the form EQUIPMENT_ID = station ID AND NODE_KEY = container ship
	 * node.
	 */
	PLTQueryBuilder getQueryBuilderForEquipment(YFS_Shipment_Container oContainer, YFCElement oPackLocationElem) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("EQUIPMENT_ID", "=",  oPackLocationElem.getAttribute("StationId"));
		bldr.appendAND();
		bldr.appendString("NODE_KEY", "=",  oContainer.getShipnode_Key());
		return bldr;
	}

	// the container type may only change when the LPN type matches the new container type
	private void validateContainerTypeMismatch(YFS_Shipment_Container oContainer, YFS_Shipment_Container oOldContainer){
		// No check is made when either type is empty or the type is unchanged, and a container
		// without an LPN also passes. For example, old BOX and new PALLET pass with LPN type
		// PALLET, but with LPN type BOX they throw WMS00162.
		String sOldContainerType = oOldContainer.getContainer_Type();
		String sNewContainerType = oContainer.getContainer_Type();
		if ( (YFCObject.isVoid(sOldContainerType)) || (YFCObject.isVoid(sNewContainerType)) ||  (YFCObject.equals(sOldContainerType, sNewContainerType)) )
			return;
		YFS_LPN_Hdr oLPN =oContainer.getLPN() ;
		if ((oLPN != null) && (!YFCObject.equals(oLPN.getLPN_Type(), sNewContainerType))) {
			YFCException ex = new YFCException("WMS00162");
			ex.setAttribute("OldContainerType", sOldContainerType);
			ex.setAttribute("NewContainerType", sNewContainerType);
			ex.setAttribute("LPNNo", oLPN.getLPN_No());
			ex.setAttribute("LPNType", oLPN.getLPN_Type());
			throw ex;
		}
	}

}
