/*
 * Before a shipment update is saved, validates the shipment sort location and the carrier sort
 * location against the shipment's ship node. Each location is checked only when it is non-void and
 * its attribute name appears in the entity's changed attributes for the struct's checkpoint.
 * hasAttributeChanged performs that change test by scanning the changed-attribute set.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmenValidateLocationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.Iterator;
import java.util.Set;

/**
 * <br>
 * This extension point class is a custom implementation of ShipmentCrudUpdateShipmentEP. It validates the shipment and
 * carrier sort locations if they were changed.
 */
public class WMSDeliveryValidateShipmentUpdatesBeforeUpdateShipmentEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateShipmentUpdatesBeforeUpdateShipment(oEnv, (YDMShipmenValidateLocationStruct) context);
	}

	/**
	 * The method for handling shipment header save before the regular update shipment
	 * 
	 * Input parameters :
	 * @param oEnv
	 * 			env
	 * @param struct
	 * 			YDMShipmenValidateLocationStruct
	 */
	private void validateShipmentUpdatesBeforeUpdateShipment(YFSContext oEnv, YDMShipmenValidateLocationStruct struct) {
	
		YFS_Shipment oShipment = struct.getShipment();
		
		String sCheckPointId = struct.getCheckPointId();
		
		// The strings passed are entity attribute names, not getter names. A name that does not
		// match exactly is never found, so its validation is skipped.
		boolean bShipmentSortLocationChange = hasAttributeChanged(oShipment, "ShipmentSortLocationId", sCheckPointId);
		boolean bCarrierSortLocationChange = hasAttributeChanged(oShipment, "CarrierSortLocationId", sCheckPointId);
		
		// A location that was cleared to void is not validated even though it changed. For
		// example, if ShipmentSortLocationId changes from a value to blank, the flag is true but
		// the void test skips the call.
		if (!YFS_Shipment.isVoid(oShipment.getShipment_Sort_Location_Id()) && bShipmentSortLocationChange) {
			WMSFactory.getInstance().getWMSNodeManager()
					.validateLocation(oEnv, oShipment.getShipnode_Key(), oShipment.getShipment_Sort_Location_Id());
		}

		if (!YFS_Shipment.isVoid(oShipment.getCarrier_Sort_Location_Id()) && bCarrierSortLocationChange) {
			WMSFactory.getInstance().getWMSNodeManager()
					.validateLocation(oEnv, oShipment.getShipnode_Key(), oShipment.getCarrier_Sort_Location_Id());
		}
		
		return;
		
	}

	/**
	 * Returns true as soon as one element of the changed set equals sAttribute under
	 * YFCObject.equals, and returns false for an empty set.
	 */
	private boolean hasAttributeChanged(YFCEntity oEntity, String sAttribute, String sCheckPointId) {

		Set aChangedAttributes = oEntity.getChangedAttributes(sCheckPointId);
		boolean bChangedFlag = false;

		for (Iterator iIter = aChangedAttributes.iterator(); iIter.hasNext();) {
			if (YFCObject.equals(iIter.next(), sAttribute)) {
				bChangedFlag = true;
				break;
			}
		}
		return bChangedFlag;
	}

}
