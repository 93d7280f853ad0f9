package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * <p>
 * <h3> Description </h3>
 * <pre>
 * This Extension Point will validate inputs of updateShipment
 * with respect to wave eligibility and the create wave agent being busy.
 * 
 * On DB2, the update is rejected when the shipment was eligible for waving
 * and create wave is busy for its old or current shipment group.
 * </pre></p>
 */
public class WMSDeliveryCheckShipmentWavingBeforeUpdateShipmentEP implements
		YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSDeliveryCheckShipmentWavingBeforeUpdateShipmentEP.class);
	
	/**
	 * The context is cast to YDMShipmentStruct, so any other context type fails here with a
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		checkShipmentWavingBeforeUpdateShipment(oEnv,
				(YDMShipmentStruct) context);
	}

	private void checkShipmentWavingBeforeUpdateShipment(YFSContext oEnv,
			YDMShipmentStruct struct) {
		YFS_Shipment oShipment = struct.getShipment();
		validateInDB2IsModificationAllowed(oEnv, oShipment);
	}

	/**
	 * Not eligible for waving when:
	 * <pre>
	 * 	1. Is Pack Process Complete
	 * 	2. Is not outbound
	 * 	3. Is not ship node integrated with DCM
	 * 	4. Was not in 1100.70 status
	 *  5. Was already waved.
	 * </pre>
	 */
	private boolean wasEligibleForWaving(YFSContext oEnv, YFS_Shipment oShipment) {
		if (YFCObject.equals(oShipment.getIs_Pack_Process_Complete(), "Y"))
			return false;
		if (!oShipment.isOutbound())
			return false;
		if (!isWMSNodeIntegratedWithDCM(oShipment))
			return false;

		final String SENT_TO_NODE_STATUS = "1100.70";
		// Eligibility is judged on the status the shipment had before this update when an old
		// value is recorded, and otherwise on its current status.
		String oldStatus = (String) oShipment.getOldValue("Status");
		if (oldStatus != null) {
			if (!oldStatus.startsWith(SENT_TO_NODE_STATUS))
				return false;
		} else {
			if (!oShipment.getStatus().startsWith(SENT_TO_NODE_STATUS))
				return false;
		}
		if (isAlreadyWaved(oEnv, oShipment))
			return false;

		return true;
	}


	/**
	 * On DB2 only, rejects the shipment update when the shipment was eligible
	 * for waving and the create wave agent is busy for its shipment group.
	 * 
	 * @param oShipment
	 */
	private void validateInDB2IsModificationAllowed(YFSContext oEnv,
			YFS_Shipment oShipment) {
		
		cat.beginTimer("validateInDB2IsModificationAllowed");

		try {
			// DB type 3 is DB2
			if (oEnv.getDBType() == 3) {
				// Updates made while wave creation is in progress on this shipment are never
				// checked or rejected.
				if (!oShipment.isWaveCreationInProgress()) {
					if (!wasEligibleForWaving(oEnv, oShipment)) {
						return;
					}
					// If create wave is busy, shipment updates are not allowed
					if (isCreateWaveAgentBusy(oEnv, oShipment)) {
						String error = "Update failed as create wave agent is currently busy";
						YFCException ex = new YFCException(
								"YFC0009");
						// The reason, shipment number, ship node key and shipment group are
						// attached so the rejection can be traced to the busy group.
						ex.setAttribute("Update Failure Reason", error);
						ex.setAttribute("ShipmentNo", oShipment
								.getShipment_No());
						ex
								.setAttribute("ShipNode", oShipment
										.getShipnode_Key());
						ex.setAttribute("ShipmentGroupId", oShipment
								.getShipment_Group_Id());
						throw ex;
					}
				}
			} 
			
		}finally {
			cat.endTimer("validateInDB2IsModificationAllowed");
		}

	}

	private boolean isAlreadyWaved(YFSContext oEnv, YFS_Shipment oShipment) {
		// At most one shipment line with a wave number is read, uncommitted; one line is enough to
		// find its wave.
		PLTQueryBuilder sWhere = getQueryBuilderForShipmentLine(oShipment);

		List linesWaved = YFS_Shipment_LineDBHome.getInstance()
				.listWithWhereUnCommited(oShipment.getDBContext(), sWhere, 1);

		if (linesWaved.size() == 0) {
			cat.debug("Lines are not yet waved");
			return false;
		}

		//Get wave for the shipment line
		YFS_Shipment_Line lineWaved = (YFS_Shipment_Line) linesWaved.get(0);
		
		// The key is always null, so the wave is looked up by the line's wave number and its
		// shipment's ship node.
		String key = null;
		
		//getting wave from cache for the node of the shipment
		YFS_Wave oWave =  WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, key, 
				lineWaved.getWave_No(), lineWaved.getShipment().getShipnode_Key(), false);
		
		//Wave may not be committed yet or may have been deleted
		if(YFCObject.isNull(oWave)){
			// A waved line whose wave cannot be found does not count as waved.
			cat.debug("Lines are waved but yet commited or have been deleted");
			return false;
		}
		
		//Waves in 1100 status other than 1100.10 are not yet accepted
		String sWaveStatus = oWave.getWave_Status();
		// For example, "1100.10" counts as accepted and "1100.20" does not; a status outside 1100
		// counts as waved.
		if (sWaveStatus.startsWith("1100") && !sWaveStatus.startsWith("1100.10")) {
			cat.debug("Wave " + oWave.getWave_No() + " is not yet accepted.");
			return false;
		}
		return true;
	}

	PLTQueryBuilder getQueryBuilderForShipmentLine(YFS_Shipment oShipment) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Comparing WAVE_NO against a single space leaves out lines whose wave number is blank.
		builder.appendString("WAVE_NO", ">", " ");
		builder.appendAND();
		builder.appendString("SHIPMENT_KEY", "=", oShipment
				.getShipment_Key());

		return builder;
	}

	private boolean isCreateWaveAgentBusy(YFSContext oEnv, YFS_Shipment oShipment) {
		String currentSG = oShipment.getShipment_Group_Id();
		String oldSG = (String) oShipment.getOldValue("ShipmentGroupId");

		YFSContext ctx = (YFSContext) oShipment.getDBContext();
		
		// Both the old and the current shipment group are checked, so moving a shipment out of or
		// into a busy group is rejected; a void group is not checked.
		if (!YFCObject.isVoid(oldSG))
			if (WMSFactory.getInstance().getWMSShipmentManager().isCreateWaveBusy(
					ctx, oShipment.getShipnode_Key(), oldSG))
				return true;
		
		if (!YFCObject.isVoid(currentSG))
			if (WMSFactory.getInstance().getWMSShipmentManager().isCreateWaveBusy(
					ctx, oShipment.getShipnode_Key(), currentSG))
				return true;
		
		return false;
	}

	private boolean isWMSNodeIntegratedWithDCM(YFS_Shipment oShipment) {

		// A shipment without a ship node key is never treated as integrated.
		if (YFCObject.isVoid(oShipment.getShipnode_Key()))
			return false;
		return WMSFactory.getInstance().getWMSNodeManager()
				.isWMSNodeIntegratedWithDCM(
						(YFSContext) oShipment.getDBContext(),
						oShipment.getShipNode());
	}

}
