package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMWaveValidationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

/**
 * Checks that the wave of a shipment line is not busy before the shipment is fetched.
 */
public class WMSDeliveryValidateWaveBeforeGetShipment implements YCPExtension {

	public void contribute(YFSContext env, String extensionPoint, Object context) {
		 
		YDMWaveValidationStruct struct = (YDMWaveValidationStruct)context;
		validateWave(env, struct);
	}

	/**
	 * Locks the wave of the shipment line if it should be locked and throws an error when the wave is busy
	 * 
	 * Input parameters :
	 * @param oEnv
	 * 			env
	 * @param struct
	 * 			YDMWaveValidationStruct
	 */
	private void validateWave(YFSContext oEnv, YDMWaveValidationStruct struct) {
		
		YFS_Shipment_Line oShipmentLine = struct.getShipmentLine();
		
		// No line or no wave number means there is no wave to check.
		if(YFCObject.isVoid(oShipmentLine)){
			return;
		}
		
		if(YFCObject.isVoid(oShipmentLine.getWave_No())){
			return;
		}
		
		// A missing node is filled from the line's shipment and stored on the struct.
		if(YFCObject.isVoid(struct.getNode())){
			setNode(oEnv,struct);
		}
		
		// The first read takes no lock and never waits or throws; it only finds the wave and asks
		// whether it should be locked.
		YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oShipmentLine.getWave_No(), struct.getNode(), false, false, false);
		if(!YFCObject.isVoid(oWave) && oWave.shouldWaveBeLocked(oEnv)){		
			// The second read uses the caller's lock, wait and throw flags; a void result is
			// reported as busy with error WMS00185.
			YFS_Wave oLockedWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, oWave.getWave_Key(), oWave.getWave_No(), oWave.getNode_Key(), struct.isWithLock(), struct.isWait(), struct.isThrowException());
			if(YFCObject.isVoid(oLockedWave)){
				YFCException ex = new YFCException("WMS00185");
				ex.setAttribute("ShipmentKey", oShipmentLine.getShipment_Key());
				ex.setAttribute("WaveNo", oShipmentLine.getWave_No());
				ex.setErrorDescription("Shipment is included in a Wave that is busy");
				throw ex;
			}
		}
	}
	
	private void setNode(YFSContext env, YDMWaveValidationStruct struct){
		struct.setNode(YDMFactory.getCache(env).getShipment(env, struct.getShipmentLine().getShipment_Key(), false, false, true).getShipnode_Key());
	}

}
