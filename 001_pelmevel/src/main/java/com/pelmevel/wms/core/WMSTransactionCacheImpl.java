/*
 * Keeps per-transaction copies of warehouse records in named partitions of the inherited cache.
 * These are LPNs, move requests and their lines, locations, count requests, waves, transaction
 * locks and SKU dedication lists. A record is read from the database when the cache cannot supply
 * it, then filed under every key form a later lookup may build with prepKey. Rows read with a
 * database lock also go into a partition named table code plus LOCK, and clearUnlockedObjects
 * relies on those partitions to drop only unlocked entries. The class also queues inventory update
 * structs, lets callers edit the queue, and flushes it in persistInventoryUpdatesInDB, carrying
 * average costs between flushes by sequence number.
 */
package com.pelmevel.wms.core;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.wms.agent.server.WMSCreateWaveAgent;
import com.pelmevel.wms.business.inv.WMSAdjustSeqInventorySupplyTracker;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTransactionCacheImpl;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Partition names used here are a table code, the table code plus LOCK for rows read with a row
 * lock, the SKU dedication code plus _LIST, and SINGLETON. Lock partitions hold the same object
 * instances as the plain ones, which is what lets clearUnlockedObjects compare them key by key.
 */
public class WMSTransactionCacheImpl extends YFCTransactionCacheImpl implements
		WMSTransactionCache {
	
	/**
	 * Shared by every instance; used only for debug and info output.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSTransactionCacheImpl.class);

	/**
	 * Builds a six-part key with the last two parts empty, so four-part keys and six-part
	 * transaction lock keys share one format.
	 */
	public String prepKey(Object keyPart1, Object keyPart2, Object keyPart3, Object keyPart4) {
		return prepKey(keyPart1, keyPart2, keyPart3, keyPart4, "", "");
	}
	/**
	 * Each part is appended only when not void, but its separator is always written, so the
	 * position of a value is kept. For example, ("K1","","","","","") gives "K1|||||" and
	 * ("","R7","N1","","","") gives "|R7|N1|||". A key value and a number value therefore never
	 * collide even if their text is equal.
	 */
	private String prepKey(Object keyPart1, Object keyPart2, Object keyPart3, Object keyPart4, Object keyPart5, Object keyPart6) {
		StringBuffer key = new StringBuffer();
		if (!YFCObject.isVoid(keyPart1))
			key.append(keyPart1);
		key.append("|");
		if (!YFCObject.isVoid(keyPart2))
			key.append(keyPart2);
		key.append("|");		
		if (!YFCObject.isVoid(keyPart3))
			key.append(keyPart3);
		key.append("|");
		if (!YFCObject.isVoid(keyPart4))
			key.append(keyPart4);	
		key.append("|");		
		if (!YFCObject.isVoid(keyPart5))
			key.append(keyPart5);
		key.append("|");
		if (!YFCObject.isVoid(keyPart6))
			key.append(keyPart6);	
		return key.toString();
	}

	/**
	 * Reads with a lock and throws on a missing LPN or a type mismatch.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, String sLPNType) {
		return getLPN(oEnv, sLPNNo, sLPNType, true);
	}

	/**
	 * Locks the row, waiting for it, then checks the type; with bThrowException false both a
	 * missing LPN and a wrong type yield null.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, String sLPNType, boolean bThrowException) {
		YFS_LPN_Hdr oLPN = getLPN(oEnv, sLPNNo, bThrowException);
		return validateLPNType(oEnv, oLPN, sLPNType, bThrowException);
	}

	/**
	 * The type check runs after the read, so a row fetched for update is cached under its number
	 * even when its type does not match and null or an exception is returned.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, String sLPNType, boolean forUpd,
			boolean wait, boolean bThrowException) {
		YFS_LPN_Hdr oLPN = getLPN(oEnv, sLPNNo, forUpd, wait, bThrowException);
		return validateLPNType(oEnv, oLPN, sLPNType, bThrowException) ;
	}	
	
	/**
	 * A null LPN passes through unchanged, so the not-found handling of the read decides the
	 * outcome. Only an existing LPN of another type is rejected, with WMS00002 or null.
	 */
	private YFS_LPN_Hdr validateLPNType(YFSContext oEnv, YFS_LPN_Hdr oLPN, String sLPNType, boolean bThrowException) {
		if (oLPN != null && !oLPN.getLPN_Type().equals(sLPNType)) {
			if (bThrowException) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName", YFS_LPN_Hdr.getTableCode());
				ex.setAttribute("LPNNo", oLPN.getLPN_No());
				ex.setAttribute("LPNType", sLPNType);
				throw ex;
			}
			return null;
		}
		return oLPN;
	}

	/**
	 * This method would retrieve an LPN from a transaction cache based on the lpn number specified,
	 * locking it and reading it from the database if it is not in the cache.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo) {
		return getLPN(oEnv, sLPNNo, true);
	}

	/**
	 * Always reads for update and waits for the lock.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, boolean bThrowException) {
		return getLPN(oEnv, sLPNNo, true, true, bThrowException);
	}

	/**
	 * Goes to the database when the LPN is not cached.
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, boolean forUpd,
			boolean wait, boolean bThrowException) {
			return getLPN(oEnv, sLPNNo, forUpd, wait, bThrowException, false);
	}
	
	/**
	 * Never touches the database and never throws for a missing LPN; returns null when the
	 * requested partition has no entry.
	 */
	public YFS_LPN_Hdr getLPNFromCacheOnly(YFSContext oEnv, String sLPNNo, boolean forUpd,
			boolean wait) {
			return getLPN(oEnv, sLPNNo, forUpd, wait, false, true);
	}	

	/**
	 * This method would retrieve an LPN from a transaction cache based on the lpn number specified.
	 * This method will retrieve an LPN from the database if one cannot be found in the cache.
	 */
	private YFS_LPN_Hdr getLPN(YFSContext oEnv, String sLPNNo, boolean forUpd,
			boolean wait, boolean bThrowException, boolean fromMemoryOnly) {
		// A void number returns null before any cache or database access, even when
		// bThrowException is true.
		if (YFCObject.isVoid(sLPNNo))
			return null;

		// The LPN number is used as the key directly, as addLPNToCache stores it and callers clear it.
		String key = sLPNNo;
		YFS_LPN_Hdr oLPN = null;
		// A locked read must be satisfied from the LOCK partition; an entry in the plain partition
		// was read without a lock and would not carry the row lock, so it is ignored here.
		if (forUpd) {
			oLPN = (YFS_LPN_Hdr) getObjectFromCache(YFS_LPN_Hdr
					.getTableCode()
					+ "LOCK", key);
		} else {
			oLPN = (YFS_LPN_Hdr) getObjectFromCache(YFS_LPN_Hdr
					.getTableCode(), key);
		}
		// A miss in the requested partition leads to a database read, except for memory-only
		// calls, which return the null as is.
		if (oLPN == null && !fromMemoryOnly) {
			PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
			sWhereClauseBuilder.appendString("LPN_NO", "=", sLPNNo);
			
			try {
				oLPN = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(
						oEnv, sWhereClauseBuilder, forUpd, wait);
			} catch (YFCDBException ex) {
				// Database errors are reported to the caller when bThrowException is set.
				if (bThrowException) {
					throw ex;
				}
			}
			// Swallowed database errors also end here, only when bThrowException is false.
			if (oLPN == null) {
				if (bThrowException) {
					YFCException e = new YFCException("WMS00004");
					e.setAttribute("LPNNo", sLPNNo);
					throw (e);
				} else {
					return null;
				}
			}
			// The plain partition always receives the row, so a later unlocked lookup is served
			// from it; only locked reads fill the LOCK partition.
			if (forUpd) {
				addObjectToCache(YFS_LPN_Hdr
					.getTableCode()
					+ "LOCK", key, oLPN);				
			}
			addObjectToCache(YFS_LPN_Hdr
					.getTableCode(), key, oLPN);			
			
		}
		return oLPN;
	}
	
	/**
	 * This method would retrieve a move request from a transaction cache based on 
	 * either the move request key or combination of move request number and node.
	 * This method will retrive a move request from the database if one cannot be found in the cache.
	 */
	public YFS_Move_Request getMoveRequest(YFSContext oCtx,
			String sMoveRequestKey, String sMoveRequestNo, String sNode) {
		// Throws WMS00002 when the move request does not exist.
		return getMoveRequest(oCtx, sMoveRequestKey, sMoveRequestNo, sNode, true);
	}

	/**
	 * Any cache hit returns at once, without a database read. On a miss the row is selected
	 * through a Query element carrying all three criteria, so the DB home decides which
	 * combination it uses.
	 */
	public YFS_Move_Request getMoveRequest(YFSContext oCtx,
			String sMoveRequestKey, String sMoveRequestNo, String sNode, boolean bThrowException) {
		cat.debug("calling getMoveRequest 1");
		YFS_Move_Request oMoveRequest = getMoveRequestFromCache(sMoveRequestKey,
				sMoveRequestNo, sNode);
		if (!YFCObject.isNull(oMoveRequest)) {
			return oMoveRequest;
		}
		cat.debug("NOT FOUND IN CACHE. GETTING IT FROM DB.");
		YFCElement queryElem = YFCDocument.createDocument("Query")
				.getDocumentElement();
		queryElem.setAttribute("MoveRequestKey", sMoveRequestKey);
		queryElem.setAttribute("MoveRequestNo", sMoveRequestNo);
		queryElem.setAttribute("Node", sNode);

		oMoveRequest = YFS_Move_RequestDBHome.getInstance().selectWithKey(oCtx,
				queryElem);
		if (YFCObject.isNull(oMoveRequest)) {
			if (bThrowException) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName", YFS_Move_Request.getTableCode());
				ex.setAttribute("MoveRequestKey", sMoveRequestKey);
				ex.setAttribute("MoveRequestNo", sMoveRequestNo);
				ex.setAttribute("Node", sNode);
				throw ex;
			}
			return null;
		}

		// The combined key is added here and again inside addMoveRequestToCache; the repeat only
		// overwrites the same entry with the same object.
		String key = prepKey(oMoveRequest.getMove_Request_Key(),
				oMoveRequest.getMove_Request_No(), oMoveRequest.getNode_Key(), "");
		addObjectToCache(YFS_Move_Request.getTableCode(), key, oMoveRequest);
		addMoveRequestToCache(oMoveRequest);
		return oMoveRequest;
	}

	/**
	 * When a key is given the number and node are dropped, so the lookup matches the primary-key
	 * entry "K|||||". Otherwise it matches the "|No|Node|||" entry. An entry filed only under the
	 * combined key is therefore not found through this method.
	 */
	private YFS_Move_Request getMoveRequestFromCache(String sMoveRequestKey,
			String sMoveRequestNo, String sNode) {
		// The send criteria order would determine the key generated for move request.
		// Key : Move Request Key | Move Request No | Node.
    	String key = prepKey(sMoveRequestKey,
    			(YFCObject.isVoid(sMoveRequestKey) ? sMoveRequestNo : ""),
    			(YFCObject.isVoid(sMoveRequestKey) ? sNode: ""),"");
    	cat.debug("getting move request with key :" + key);
		YFS_Move_Request oMoveRequest = (YFS_Move_Request) getObjectFromCache(YFS_Move_Request
				.getTableCode(), key);
		return oMoveRequest;
	}

	/**
	 * Files the request under its key alone, number plus node, and all three, so any lookup form
	 * in getMoveRequestFromCache hits. It then swaps each line in its line list for the already
	 * cached instance, or caches the line, so a line object is shared by the request and by
	 * getMoveRequestLine callers. An empty line list leaves an empty list on the request.
	 */
	public void addMoveRequestToCache(YFS_Move_Request oMoveRequest) {
		String sPK, sUK, sAll;
		sPK = prepKey(oMoveRequest.getMove_Request_Key(), "", "", "");
		cat.debug("adding move request with key:" + sPK);
		addObjectToCache(YFS_Move_Request
				.getTableCode(), sPK, oMoveRequest);

		sUK = prepKey("", oMoveRequest.getMove_Request_No(), oMoveRequest
				.getNode_Key(), "");
		cat.debug("adding move request with key:" + sUK);
		addObjectToCache(YFS_Move_Request
				.getTableCode(), sUK, oMoveRequest);

		sAll = prepKey(oMoveRequest.getMove_Request_Key(), oMoveRequest
				.getMove_Request_No(), oMoveRequest.getNode_Key(), "");
		cat.debug("adding move request with key:" + sAll);
		addObjectToCache(YFS_Move_Request
				.getTableCode(), sAll, oMoveRequest);
		List oMoveRequestLines = oMoveRequest.getMove_Request_LineList();
		List oList = new ArrayList();
		for (Iterator oIter = oMoveRequestLines.iterator(); oIter.hasNext();) {
			YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter
					.next();
			// check if the move request line is already in cache. If yes then
			// pick the one from the cache, else add the one in the move request
			// object into the cache.
			YFS_Move_Request_Line oCachedMoveRequestLine = getMoveRequestLineFromCache(oMoveRequestLine
					.getMove_Request_Line_Key());
			if (!YFCObject.isNull(oCachedMoveRequestLine)) {
				oList.add(oCachedMoveRequestLine);
			} else {
				addMoveRequestLineToCache(oMoveRequestLine);
				oList.add(oMoveRequestLine);
			}
		}
		// The rebuilt list keeps the original line order.
		oMoveRequest.setMove_Request_LineList(oList);
	}

	/**
	 * Indexed by header key through prepKey and by the bare LPN number, as getLPN reads it. With a
	 * lock, it is entered in both partitions.
	 */
	public void addLPNToCache(YFS_LPN_Hdr oLPN, boolean bWithLock) {
		// The number is used as a key without prepKey, matching the raw key getLPN builds. The
		// header key goes through prepKey, so the two forms cannot collide.
		String sPK = prepKey(oLPN.getLPN_Hdr_Key(), "", "", "");
		String sUK = oLPN.getLPN_No();
		
		if (bWithLock) {
			addObjectToCache(YFS_LPN_Hdr.getTableCode() + "LOCK", sPK, oLPN);
			addObjectToCache(YFS_LPN_Hdr.getTableCode() + "LOCK", sUK, oLPN);
		}
		
		addObjectToCache(YFS_LPN_Hdr.getTableCode(), sPK, oLPN);			
		addObjectToCache(YFS_LPN_Hdr.getTableCode(), sUK, oLPN);	
	}
	

	public YFS_Move_Request_Line getMoveRequestLine(YFSContext oCtx,
			String sMoveRequestLineKey) {
		// Throws WMS00002 when no line has this key.
		return getMoveRequestLine(oCtx, sMoveRequestLineKey, true);
	}

	/**
	 * Lines are cached under their bare line key; a hit returns immediately without checking the
	 * parent request.
	 */
	public YFS_Move_Request_Line getMoveRequestLine(YFSContext oCtx,
			String sMoveRequestLineKey, boolean bThrowException) {
		YFS_Move_Request_Line oMoveRequestLine = getMoveRequestLineFromCache(sMoveRequestLineKey);
		if (!YFCObject.isNull(oMoveRequestLine)) {
			return oMoveRequestLine;
		}
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("MOVE_REQUEST_LINE_KEY", "=",
				sMoveRequestLineKey);
		oMoveRequestLine = YFS_Move_Request_LineDBHome.getInstance()
				.selectWithWhere(oCtx, sWhereBuilder);
		if (YFCObject.isNull(oMoveRequestLine)) {
			if (bThrowException) {
				YFCException ex = new YFCException("WMS00002");
				ex
						.setAttribute("TableName",
								YFS_Move_Request_Line
										.getTableCode());
				ex.setAttribute("MoveRequestLineKey",
						sMoveRequestLineKey);
				throw ex;
			}
			return null;
		}
		// The line is cached before its request is linked. That way addMoveRequestToCache, when it
		// walks the request's lines, finds this instance and keeps it in the request's list.
		addMoveRequestLineToCache(oMoveRequestLine);

		YFS_Move_Request oMoveRequest = oMoveRequestLine.getMove_Request();

		// If the corresponding move request is already in cache then pick it from
		// cache else cache the move request object
		YFS_Move_Request oCachedMoveRequest = getMoveRequestFromCache(oMoveRequest
				.getMove_Request_Key(), oMoveRequest.getMove_Request_No(),
				oMoveRequest.getNode_Key());

		// Reusing the cached request keeps one request object per transaction. Changes made
		// through the line are then seen by every holder of the request.
		if (!YFCObject.isNull(oCachedMoveRequest)) {
			oMoveRequestLine.setMove_Request(oCachedMoveRequest);
		} else {
			addMoveRequestToCache(oMoveRequest);
		}
		return oMoveRequestLine;
	}

	/**
	 * A null or unknown key simply misses and returns null.
	 */
	private YFS_Move_Request_Line getMoveRequestLineFromCache(
			String sMoveRequestLineKey) {

		// Key : Move Request Line Key
		YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) getObjectFromCache(YFS_Move_Request_Line
				.getTableCode(), sMoveRequestLineKey);		
		return oMoveRequestLine;
	}

	/**
	 * Overwrites any cached line under the same key.
	 */
	private void addMoveRequestLineToCache(
			YFS_Move_Request_Line oMoveRequestLine) {
		addObjectToCache(YFS_Move_Request_Line.getTableCode(), oMoveRequestLine.getMove_Request_Line_Key(), oMoveRequestLine);
	}
	
	/**
	 * Throws on a missing location and reads it for update with wait.
	 */
	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode) {
		return getLocation(oCtx, sLocationKey, sLocationId, sNode, true);
	}

	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException) {
		return getLocation(oCtx, sLocationKey, sLocationId, sNode, bThrowException, true, true);
	}
	
	/**
	 * lockEvenIfInfinite is false here, so the lockability check of the location decides whether a
	 * row lock is taken.
	 */
	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException, boolean forUpd, boolean wait) {
		return getLocation(oCtx, sLocationKey, sLocationId, sNode, bThrowException, forUpd, wait, false);
	}

	/**
	 * A cache hit is returned as is unless lockEvenIfInfinite is set. In that case only a hit
	 * marked IsAlreadyLocked Y is returned, and any other is read again so the lock can be
	 * applied. The forUpd flag selects the LOCK or plain partition for the lookup.
	 */
	public YFS_Location getLocation(YFSContext oCtx, String sLocationKey, String sLocationId, String sNode, boolean bThrowException, boolean forUpd, boolean wait, boolean lockEvenIfInfinite) {

		YFS_Location oLocation = getLocationFromCache(sLocationKey, sLocationId, sNode, forUpd);
		
		if (!YFCObject.isNull(oLocation)) {
			if (lockEvenIfInfinite == false) {
				return oLocation;
			} else {
				if (lockEvenIfInfinite==true && YFCObject.equals("Y",(String)oLocation.getAttribute("IsAlreadyLocked"))) {
					return oLocation;
				}	
			}
		}

		YFCElement queryElem = YFCDocument.createDocument("Query")
				.getDocumentElement();
		queryElem.setAttribute("LocationKey", sLocationKey);
		queryElem.setAttribute("LocationId", sLocationId);
		queryElem.setAttribute("Node", sNode);

		oLocation = YFS_LocationDBHome.getInstance().selectWithKey(oCtx,
				queryElem);
		// WMS00005 carries all three criteria, whichever were supplied.
		if (YFCObject.isNull(oLocation)) {
			if (bThrowException) {
				YFCException ex = new YFCException("WMS00005");
				ex.setAttribute("TableName", YFS_Location.getTableCode());
				ex.setAttribute("LocationKey", sLocationKey);
				ex.setAttribute("LocationId", sLocationId);
				ex.setAttribute("Node", sNode);
				throw ex;
			}
			return null;
		}		
		
		// Because && binds tighter than ||, no lock is taken when forUpd is false, or when the
		// location is not lockable and lockEvenIfInfinite is false. With forUpd true on a
		// non-lockable location the row is unlocked yet still filed in the LOCK partition below.
		// That is why lockEvenIfInfinite callers check IsAlreadyLocked instead of relying on the
		// partition.
		if (lockEvenIfInfinite == false && !oLocation.isLocationLockableForInventoryUpdates() || forUpd==false) {
			// No locks need to be applied
			oLocation.setAttribute("IsAlreadyLocked", "N");
		} else {
			// Apply the locks on this object			
			if (wait) {
				// The lock is taken by re-reading by primary key, so the returned object is a
				// fresh instance from the second read, not the one from selectWithKey.
				oLocation = YFS_LocationDBHome.getInstance().selectWithPKForUpdWait(oCtx, oLocation.getLocation_Key());
			} else {
				oLocation = YFS_LocationDBHome.getInstance().selectWithPKForUpd(oCtx, oLocation.getLocation_Key());
			}
			// The flag is set on the locked instance because that is the object cached and
			// returned.
			oLocation.setAttribute("IsAlreadyLocked","Y");
		}
		// add it to cache.
		addLocationToCache(oLocation, forUpd);
		return oLocation;
	}

	/**
	 * Uses all three supplied values as given, so it matches the key-only, id-and-node or full
	 * entry only when the caller passes exactly that combination.
	 */
	private YFS_Location getLocationFromCache(String sLocationKey, String sLocationId,
			String sNode, boolean forUpd) {
		String key = prepKey(sLocationKey, sLocationId, sNode, "");
		String sLock = forUpd? "LOCK" : "";
		YFS_Location oLocation = (YFS_Location) getObjectFromCache(YFS_Location.getTableCode() + sLock, key);
		return oLocation;
	}

	/**
	 * Three key forms are stored so that each combination built by getLocationFromCache can hit.
	 * With forUpd, the same instance is also placed in the LOCK partition under the same three
	 * keys.
	 */
	public void addLocationToCache(YFS_Location oLocation, boolean forUpd) {
		String sPK = prepKey(oLocation.getLocation_Key(), "", "", "");
		String sUK = prepKey("", oLocation.getLocation_Id(), oLocation.getNode_Key(), "");
		String sAll = prepKey(oLocation.getLocation_Key(), oLocation.getLocation_Id(), oLocation.getNode_Key(), "");
		
		if (forUpd) {
			addObjectToCache(YFS_Location.getTableCode() + "LOCK", sPK, oLocation);
			addObjectToCache(YFS_Location.getTableCode() + "LOCK", sUK, oLocation);
			addObjectToCache(YFS_Location.getTableCode() + "LOCK", sAll, oLocation);			
		}		
		addObjectToCache(YFS_Location.getTableCode(), sPK, oLocation);		
		addObjectToCache(YFS_Location.getTableCode(), sUK, oLocation);
		addObjectToCache(YFS_Location.getTableCode(), sAll, oLocation);		
	}
	
	/**
	 * Works like getMoveRequest with the document type as a fourth key part; a cache hit skips the
	 * database entirely.
	 */
	public YFS_Count_Request getCountRequest(YFSContext oCtx,
			String sCountRequestKey, String sCountRequestNo, String sNode, String docType, boolean bThrowException) {
		cat.debug("calling getCountRequest 1");
		YFS_Count_Request oCountRequest = getCountRequestFromCache(sCountRequestKey,
				sCountRequestNo, sNode,docType);
		if (!YFCObject.isNull(oCountRequest)) {
			return oCountRequest;
		}
		cat.debug("NOT FOUND IN CACHE. GETTING IT FROM DB.");
		YFCElement queryElem = YFCDocument.createDocument("Query")
				.getDocumentElement();
		queryElem.setAttribute("CountRequestKey", sCountRequestKey);
		queryElem.setAttribute("CountRequestNo", sCountRequestNo);
		queryElem.setAttribute("DocumentType", docType);		
		queryElem.setAttribute("Node", sNode);

		oCountRequest = YFS_Count_RequestDBHome.getInstance().selectWithKey(oCtx,
				queryElem);
		if (YFCObject.isNull(oCountRequest)) {
			if (bThrowException) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName", YFS_Count_Request.getTableCode());
				ex.setAttribute("CountRequestKey", sCountRequestKey);
				ex.setAttribute("CountRequestNo", sCountRequestNo);
				ex.setAttribute("DocumentType", docType);				
				ex.setAttribute("Node", sNode);
				throw ex;
			}
			return null;
		}

		String key = prepKey(oCountRequest.getCount_Request_Key(),
				oCountRequest.getCount_Request_No(), oCountRequest.getNode_Key(), oCountRequest.getDocument_Type());
		addObjectToCache(YFS_Count_Request.getTableCode(), key, oCountRequest);
		addCountRequestToCache(oCountRequest);
		return oCountRequest;
	}
	/**
	 * With a key given, number, node and document type are blanked so the primary-key entry is
	 * matched. Otherwise the "|No|Node|DocType||" entry is matched.
	 */
	private YFS_Count_Request getCountRequestFromCache(String sCountRequestKey,
			String sCountRequestNo, String sNode, String docType) {
		// The send criteria order would determine the key generated for count request.
		// Key : Count Request Key | Count Request No | Node | Document Type.
    	String key = prepKey(sCountRequestKey,
    			(YFCObject.isVoid(sCountRequestKey) ? sCountRequestNo : ""),
    			(YFCObject.isVoid(sCountRequestKey) ? sNode: ""), 
    			(YFCObject.isVoid(sCountRequestKey) ? docType : ""));
    	cat.debug("getting count request with key :" + key);
		YFS_Count_Request oCountRequest = (YFS_Count_Request) getObjectFromCache(YFS_Count_Request
				.getTableCode(), key);
		return oCountRequest;
	}
	/**
	 * Stores three forms that mirror the lookup forms, so a later call by key or by number, node
	 * and type finds the same object.
	 */
	public void addCountRequestToCache(YFS_Count_Request oCountRequest) {
		String sPK, sUK, sAll;
		sPK = prepKey(oCountRequest.getCount_Request_Key(), "", "", "");
		cat.debug("adding count request with key:" + sPK);
		addObjectToCache(YFS_Count_Request
				.getTableCode(), sPK, oCountRequest);

		sUK = prepKey("", oCountRequest.getCount_Request_No(), oCountRequest
				.getNode_Key(), oCountRequest.getDocument_Type());
		cat.debug("adding count request with key:" + sUK);
		addObjectToCache(YFS_Count_Request
				.getTableCode(), sUK, oCountRequest);

		sAll = prepKey(oCountRequest.getCount_Request_Key(), oCountRequest
				.getCount_Request_No(), oCountRequest.getNode_Key(), oCountRequest.getDocument_Type());
		cat.debug("adding count request with key:" + sAll);
		addObjectToCache(YFS_Count_Request
				.getTableCode(), sAll, oCountRequest);
	}
	
	/**
	 * Uses empty SCAC, receiving node and enterprise, which are left out of the lock query.
	 */
	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose) {
		return getTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, "");
	}
	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose, String sScac) {
		return getTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, "", "");
	}
	public YFS_Transaction_Lock getTransactionLock(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode) {
		return getTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, sReceivingNode,
				sEnterpriseCode, true);
	}
	/**
	 * Same as the waiting form except the select for update does not wait. A busy row makes the
	 * read fail and the result is null instead of blocking.
	 */
	public YFS_Transaction_Lock getTransactionLockNoWait(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode,
			String sEnterpriseCode) {
		return getTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, sReceivingNode,
				sEnterpriseCode, false);
	}

	/**
	 * Only a non-null lock is cached, so a failed or busy attempt is tried again on the next call
	 * in the same transaction. A cached lock is returned without checking the database again,
	 * since this transaction already holds it.
	 */
	private YFS_Transaction_Lock getTransactionLock(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode, boolean bWait) {
		String key = prepKey(sNode, sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode);
		
		YFS_Transaction_Lock obj = (YFS_Transaction_Lock) getObjectFromCache(YFS_Transaction_Lock
				.getTableCode(), key);
		if (!YFCObject.isNull(obj))
			return obj;
		YFS_Transaction_Lock lock = readTransactionLock(oEnv, sNode,
				sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode, bWait);
		if (!YFCObject.isNull(lock))
			addObjectToCache(YFS_Transaction_Lock.getTableCode(), key, lock);
		return lock;
	}

	/**
	 * A database error on the locking select is taken to mean the row is held by someone else. No
	 * insert is attempted then, and null is returned. Only a clean "not found" leads to
	 * insertLock, which itself calls back here after inserting.
	 */
	private YFS_Transaction_Lock readTransactionLock(YFSContext oEnv,
			String sNode, String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode, boolean bWait) {
		PLTQueryBuilder sWhereBuilder = getTransactionLockQuery(sNode,
				sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode);
		YFS_Transaction_Lock temp = null;
		boolean isResourceBusy = false;
		try {
			temp = YFS_Transaction_LockDBHome.getInstance()
					.selectWithWhere(oEnv, sWhereBuilder, true, bWait);
		} catch (YFCDBException ex) {
			isResourceBusy = true;
			if (cat.isDebugEnabled()) {
				cat.debug("Transaction Lock could not be obtained: " + sWhereBuilder.getReadableWhereClause());
			}
		}
		if (temp == null) {
			// Inserting when the select failed could duplicate a row another transaction already
			// holds.
			if (!isResourceBusy) { // if lock is not taken.
				cat.info("Trying to insert transaction Lock : "
						+ sWhereBuilder.getReadableWhereClause());
				temp = insertLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode, bWait);
				if (temp == null) {
					if (cat.isDebugEnabled()) {
						cat.debug("Insert failed : "
								+ sWhereBuilder.getReadableWhereClause());
					}
				}
			}
		}
		if (temp != null) {
			if (cat.isDebugEnabled())
				cat.debug("Transaction Lock is held by : " + Thread.currentThread().getName() + " for " + purpose + " : key " + temp.getTransaction_Lock_Key());
		}
		return temp;
	}
	
	/**
	 * Builds the where clause for a transaction lock; void criteria other than the node are skipped.
	 */
	PLTQueryBuilder getTransactionLockQuery(String sNode,
			String sInventoryItemKey, String purpose, String sScac, String sReceivingNode, String sEnterpriseCode) {
		// The conditions are ANDed in the order node, item, purpose, SCAC, enterprise and
		// receiving node; a void argument places no condition on that column. For example, node N1
		// and purpose P with the rest void yields NODE_KEY = N1 AND PURPOSE = P.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", sNode);
		if (!YFCCommon.isVoid(sInventoryItemKey)) {
			builder.appendAND().appendString("INVENTORY_ITEM_KEY", "=",
					sInventoryItemKey);
		}

		if (!YFCCommon.isVoid(purpose)) {
			builder.appendAND().appendString("PURPOSE", "=", purpose);
		}
		if (!YFCCommon.isVoid(sScac)) {
			builder.appendAND().appendString("SCAC", "=", sScac);
		}
		if (!YFCCommon.isVoid(sEnterpriseCode)) {
			builder.appendAND().appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		}
		if (!YFCCommon.isVoid(sReceivingNode)) {
			builder.appendAND().appendString("RECEIVING_NODE", "=", sReceivingNode);
		}

		return builder;
	}

	/**
	 * Inserts a transaction lock record and reads it back with a lock.
	 * During a create wave agent call the insert is done and committed on a separate context.
	 */
	private YFS_Transaction_Lock insertLock(	YFSContext oEnv,
												String sNode, 
												String sInventoryItemKey, 
												String purpose, 
												String sScac, 
												String sReceivingNode, 
												String sEnterpriseCode,
												boolean bWait) {

		// The create wave agent is detected through a transaction singleton registered under its
		// class. In that case the row is inserted and committed on a separate context, so the new
		// lock row is visible without committing the caller's transaction.
		boolean isCreateWaveAgentCall = WMSFactory.getInstance().getCache(
				oEnv).getTransactionSingleton(WMSCreateWaveAgent.class) != null;
		YFSContext newCtx = oEnv;

		Object[] pair = null;
		String classMethodName = "WMSTransactionCacheImpl.insertLock";
		if (isCreateWaveAgentCall == true)
		{
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
			newCtx = (YFSContext) pair[0];
		}					
		

		// The new row is built on the context that will insert it, which is the separate context
		// during a create wave agent call.
		YFS_Transaction_Lock oPlaLock = YFS_Transaction_Lock.newInstance(newCtx);
		oPlaLock.setInventory_Item_Key(sInventoryItemKey);
		oPlaLock.setPurpose(purpose);
		oPlaLock.setNode_Key(sNode);
		oPlaLock.setScac(sScac);
		oPlaLock.setReceiving_Node(sReceivingNode);
		oPlaLock.setEnterprise_Code(sEnterpriseCode);
		try {
			oPlaLock.insert();

			if (newCtx != oEnv)
			{
				// Commit on a new context would release all locks taken by it.
				newCtx.commit();
			}

			// The row is read back on the caller's context with a locking select, so the lock is
			// held by the caller's transaction and not by the insert.
			oPlaLock = readTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, sReceivingNode,
					sEnterpriseCode, bWait);
		} catch (YFCDBException e) {
			// YFC0001 is treated as a concurrent insert of the same lock. The row is read again,
			// and only a waiting call that still gets null rethrows. A no-wait call returns null
			// instead.
			if (YFCCommon.equals(e.getLastErrorCode(), "YFC0001")) {
				// The record already exists, so read it again.
				oPlaLock = readTransactionLock(oEnv, sNode,
						sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode, bWait);
				if (bWait) {
					if (oPlaLock == null) {
						throw e;
					}
				}
			} else {
				throw e;
			}
		} catch (SQLException e) {
			// Any SQL failure on insert is handled the same way: re-read, and wrap the error in
			// YFCDBException only for a waiting call that gets nothing.
			oPlaLock = readTransactionLock(oEnv, sNode, sInventoryItemKey, purpose, sScac, sReceivingNode, sEnterpriseCode, bWait);
			if (bWait) {
				if (oPlaLock == null) {
					throw new YFCDBException(e);
				}
			}			
		} finally {
			// Runs on every path, including thrown errors, and closes the separate context only
			// when one was opened.
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair,
					classMethodName);
			
			if (newCtx != oEnv) {
				newCtx.close();
			}
		}
		return oPlaLock;
	}


	/**
	 * Each non-void zone is looked up in the _LIST partition under a key built from the zone and
	 * the item criteria. Cached lists are added to the result, and only zones without a cached
	 * list go to the reader in one call. An empty zone array returns an empty list; a null array
	 * fails on length.
	 */
	public List getListOfSkuDedicatedLocations(YFSContext oEnv,
											String [] zoneList,
											String node,
											String enterprise, 
											String catOrg,
											String itemId,
											String uom,
											String productClass,
											String inventoryStatus,
											String segmentType,
											String segment) {

		int arrLength = zoneList.length;
		List zonesToBeRead = new ArrayList();
		List dedicatedLocationList = new ArrayList();
		if (arrLength > 0)
		{
			for (int i=0; i<arrLength; i++)
			{
				String sZoneId = (String) zoneList[i];
				if (false == YFCObject.isVoid(sZoneId))
				{
					// read from the cache
					String key = prepKeyForDedicatedLocationList(sZoneId, node, enterprise, catOrg, itemId, uom, productClass, segmentType, segment);
					List list = (List) getObjectFromCache(YFS_SKU_Dedication.getTableCode() + "_LIST", key);
					if (!YFCObject.isNull(list)){
						dedicatedLocationList.addAll(list);
					}
					else {
						zonesToBeRead.add(sZoneId);
					}
				}	
			}
		}

		if (zonesToBeRead.size() <= 0)
			return dedicatedLocationList;
		WMSDedicatedLocationReader oReader = new WMSDedicatedLocationReader();
		List locationsToBeAddedInCache = oReader.getDedicatedLocations(oEnv, zonesToBeRead, node, enterprise, catOrg, itemId, uom, productClass, segmentType, segment);
		// Every zone read is cached, including one whose list is empty, so a zone with no
		// dedicated locations is not read again in this transaction.
		for (Iterator itr = zonesToBeRead.iterator() ; itr.hasNext();)
		{
			String sZoneId = (String)itr.next();
			String key = prepKeyForDedicatedLocationList(sZoneId, node, enterprise, catOrg, itemId, uom, productClass, segmentType, segment);
			List zoneLocationList = getDedicatedLocationsForZone(locationsToBeAddedInCache, sZoneId);
			addObjectToCache(YFS_SKU_Dedication.getTableCode() + "_LIST", key, zoneLocationList);
			List list = (List) getObjectFromCache(YFS_SKU_Dedication.getTableCode() + "_LIST", key);
			cat.debug("Size:" + list.size());
		}
		// The result is cached lists first, then all newly read rows in reader order.
		dedicatedLocationList.addAll(locationsToBeAddedInCache);
		return dedicatedLocationList;
	}

	/**
	 * Rows are matched on their ZoneId attribute, so a row without it lands in no zone list,
	 * though it still appears in the caller's result.
	 */
	private List getDedicatedLocationsForZone(
			List locationsToBeAddedInCache, String sZoneId) {
		List zoneLocationList = new ArrayList();
		for (Iterator itr = locationsToBeAddedInCache.iterator() ; itr.hasNext();)
		{
			YFS_SKU_Dedication o = (YFS_SKU_Dedication)itr.next();
			if (YFCCommon.equals(o.getAttribute("ZoneId"), sZoneId))
			{
				zoneLocationList.add(o);
			}
		}
		
		return zoneLocationList;		
	}
	/**
	 * Three four-part keys are nested inside a fourth, with void parts left empty. For example,
	 * node N1, catOrg C, enterprise E and zone Z1 give "N1|C|E|Z1||" as the first part.
	 */
	private String prepKeyForDedicatedLocationList(String sZoneId, String node,
			String enterprise, String catOrg,
			String itemId, String uom, String productClass,
			String segmentType, String segment) {
		String key1 = prepKey(node, catOrg, enterprise, sZoneId);
		String key2 = prepKey(itemId, uom, productClass, "");
		String key3 = prepKey(segmentType, segment, "", "");
		String key = prepKey(key1, key2, key3, "");
		return key;
	}
	//Transaction Singleton Begins Here.
	private static String SINGLETON_TABLE_CODE = "SINGLETON";
	/**
	 * Singletons live in the SINGLETON partition keyed by class name, so one instance per class
	 * per transaction; null means none registered.
	 */
	public Object getTransactionSingleton(Class clazz) {
		return getObjectFromCache(SINGLETON_TABLE_CODE, clazz.getName());
	}

	/**
	 * A second registration for the same class replaces the first.
	 */
	public void registerTransactionSingleton(Class clazz, Object instance) {
		addObjectToCache(SINGLETON_TABLE_CODE, clazz.getName(), instance);
	}

	public void removeTransactionSingleton(Class clazz) {
		clear(SINGLETON_TABLE_CODE, clazz.getName());
	}
	
	/**
	 * Logs at debug level, then delegates to the inherited clear.
	 */
	public void clear(String sEntity, String sKey)
	{
		if (cat.isDebugEnabled())
			cat.debug("Clear called inside WMSTransactionCache for entity " + sEntity + "key" + sKey);
		super.clear(sEntity, sKey);
	}
	
	/**
	 * Drops the whole SINGLETON partition; insertLock then stops treating the transaction as a
	 * create wave agent call.
	 */
	public void removeTransactionSingletons() {
		clear(SINGLETON_TABLE_CODE);
	}
	//Transaction Singleton Ends Here.
	
	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey, String sWaveNo, String sNode) {
		// Defaults to a locked, waiting read that throws on lock failure; a missing wave still
		// returns null rather than throwing.
		return getWave(oCtx, sWaveKey, sWaveNo, sNode, true);
	}
	
	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey,
			String sWaveNo, String sNode, boolean bWithLock) {
		return getWave(oCtx, sWaveKey, sWaveNo, sNode, bWithLock, true, true);
	}
	
	/**
	 * A hit in the partition chosen by bWithLock returns at once. A miss is read through
	 * selectWithKey with all three criteria, under uncommitted isolation. A wave that does not
	 * exist returns null even when bThrowError is true.
	 */
	public YFS_Wave getWave(YFSContext oCtx, String sWaveKey,
			String sWaveNo, String sNode, boolean bWithLock, boolean bWait, boolean bThrowError) {
		cat.debug("sWaveKey, sWaveNo, sNode: " + sWaveKey + " : " + sWaveNo + " : " + sNode);		
		YFS_Wave oWave = getWaveFromCache(sWaveKey, sWaveNo, sNode, bWithLock);
		if (!YFCObject.isNull(oWave)) {
			return oWave;
		}
		
		YFCElement queryElem = YFCDocument.createDocument("Query").getDocumentElement();
		queryElem.setAttribute("WaveKey", sWaveKey);
		queryElem.setAttribute("WaveNo", sWaveNo);
		queryElem.setAttribute("Node", sNode);
		// Read with uncommitted isolation level, restoring the previous level afterwards.
		int level = -1;
		try {
			level = YFS_WaveDBHome.getTransactionIsolationLevel(oCtx) ;
			YFS_WaveDBHome.setIsolationLevelUncommited(oCtx);
			oWave = YFS_WaveDBHome.getInstance().selectWithKey(oCtx, queryElem) ;
		} finally {
			if (level != -1) {
				YFS_WaveDBHome.resetIsolationLevel(oCtx, level);
			}
		}
		
		if (YFCObject.isNull(oWave)) {
			return null;
		} else {
			if (bWithLock) {
				if (bWait) {
					//Get the wave from db.
					oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpdWait(oCtx, oWave.getWave_Key());
				} else {
					// When bThrowError is false, a failed no-wait lock is ignored and the row from
					// the first read is kept, cached only in the unlocked partition.
					try {
						oWave = YFS_WaveDBHome.getInstance().selectWithPKForUpd(oCtx, oWave.getWave_Key());
					} catch (YFCException ex ) {
						if (bThrowError)
							throw ex;
						bWithLock = false;
					}
				}
			}
			// Keys are rebuilt from the row itself, so a wave first looked up by number and node
			// is also cached under its key, and the other way round.
			sWaveKey = oWave.getWave_Key();
			sWaveNo = oWave.getWave_No();
			sNode = oWave.getNode_Key();
			cat.debug("node for the wave is: " + sNode);			
			// key1 and key3 are built with the same null placements as getWaveFromCache, so its
			// two lookup forms match them exactly.
			String key1 = prepKey(null,sWaveNo,sNode, "");
			String key3 = prepKey(sWaveKey,null,null,"");
			cat.debug("wave cache key is: " + key1);
			cat.debug("wave cache key is: " + key3);
			if (bWithLock) {
				addObjectToCache(YFS_Wave.getTableCode() + "LOCK", key1, oWave);	
				addObjectToCache(YFS_Wave.getTableCode() + "LOCK", key3, oWave);
			}			
			
			// no-lock scenario.
			addObjectToCache(YFS_Wave.getTableCode(), key1, oWave);	
			addObjectToCache(YFS_Wave.getTableCode(), key3, oWave);
			return oWave;
		}
		
	}

	/**
	 * A void wave key falls back to number and node.
	 */
	private YFS_Wave getWaveFromCache(String sWaveKey, String sWaveNo, String sNode, boolean forUpd) {
		String key = null;
		if (!YFCObject.isVoid(sWaveKey)) {
			key = prepKey(sWaveKey,null,null, "");
		} else {
			key = prepKey(null,sWaveNo,sNode,"");
		}
		cat.debug("looking for wave in cache with key : " + key);
		String sLock = forUpd? "LOCK" : "";
		YFS_Wave oWave = (YFS_Wave) getObjectFromCache(YFS_Wave.getTableCode()
				+ sLock, key);
		return oWave;
	}


	//Inventory Driver Code Starts Here.
	List inventorySupplyUpdateList = new ArrayList();
	/**
	 * Average cost per sequence number kept across flushes; it is never cleared by
	 * persistInventoryUpdatesInDB and is read and written only there.
	 */
	Map oAvgCostMap = new HashMap();
	
	/**
	 * Appends to inventorySupplyUpdateList, the per-transaction queue, in call order. The struct
	 * is also passed to the adjust-sequence tracker when one exists for this context, without
	 * creating one.
	 */
	public void persistInventoryUpdatesInCache(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd) {
		inventorySupplyUpdateList.add(stUpd);
		WMSAdjustSeqInventorySupplyTracker invStatusTracker = WMSAdjustSeqInventorySupplyTracker.getInstance(oEnv, false);
		if (invStatusTracker != null)
		{
			invStatusTracker.addInventoryUpdateStruct(stUpd);
		}
	}

	/**
	 * Returns at once on an empty queue. Zero-quantity structs are skipped, the rest are grouped
	 * by inventory item organization, and one adjustInventory call is made per group, in HashMap
	 * order. The queue is emptied in the finally block even when an adjustment throws, so
	 * unflushed structs are lost.
	 */
	public void persistInventoryUpdatesInDB(YFSContext oEnv) {
		try {
			if (inventorySupplyUpdateList.size() <= 0)
				return;
			
			Map<String,List<YFS_INVENTORY_UPDATE_STRUCT>> dbUpdateMap = new HashMap<String,List<YFS_INVENTORY_UPDATE_STRUCT>>();
			
			for (int i=0; i < inventorySupplyUpdateList.size() ; i++) {
				YFS_INVENTORY_UPDATE_STRUCT oStUpd = (YFS_INVENTORY_UPDATE_STRUCT) inventorySupplyUpdateList.get(i);
				if (oStUpd.dQuantity != 0.00d) {
					// A cost stored by an earlier flush for the same sequence number overrides the
					// struct's own cost before the adjustment.
					if (oStUpd.bConsiderAvgCost) {
						String key = String.valueOf(oStUpd.lSequenceNo);
						if (oAvgCostMap.containsKey(key)) {
							Double oAvgCost = (Double) oAvgCostMap.get(key);
							oStUpd.dAverageCost = oAvgCost.doubleValue();
							cat.debug("Setting the Inventory Struct's Average cost from the last Struct's avg cost " + oAvgCost.doubleValue());
						}	
					}
					List <YFS_INVENTORY_UPDATE_STRUCT> oStUpdList = 
						dbUpdateMap.get(oStUpd.oInv.getInvItemOrg());
					if (oStUpdList == null)
					{
						oStUpdList = new ArrayList<YFS_INVENTORY_UPDATE_STRUCT>();
						dbUpdateMap.put(oStUpd.oInv.getInvItemOrg(), oStUpdList);
					}
					oStUpdList.add(oStUpd);				
				} //end if qty not 0
			} //end loop struct
			

			
			for (Map.Entry<String,List<YFS_INVENTORY_UPDATE_STRUCT>> entry : dbUpdateMap.entrySet()) {
				INVFactory.getInstance().getAdjustInventoryManager().adjustInventory(oEnv, entry.getValue());
			}
			
			//Set averageCost Details.
			for (List<YFS_INVENTORY_UPDATE_STRUCT> stUpdList : dbUpdateMap.values()) {
				for(YFS_INVENTORY_UPDATE_STRUCT stUpd : stUpdList) {
					// -1.0 and below are treated as no cost. For example, sequence 7 first stores
					// 12.5. A later flush with sequence 7 receives 12.5 above, and after its
					// adjustment finds the key present and removes it.
					if (stUpd.bConsiderAvgCost &&
							(stUpd.dAverageCost > -1.0d)) {
						String sKey = String.valueOf(stUpd.lSequenceNo);
						Double oAverageCost = new Double(stUpd.dAverageCost);
						if (!oAvgCostMap.containsKey(sKey)) { 
							oAvgCostMap.put(sKey, oAverageCost);
						}
						else {
							// A repeated sequence number drops the cached cost.
							oAvgCostMap.remove(sKey);
						}
					}
				}
			}
			
		} finally {
			inventorySupplyUpdateList.clear();
		}
	}
	
	
	/**
	 * Scans queued structs whose inventory item resolves to the given key. The first one carrying
	 * both supplies gets the segment on its from-supply, and on its to-supply only where that is
	 * void or the text null, and the scan ends there. Structs with a single supply get it set
	 * unconditionally, and the scan continues.
	 */
	public void updateSegmentOnSupplyToBeUpdated(YFSContext oEnv, String inventory_Item_Key, String segment, String segment_Type) {
		cat.debug(" Inside updateSegmentOnSupplyToBeUpdated");
		cat.debug( " segment  = = " +segment);
		cat.debug( " segment type == "+ segment_Type);
				if  (inventorySupplyUpdateList.size() >0 ) {
					Iterator<YFS_INVENTORY_UPDATE_STRUCT> oItr = inventorySupplyUpdateList.iterator();
					while (oItr.hasNext()) {
						YFS_INVENTORY_UPDATE_STRUCT oSupplyUpdStruct = (YFS_INVENTORY_UPDATE_STRUCT) oItr.next();
					    if(!YFCObject.isVoid(oSupplyUpdStruct.oInv)) {
						YFS_Inventory_Item oInvItem = INVFactory.getInstance()
						.getAvailabilityManager(oEnv, oSupplyUpdStruct.oInv.sOrganizationCode)
						.getInventoryItem(oEnv, oSupplyUpdStruct.oInv);
						if(!YFCObject.isVoid(oInvItem) && YFCObject.equals(( (oInvItem.getInventory_Item_Key())), inventory_Item_Key))  {
				if (!YFCObject.isVoid(oSupplyUpdStruct.oPassedToSupply) && !YFCObject.isVoid(oSupplyUpdStruct.oPassedFromSupply))
				{
					oSupplyUpdStruct.oPassedFromSupply.setSegment(segment);
					oSupplyUpdStruct.oPassedFromSupply.setSegment_Type(segment_Type);
					if (YFCObject.isVoid(oSupplyUpdStruct.oPassedToSupply.getSegment()) || "null".equals(oSupplyUpdStruct.oPassedToSupply.getSegment()))
					{
						cat.debug("setting segment of toSuppy as : " + segment);
						System.out.println("setting segment of toSuppy as : " + segment);
						oSupplyUpdStruct.oPassedToSupply.setSegment(segment);
					}
					if (YFCObject.isVoid(oSupplyUpdStruct.oPassedToSupply.getSegment_Type()) || "null".equals(oSupplyUpdStruct.oPassedToSupply.getSegment_Type()))
					{
						cat.debug("setting segment type of toSuppy as : " + segment_Type);
						System.out.println("setting segment type of toSuppy as : " + segment_Type);
						oSupplyUpdStruct.oPassedToSupply.setSegment_Type(segment_Type);
					}
					return;
				}
				else if (!YFCObject.isVoid(oSupplyUpdStruct.oPassedFromSupply)){
					oSupplyUpdStruct.oPassedFromSupply.setSegment(segment);
					oSupplyUpdStruct.oPassedFromSupply.setSegment_Type(segment_Type);
				}
				else if (!YFCObject.isVoid(oSupplyUpdStruct.oPassedToSupply)){
					oSupplyUpdStruct.oPassedToSupply.setSegment(segment);
					oSupplyUpdStruct.oPassedToSupply.setSegment_Type(segment_Type);
				}
						}
					}
				}
			}
	}
	
	
	/**
	 * Every queued struct gets the same quantity, whatever item it is for; a value of 0 makes
	 * persistInventoryUpdatesInDB skip them all.
	 */
	public void updateAdjustmentQuantityInCache(YFSContext oEnv, double dQuantityToBeAdjusted) {
		Iterator<YFS_INVENTORY_UPDATE_STRUCT> oItr = inventorySupplyUpdateList.iterator();
		while (oItr.hasNext()) {
			YFS_INVENTORY_UPDATE_STRUCT oSupplyUpdStruct = (YFS_INVENTORY_UPDATE_STRUCT) oItr.next();
			cat.debug("Setting Quantity : " + dQuantityToBeAdjusted);
			oSupplyUpdStruct.dQuantity = dQuantityToBeAdjusted;
		}		
	}
	
	/**
	 * Sorts partitions into lock partitions, ending in LOCK but not _LOCK, and the rest. With no
	 * lock partitions everything is cleared, SINGLETON included. Otherwise each plain partition is
	 * cleared fully or, when a matching LOCK partition exists, only for keys absent from it. Lock
	 * partitions themselves are never cleared here.
	 */
	public void clearUnlockedObjects()
	{
		Map lockedEntities = new HashMap();
		Map unlockedEntities = new HashMap();
		for (Iterator ite = getDataMap().keySet().iterator(); ite.hasNext();)
		{
			String sTableName  = (String) ite.next();
			// A name ending in _LOCK is handled as an ordinary partition, so a table code that
			// itself ends that way is not taken for a lock partition.
			if (sTableName.endsWith("LOCK") && !sTableName.endsWith("_LOCK"))
			{
				//Entity is locked
				lockedEntities.put(sTableName, "");
			}
			else
			{
				//Entity is not locked	
				unlockedEntities.put(sTableName, "");
			}
		}
		
		cat.debug("Size of locked Entities:" + lockedEntities.size());
		cat.debug("Size of unlocked Entities:" + unlockedEntities.size());
		if (lockedEntities.size() == 0)
		{
			cat.debug("No Entities are locked. Clear All");
			super.clear();
			return;
		}
		for (Iterator ite1=unlockedEntities.keySet().iterator(); ite1.hasNext();)
		{
			String sTableName  = (String) ite1.next();
			if (lockedEntities.containsKey(sTableName + "LOCK"))
			{
				cat.debug( sTableName + " Entity is locked. So clearing only unlocked objects");
				clearOnlyUnlockedObjects(sTableName);				
			}
			else
			{
				cat.debug(sTableName + " Entity is not locked at all. So clearing it.");
				super.clear(sTableName);
			}
		}
	}
	
	/**
	 * Keeps entries whose key also exists in the LOCK partition, since the same key forms are
	 * written to both. When the two partitions have equal sizes, every entry is assumed locked and
	 * nothing is removed.
	 */
	private void clearOnlyUnlockedObjects(String sTableName)
	{
		if (getDataMap().containsKey(sTableName))
		{
			Map unLockedObjects = (Map)getDataMap().get(sTableName);
			if (unLockedObjects != null)
			{
				Map lockedObjects = (Map)(Map) getDataMap().get(sTableName + "LOCK");
				if (lockedObjects == null || lockedObjects.size() == 0)
				{
					cat.debug("No record is locked for this Entity. So clear all " + sTableName);				
					super.clear(sTableName);
					return;
				}
				if (unLockedObjects.size() == lockedObjects.size())
				{
					cat.debug("All records are locked for this Entity. So nothing to clear " + sTableName);
					return;
				}
				// Keys are gathered first and removed after the scan, so the partition map is not
				// changed while its key set is being iterated.
				Map removeKeys = new HashMap();
				for (Iterator ite = unLockedObjects.keySet().iterator(); ite.hasNext();)
				{
					String sKey = (String) ite.next();
					if (lockedObjects.containsKey(sKey))
					{
						cat.debug("This record is locked. So cannot be cleared: " + sKey);
					}
					else
					{				
						cat.debug("This record is not locked. So clearing: " + sKey);
						removeKeys.put(sKey, "");
					}						
				}
				for (Iterator ite1 = removeKeys.keySet().iterator(); ite1.hasNext();)
				{
					String sKey = (String) ite1.next();
					super.clear(sTableName, sKey);
				}
			}
		}
	}

	/**
	 * Drops only the most recently queued struct and does nothing on an empty queue. A struct
	 * already passed to the adjust-sequence tracker stays there.
	 */
	public void removeLastInvSupplyCachedAsNoLocInvUpdated()
	{
		int iSupplySize = inventorySupplyUpdateList.size();
		if (iSupplySize > 0)
		{
			inventorySupplyUpdateList.remove(iSupplySize-1);
		}
	}
}
