/*
 * Before a shipment container is updated, blocks a change of container type that would leave it
 * disagreeing with the type of its attached LPN. Only the ContainerType value is examined,
 * comparing its old and new values on the container record.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class WMSDeliveryBeforeUpdateShipmentContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeUpdateShipmentContainer(oEnv, (YFS_Shipment_Container)context);
	}
	
	private void beforeUpdateShipmentContainer(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		validateContainerTypeMismatch(oContainer);
	}
	
	//Rejects a change of container type when the new type does not match the type of the attached LPN
	private void validateContainerTypeMismatch(YFS_Shipment_Container oContainer) {
		String sOldContainerType = (String) oContainer.getOldValue("ContainerType");
		String sNewContainerType = (String) oContainer.getValue("ContainerType");
		// Setting a type for the first time, or clearing it, is not checked, because both old and
		// new values must be non-void.
		if (!YFCObject.isVoid(sOldContainerType) && !YFCObject.isVoid(sNewContainerType)) {
			if (!YFCObject.equals(sOldContainerType, sNewContainerType)) {
				YFS_LPN_Hdr oLPN = oContainer.getLPN();
				// A container with no LPN can change type freely.
				if (oLPN != null) {
					// For example, changing old BOX to new PALLET while the LPN type is BOX
					// throws; changing it to a type equal to the LPN type passes.
					if (!YFCObject.equals(oLPN.getLPN_Type(), sNewContainerType)) {
						YFCException ex = new YFCException("WMS00162");
						ex.setAttribute("OldContainerType", sOldContainerType);
						ex.setAttribute("NewContainerType", sNewContainerType);
						ex.setAttribute("LPNNo", oLPN.getLPN_No());
						ex.setAttribute("LPNType", oLPN.getLPN_Type());
					
						throw ex;
					}
				}
			}
		}
	}
	
}
