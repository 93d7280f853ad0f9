/*
 * Declares what a per-transaction store offers. It has overloaded getters for LPNs, locations,
 * move requests, count requests, waves and transaction locks, where the longer forms add lock,
 * wait or error flags. The add*ToCache methods put a record the caller already holds under the
 * same lookup. clear and the two singleton removers let a caller drop entries. The
 * inventory-update methods gather changes in the cache until one call writes them to the database.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Records read within one transaction, kept so that later reads of the same LPN, location, wave,
 * move request or count request see the same object, plus transaction-scoped singletons and the
 * inventory updates queued until persistInventoryUpdatesInDB. One instance hangs off each context;
 * WMSFactory.getCache hands it out.
 */
public interface WMSTransactionCache
{
	/**
	 * Shortest LPN lookup: it names no lock, wait or error flag, so what those default to is left
	 * to the implementation.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo);

	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, boolean bThrowException);

	/**
	 * forUpd asks for the LPN row to be locked for update, and wait says whether to wait for a
	 * lock held elsewhere.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, boolean forUpd, boolean wait, boolean bThrowException);

	/**
	 * Same lookups as above with an LPN type added to the arguments.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, String sLPNType, boolean bThrowException);

	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, String sLPNType, boolean forUpd, boolean wait, boolean bThrowException);

	/**
	 * bWithLock tells the cache whether the record was read under a lock.
	 */
	public void addLPNToCache(YFS_LPN_Hdr oLPN, boolean bWithLock);

	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode);

	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException);

	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException, boolean forUpd, boolean wait);

	/**
	 * Adds lockEvenIfInfinite to the forUpd and wait flags of the form above.
	 */
	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException, boolean forUpd, boolean wait, boolean lockEvenIfInfinite);

	public void addLocationToCache(YFS_Location oLocation, boolean forUpd);

	public YFS_Move_Request getMoveRequest(YFSContext oCtx, String sMoveRequestKey, String sMoveRequestNo, String sNode);

	public YFS_Move_Request getMoveRequest(YFSContext oCtx, String sMoveRequestKey, String sMoveRequestNo, String sNode, boolean bThrowException);

	public void addMoveRequestToCache(YFS_Move_Request oMoveRequest);

	public YFS_Move_Request_Line getMoveRequestLine(YFSContext oCtx, String sMoveRequestLineKey, boolean bThrowException);

	/**
	 * Unlike the other request getters, this takes a document type and has no form without
	 * bThrowException.
	 */
	public YFS_Count_Request getCountRequest(YFSContext oCtx, String sCountRequestKey, String sCountRequestNo, String sNode, String docType, boolean bThrowException);

	public void addCountRequestToCache(YFS_Count_Request oCountRequest);

	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey, String sWaveNo, String sNode);

	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey, String sWaveNo, String sNode, boolean bWithLock);

	/**
	 * bWait matters only together with bWithLock, since it governs waiting for a lock.
	 */
	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey, String sWaveNo, String sNode, boolean bWithLock, boolean bWait, boolean bThrowError);

	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv, String sNode, String sInventoryItemKey, String purpose);

	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv, String sNode, String sInventoryItemKey, String purpose, String sScac);

	/**
	 * The fullest lock form; the shorter ones leave out carrier, receiving node and enterprise.
	 */
	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv, String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode);

	/**
	 * Like getTransactionLock, but does not wait for a lock held by someone else.
	 */
	public YFS_Transaction_Lock getTransactionLockNoWait(YFSContext oEnv, String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode);

	/**
	 * zoneList is an array, so several zones are searched in one call.
	 */
	public List getListOfSkuDedicatedLocations(YFSContext oEnv, String[] zoneList, String node, String enterprise, String catOrg, String itemId, String uom, String productClass, String inventoryStatus, String segmentType, String segment);

	/**
	 * The object registered for the class in this transaction, or null.
	 */
	public Object getTransactionSingleton(Class clazz);

	public void registerTransactionSingleton(Class clazz, Object instance);

	public void removeTransactionSingleton(Class clazz);

	/**
	 * Drops every registered singleton, where removeTransactionSingleton drops one class.
	 */
	public void removeTransactionSingletons();

	/**
	 * Drops one cached record; sEntity is the table code the record is kept under.
	 */
	public void clear(String sEntity, String sKey);

	/**
	 * Queues one update struct per call; nothing reaches the database until
	 * persistInventoryUpdatesInDB runs on the same context.
	 */
	public void persistInventoryUpdatesInCache(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd);

	public void persistInventoryUpdatesInDB(YFSContext oEnv);

	public void updateSegmentOnSupplyToBeUpdated(YFSContext oEnv, String inventory_Item_Key, String segment, String segment_Type);

	/**
	 * Changes the adjustment quantity of what is already queued rather than queueing a new update.
	 */
	public void updateAdjustmentQuantityInCache(YFSContext oEnv, double dQuantityToBeAdjusted);

	public void removeLastInvSupplyCachedAsNoLocInvUpdated();
}
