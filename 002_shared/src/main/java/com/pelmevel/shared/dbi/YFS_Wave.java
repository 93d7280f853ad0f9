/*
 * Declares the abstract operations a wave adds to YFS_WaveBase: reading and replacing its shipment
 * and shipment line lists, moving its status, handling release and cancellation, and checks for
 * pick-up, locking and pack completion. Every method here is abstract, so a concrete subclass
 * supplies all of the behaviour.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_WaveBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;
import java.util.Map;

public abstract class YFS_Wave extends YFS_WaveBase{

	public abstract List getShipmentList();

	
	public abstract boolean isPreventedField(String fieldName);

	
	public abstract List getShipmentLineList();


	public abstract Map getKeyDataMap();
	
	public abstract void setShipmentLineList(List shipList);
	
	
	public abstract void setShipmentList(List shipList);
	
	public abstract void loadShipmentLineRequestedTag();
	
	public abstract void moveWaveStatus(String targetWaveStatus , String targetWaveStatusDesc);
	
	public abstract void releaseWaveFromBeingReleased();
	
	public abstract boolean isInCancellationRequestedStatus();
	
	public abstract void proceedWithWaveCancellationInOfflineMode();


	public abstract boolean canWaveBePickedUp(YFSContext contexts, String pickUpTaskId);


	public abstract boolean shouldWaveBeLocked(YFSContext contexts);


	public abstract boolean isPackProcessComplete();


	/**
	 * Takes a wave argument besides this instance, so the implementation decides which wave is
	 * counted.
	 */
	public abstract int getNoOfShipments(YFSContext context, YFS_Wave wave);


	public abstract void setShipment_LineListLoaded(boolean b);
	
	
	


}
