/*
 * Exposes warehouse operations (LPNs, location inventory, counts, moves, waves, containers,
 * sorting, physical counts) as DOM-in, DOM-out methods that each hand the work to a separate
 * business class. Every method follows the same path: turn the environment into a YFSContext with
 * getContext, wrap the incoming DOM Document as a YFCDocument, call one manager, then unwrap its
 * result back to a DOM Document or return null. No state is shared between calls apart from the
 * static logger, and every method ends by calling reset in a finally block. Methods differ in how
 * they treat failures: some wrap every exception in a YFCException, some rethrow YFCException
 * unchanged, and the rest let exceptions pass as thrown.
 */
package com.pelmevel.wms.api;

import com.pelmevel.api.wms.pickplanning.removeShipmentFromWave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.containerization.WMSContainerization;
import com.pelmevel.wms.business.count.WMSCountManager;
import com.pelmevel.wms.business.count.WMSCountReleaseManager;
import com.pelmevel.wms.business.count.WMSCountStatusManager;
import com.pelmevel.wms.business.count.WMSCountsManager;
import com.pelmevel.wms.business.count.WMSManagePhysicalCount;
import com.pelmevel.wms.business.count.WMSPhysicalCountManager;
import com.pelmevel.wms.business.count.WMSZoneListForCount;
import com.pelmevel.wms.business.inv.WMSGetLPNDetails;
import com.pelmevel.wms.business.inv.WMSGetLocationInventorySummaryImpl;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSLocationInventoryAuditImpl;
import com.pelmevel.wms.business.laneassignment.WMSLaneAssignment;
import com.pelmevel.wms.business.move.WMSAdhocMoveTaskManager;
import com.pelmevel.wms.business.move.WMSMoveRequestManager;
import com.pelmevel.wms.business.move.WMSRetrieveShipment;
import com.pelmevel.wms.business.move.WMSSortingTasksManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.picking.WMSPrepareForDeposit;
import com.pelmevel.wms.business.pickplanning.WMSAcceptWave;
import com.pelmevel.wms.business.pickplanning.WMSInductTote;
import com.pelmevel.wms.business.pickplanning.WMSManageWave;
import com.pelmevel.wms.business.pickplanning.WMSRequestCreateWaveAPI;
import com.pelmevel.wms.business.pickplanning.WMSRequestReleaseWaveAPI;
import com.pelmevel.wms.business.pickplanning.WMSShipmentProfileManager;
import com.pelmevel.wms.business.pickplanning.WMSWaveManager;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCCreateWave;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWaveReleaseManager;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.shipping.WMSOpenContainerManager;
import com.pelmevel.wms.business.task.WMSGetNextDepositLocation;
import com.pelmevel.wms.business.task.WMSIncludeInBatch;
import com.pelmevel.wms.business.task.WMSInductCart;
import com.pelmevel.wms.customdb.YFS_CustomCountDBHome;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * Stateless facade: each call creates its own manager objects or uses factory singletons and
 * static helpers, so one instance can serve any number of calls in sequence without leftover data
 * between them.
 */
public class WMSApiImpl implements removeShipmentFromWave {

	/**
	 * Shared by every instance; used only for the begin/end timers and the verbose parameter
	 * logging in a handful of methods.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSApiImpl.class);

	/**
	 * Runs in the finally block of every public operation, on success and on exception alike, so
	 * anything added here executes after each call; its body is currently empty.
	 */
	public void reset() {
	}

	/**
	 * When the caller already passes a YFSContext it is reused as is, so the manager works in the
	 * caller's own context; otherwise a new YCPContext is built from the environment's user id and
	 * program id.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}
		try {
			return new YCPContext(env.getUserId(), env.getProgId());
		} catch (Exception e) {
			// Any failure while building the fallback context reaches the caller as a
			// YFCException, so callers never see a checked exception from here.
			throw new YFCException(e);
		}
	}

	/*
	 * createLPN creates the requested LPN.
	 */
	public Document createLPN(YFSEnvironment env, Document inDoc) {
		// The inventory manager comes from the WMSFactory singleton rather than being constructed,
		// so every LPN and location-inventory update goes through whatever implementation the
		// factory supplies.
		try{
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.createLPN(getContext(env), YFCDocument.getDocumentFor(inDoc));
			// Nothing is returned to the caller; success is signalled only by the absence of an
			// exception.
			return null;
		} catch (Exception e) {
			// Every exception, including a YFCException raised by the manager, is wrapped in a new
			// YFCException here, unlike adjustLocationInventory, which passes YFCException through
			// unchanged.
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * deleteLPN deletes the LPN.
	 */	
	public Document deleteLPN(YFSEnvironment env,Document inDoc) { 
		try{
			// Same pattern as createLPN: factory-supplied manager, null return, and all exceptions
			// wrapped.
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.deleteLPN(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * modifyLPN modifies the LPN. 
	 */	
	public Document modifyLPN(YFSEnvironment env,Document inDoc) { 
		try{
			// Same pattern as createLPN; the input document is passed straight through and the
			// result is always null.
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.modifyLPN(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * adjustLocationInventory adjusts the inventory at a location.
	 */	
	public Document adjustLocationInventory(YFSEnvironment env,Document inDoc) { 
		try{
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.adjustLocationInventory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} catch (YFCException yfce) {
			throw yfce;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * changeLocationInventoryAttributes modifies the inventory attributes at a
	 * location.  It can change properties of LPN from the Location Inventory
	 * view in the Inventory editor (e.g. Vendor) and also transfer ownership of
	 * Location Inventory to another Organization 
	 */	
	public Document changeLocationInventoryAttributes(YFSEnvironment env, Document inDoc) {
		try{
			// Delegates to the same factory-supplied manager as the LPN operations; the attribute
			// or ownership change described in the input is applied entirely there and nothing is
			// returned.
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.changeLocationInventoryAttributes(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * moveLocationInventory move inventory from a location certain quantity of
	 * inventory of an item. When this api is called to move fractional
	 * quantities off an LPN pallet, then the LPN is converted to a location
	 * based LPN pallet. 
	 */	
	public Document moveLocationInventory(YFSEnvironment env,	Document inDoc) {
		try{
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			// Any conversion of a pallet to a location-based LPN happens inside the manager; this
			// method only passes context and input and always returns null.
			oInvMgr.moveLocationInventory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * getNodeInventory returns the node inventory for the node passed in the 
	 * input with take quantities and availability flags, broken down further 
	 * at location Id level. 
	 */	
	public Document getNodeInventory(YFSEnvironment env,Document inDoc) { 
		try{
			// Unlike the LPN operations, this manager is constructed with both context and input
			// up front, and getXML then builds the result from that stored state.
			WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(getContext(env), YFCDocument.getDocumentFor(inDoc));
			YFCDocument outDoc = oGetNodeInv.getXML();
			// The manager may return no document, in which case the caller receives null rather
			// than an empty document.
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * getCountResultList API gets the count task results.
	 * 
	 */	
	public Document getCountResultList(YFSEnvironment env, Document inDoc) {
		try{

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext oEnv = getContext(env);
			// A new count manager is created for each call, so no count data carries over from one
			// API call to the next.
			WMSCountManager oCountManager = new WMSCountManager();

			// Output from the manager is unwrapped to a DOM Document; a null result is passed on
			// as null.
			YFCDocument outDoc = oCountManager.getCountResultList(oEnv, inpDoc);
			if(outDoc == null)
				return null;

			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * recordCountResult API record count on an LPN
	 * 
	 */	
	public Document recordCountResult(YFSEnvironment env, Document inDoc) {
		try{
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext oEnv = getContext(env);
			// Uses a fresh WMSCountManager just like getCountResultList; only the method called
			// differs.
			WMSCountManager oCountManager = new WMSCountManager();

			YFCDocument outDoc = oCountManager.recordCountResult(oEnv,inpDoc);
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * acceptVariance API record accepts variance during a count activity
	 * 
	 */	
	public Document acceptVariance(YFSEnvironment env, Document inDoc) {
		try{
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext oEnv = getContext(env);
			// Same delegation pattern as recordCountResult, with all exceptions wrapped in
			// YFCException.
			WMSCountManager oCountManager = new WMSCountManager();

			YFCDocument outDoc = oCountManager.acceptVariance(oEnv, inpDoc);
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * changeCountRequestStatus API changes the task status
	 * 
	 */	
	public Document changeCountRequestStatus(YFSEnvironment env, Document inDoc) {
		try{
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext oEnv = getContext(env);
			// Status changes go to WMSCountStatusManager, not WMSCountManager, which handles the
			// other count-request operations in this class.
			WMSCountStatusManager oCountStatusManager = new WMSCountStatusManager();

			YFCDocument outDoc = oCountStatusManager.changeCountRequestStatus(oEnv, inpDoc);
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * cancelCountRequest API cancels count requests
	 * 
	 */	
	public Document cancelCountRequest(YFSEnvironment env, Document inDoc) {
		try{
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext oEnv = getContext(env);
			// Same as the other count operations, except that a YFCException from the manager is
			// rethrown unchanged by the next catch.
			WMSCountManager oCountManager = new WMSCountManager();

			YFCDocument outDoc = oCountManager.cancelCountRequest(oEnv, inpDoc);
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (YFCException yfce) {
			throw yfce;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}


	/*
	 * getLocationInventoryAuditList returns the list of location inventory audit rows
	 * for the requested LPN and/or Pallet.
	 */	
	public Document getLocationInventoryAuditList (YFSEnvironment env, Document inDoc) {
		// The timer starts before the try block and is closed in finally, so its elapsed time
		// includes validation failures and exceptions from the audit lookup.
		cat.beginTimer("getLocationInventoryAuditList");
		// The guard skips building the parameter strings when verbose logging is off.
		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(env)+":"+YFCLogUtil.toString(inDoc));
		try {

			// The context is built before validation, so a context failure is reported ahead of
			// the input checks.
			YFSContext oEnv = getContext(env);		
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The wrapped document is checked here rather than the raw DOM input, so both a
			// missing input and a failed wrap end in the WMS00029 error.
			if(inpDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCElement inpDocElem = inpDoc.getDocumentElement();
			// The root element must be named exactly LocationInventoryAudit; any other root tag,
			// or a document with no root, is rejected with the same WMS00029 code before the audit
			// implementation runs.
			if( (inpDocElem == null) || !(inpDocElem.getTagName().equals("LocationInventoryAudit")) ) {
				throw new YFCException("WMS00029");
			}

			// This method has no catch block, so any exception from the audit lookup reaches the
			// caller exactly as thrown.
			WMSLocationInventoryAuditImpl oLocnInvAudImpl = new WMSLocationInventoryAuditImpl();
			YFCDocument outDoc = oLocnInvAudImpl.getLocationInventoryAuditList(oEnv, inpDoc);
			if(outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getLocationInventoryAuditList");
			reset();
		}		
	}

	/*
	 * getPutawayLocations is invoked to obtain the list of putaway locations.
	 * The inventory cache is cleared unless ClearInventoryCache is "N".
	 */	
	public Document getPutawayLocations (YFSEnvironment env, Document inDoc) {
		try {
			// The cache is cleared by default, and only the exact value N turns that off; for
			// example ClearInventoryCache="Y", "n" or a missing attribute all leave it true, and a
			// null input also keeps the default.
			boolean clearInventoryCache = true;
			if (inDoc != null) {
				// When inDoc is not null it is expected to have a root element, because
				// getAttribute is called on it without a check.
				if (YFCObject.equals(inDoc.getDocumentElement().getAttribute("ClearInventoryCache"), "N")) {
					clearInventoryCache = false;
				}
			}
			// The flag is handed to the constructor together with the context and wrapped input,
			// so it governs this one lookup only.
			WMSGetPutawayLocations oGetPtwyLocn = new WMSGetPutawayLocations(getContext(env), YFCDocument.getDocumentFor(inDoc), clearInventoryCache);
			YFCDocument outDoc = oGetPtwyLocn.getPutawayLocations();
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * getNextDepositLocation return the next deposit location given a source 
	 * location and return location.
	 */	
	public Document getNextDepositLocation(YFSEnvironment env, Document inDoc) {
		try {
			// The deposit-location manager takes no constructor arguments; context and input are
			// passed on the call itself.
			WMSGetNextDepositLocation oGetDepLocn = new WMSGetNextDepositLocation();
			YFCDocument outDoc = oGetDepLocn.getNextDepositLocation(getContext(env), YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * prepareForDeposit prepares for a deposit when a worker is done picking or
	 * receiving. It gets a deposit location if there are no open dropped off
	 * containers/locations.  If there are open receiving/dropoff containers,
	 * that are not for the current item, then it completes the open BOC and
	 * proposes a new one.
	 */	
	public Document prepareForDeposit(YFSEnvironment env, Document inDoc) {
		try {
			// Whether an open container is completed and a new one proposed is decided entirely
			// inside WMSPrepareForDeposit; this method only converts the result.
			WMSPrepareForDeposit oPrepForDeposit = new WMSPrepareForDeposit();
			YFCDocument outDoc = oPrepForDeposit.prepareForDeposit(getContext(env), YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * getLPNDetails return LPN details for the LPN key passed in the inDoc.
	 */	
	public Document getLPNDetails(YFSEnvironment env, Document inDoc) {
		try {
			// The manager receives the context both at construction and again in getLPNDetailsXML.
			// When env is not already a YFSContext, each getContext call in this method builds a
			// separate YCPContext.
			WMSGetLPNDetails oGetLPNMgr = new WMSGetLPNDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
			YFCDocument outDoc = oGetLPNMgr.getLPNDetailsXML(getContext(env));

			if (outDoc == null)
				return null;

			// The output element is adjusted in place by the LPN type helper before being
			// unwrapped, so callers see the helper's changes; it is skipped when the manager
			// returned null.
			WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(env), outDoc.getDocumentElement()); 
			return outDoc.getDocument();

		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}
	}

	/*
	 * modifyActivityDemand
	 */
	public Document modifyActivityDemand(YFSEnvironment env, Document inDoc) {
		// The activity-demand operations have no catch block, so any exception from
		// WMSActivityDemandManager reaches the caller as thrown; only reset runs on the way out.
		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = new WMSActivityDemandManager().modifyActivityDemand(ctx, YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			reset();
		}
	}

	/*
	 * createActivityDemand
	 */
	public Document createActivityDemand(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = new WMSActivityDemandManager().createActivityDemand(ctx, YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			reset();
		}
	}

	/*
	 * deleteActivityDemand
	 */
	public Document deleteActivityDemand(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			// The delete result, if any, is not read; the caller always receives null.
			new WMSActivityDemandManager().deleteActivityDemand(ctx, YFCDocument.getDocumentFor(inDoc));
			return null;
		} finally {
			reset();
		}
	}

	/*
	 * registerActivityDemandCompletion
	 */
	public Document registerActivityDemandCompletion(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			// Same shape as createActivityDemand: a new manager per call, with null output passed
			// through as null.
			YFCDocument outDoc = new WMSActivityDemandManager().registerActivityDemandCompletion(ctx, YFCDocument.getDocumentFor(inDoc));
			if (outDoc == null)
				return null;
			return outDoc.getDocument();
		} finally {
			reset();
		}
	}

	/*
	 * createMoveRequest
	 */
	public Document createMoveRequest(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// WMSMoveRequestManager is bound to the context when it is constructed, so its
			// operations take only the input document; each call builds a new manager for its own
			// context.
			WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
			YFCDocument outDoc = oMgr.createMoveRequest(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * modifyMoveRequest
	 */
	public Document modifyMoveRequest(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
			// Mirrors createMoveRequest; only the manager method differs.
			YFCDocument outDoc = oMgr.modifyMoveRequest(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * cancelMoveRequest
	 */
	public Document cancelMoveRequest(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
			// Same construction and unwrapping as createMoveRequest, with no exception
			// translation.
			YFCDocument outDoc = oMgr.cancelMoveRequest(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * releaseMoveRequest
	 */
	public Document releaseMoveRequest(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSMoveRequestManager oMgr = new WMSMoveRequestManager(ctx);
			// Same pattern as the other move-request operations; exceptions propagate unwrapped.
			YFCDocument outDoc = oMgr.releaseMoveRequest(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}


	/*
	 * createAdhocPutawayTasks
	 */
	public Document createAdhocPutawayTasks(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSAdhocMoveTaskManager oMgr = new WMSAdhocMoveTaskManager();
			// This manager takes its arguments in document-then-context order, the reverse of most
			// other managers called here.
			YFCDocument outDoc = oMgr.createAdhocPutawayTasks(inpDoc, ctx);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * getWaveList
	 */
	public Document getWaveList(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Like the move-request manager, WMSWaveManager takes the context in its constructor
			// and only the input on each query.
			WMSWaveManager oMgr = new WMSWaveManager(ctx);
			YFCDocument outDoc = oMgr.getWaveList(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * openContainer
	 */
	public Document openContainer(YFSEnvironment oEnv, Document inDoc) {

		try {
			// The context is created before the input check, so an invalid environment fails first
			// even when inDoc is null.
			YFSContext oCtx = getContext(oEnv);			

			// The raw DOM input is checked here, before wrapping, and a null input is rejected
			// with WMS00029.
			if(inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSOpenContainerManager oMgr = new WMSOpenContainerManager();
			YFCDocument outDoc = oMgr.openContainer(oCtx, inpDoc);		

			if(outDoc == null)
				return null;

			return outDoc.getDocument();

		} finally {
			reset();
		}
	}

	/*
	 * suggestOpenContainer
	 */
	public Document suggestOpenContainer(YFSEnvironment oEnv, Document inDoc) {

		try {
			YFSContext oCtx = getContext(oEnv);			

			// Same null-input rule as openContainer, checked after the context has been obtained.
			if(inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSOpenContainerManager oMgr = new WMSOpenContainerManager();
			YFCDocument outDoc = oMgr.suggestOpenContainer(oCtx, inpDoc);		

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}
	}


	/*
	 * getWaveSummary
	 */
	public Document getWaveSummary(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Wave summary and wave list both come from a context-bound WMSWaveManager created per
			// call.
			WMSWaveManager oMgr = new WMSWaveManager(ctx);
			YFCDocument outDoc = oMgr.getWaveSummary(inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * manageWave
	 */
	public Document manageWave(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Wave management goes to WMSManageWave, which takes the context as a call argument
			// rather than in its constructor.
			WMSManageWave oManageWave = new WMSManageWave();
			YFCDocument outDoc = oManageWave.manageWave(ctx, inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * requestWaveCreate
	 */
	public Document requestWaveCreate(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);						
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Both wave-request entry points build a new API object per call and pass context and
			// input directly.
			WMSRequestCreateWaveAPI oWave = new WMSRequestCreateWaveAPI();
			YFCDocument outDoc = oWave.requestWaveCreate(ctx, inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * requestWaveRelease
	 */
	public Document requestWaveRelease(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);						
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Mirrors requestWaveCreate but calls the release-request class.
			WMSRequestReleaseWaveAPI oWave = new WMSRequestReleaseWaveAPI();
			YFCDocument outDoc = oWave.requestWaveRelease(ctx, inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}


	/*
	 * changeWaveStatus API changes wave status
	 * 
	 */  
	public Document changeWaveStatus (YFSEnvironment env, 
			Document inDoc) {
		// Timing and verbose logging wrap the whole call, including the input validation below.
		cat.beginTimer("changeWaveStatus");

		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(env)+":"+YFCLogUtil.toString(inDoc));
		try {

			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The root element is read only when the wrapped document exists, which avoids a null
			// dereference before the combined check that follows.
			YFCElement inpDocElem = (inpDoc == null) ? null : inpDoc.getDocumentElement();

			// A missing document or missing root element is rejected with YFS10363, a different
			// code from the WMS00029 used by the container and audit operations.
			if( (inpDoc == null) || (inpDocElem == null) ) {
				throw new YFCException("YFS10363");
			}

			WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
			YFCDocument outDoc = oWaveStatusManager.changeWaveStatus(oEnv, inpDoc);
			if(outDoc == null) 
				return null;

			return outDoc.getDocument(); 
		} finally {
			cat.endTimer("changeWaveStatus");
			reset();
		}

	}

	/*
	 * acceptWave API accepts a wave
	 */  
	public Document acceptWave (YFSEnvironment env, 
			Document inDoc) {
		cat.beginTimer("acceptWave");

		if(YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(env)+":"+YFCLogUtil.toString(inDoc));
		try {

			YFSContext oEnv = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Same two-step validation as changeWaveStatus, ending in the same YFS10363 code.
			YFCElement inpDocElem = (inpDoc == null) ? null : inpDoc.getDocumentElement();

			if( (inpDoc == null) || (inpDocElem == null) ) {
				throw new YFCException("YFS10363");
			}

			// A new WMSAcceptWave is used per call; a null result is returned as null.
			WMSAcceptWave oAcceptWave = new WMSAcceptWave();
			YFCDocument outDoc = oAcceptWave.acceptWave(oEnv, inpDoc);
			if(outDoc == null) 
				return null;

			return outDoc.getDocument(); 
		} finally {
			cat.endTimer("acceptWave");
			reset();
		}

	}

	/*
	 * postPickContainerization
	 */
	public Document postPickContainerization(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Post-pick containerization and wave containerization share the WMSContainerization
			// class but each call creates its own instance.
			WMSContainerization oCntr = new WMSContainerization();
			YFCDocument outDoc = oCntr.postPickContainerization(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}
	}

	/*
	 * containerizeWave
	 */
	public Document containerizeWave(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSContainerization oCntr = new WMSContainerization();
			YFCDocument outDoc = oCntr.containerizeWave(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * releaseWave
	 */
	public Document releaseWave(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Release is handled by WMSWaveReleaseManager directly, separate from the
			// requestWaveRelease entry point above.
			WMSWaveReleaseManager oWRManager = new WMSWaveReleaseManager();			
			YFCDocument outDoc = oWRManager.releaseWave(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * assignLane
	 */
	public Document assignLane(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Lane assignment is delegated wholesale; no validation happens in this layer.
			WMSLaneAssignment oLaneAssignment  = new WMSLaneAssignment();
			YFCDocument outDoc = oLaneAssignment.assignLane(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * retrieveShipment
	 */
	public Document retrieveShipment(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Shipment retrieval follows the same construct-call-unwrap sequence with no exception
			// handling.
			WMSRetrieveShipment oRetrieveShipment  = new WMSRetrieveShipment();
			YFCDocument outDoc = oRetrieveShipment.retrieveShipment(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}


	/*
	 * createWaveForNode
	 */
	public Document createWaveForNode(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Wave creation for a node uses WMSWCCreateWave rather than the request API used by
			// requestWaveCreate.
			WMSWCCreateWave oCreateWave = new WMSWCCreateWave();
			YFCDocument outDoc = oCreateWave.createWaveForNode(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * releaseCountRequest
	 */
	public Document releaseCountRequest(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Count release goes to WMSCountReleaseManager, not the count manager used by the
			// other count-request operations.
			WMSCountReleaseManager oCountReleaseMgr  = new WMSCountReleaseManager();
			YFCDocument outDoc = oCountReleaseMgr.releaseCountRequest(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * doesItemMatchCountTask
	 */
	public Document doesItemMatchCountTask(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// These count-task checks are static methods on WMSCountsManager, so no manager
			// instance is created.
			YFCDocument outDoc = WMSCountsManager.doesItemMatchCountTask(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * getCountTaskForItem
	 */
	public Document getCountTaskForItem(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCDocument outDoc = WMSCountsManager.getCountTaskForItem(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * removeShipmentFromWave
	 */
	public Document removeShipmentFromWave(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Calls the static wave utility with the third argument fixed to false for every
			// request made through this entry point.
			YFCDocument outDoc = WMSWaveUtils.removeShipmentFromWave(ctx, inpDoc, false);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * startPhysicalCount
	 */
	public Document startPhysicalCount(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// The start, end and status operations for physical counts each create their own
			// WMSPhysicalCountManager, so no state is kept between them.
			WMSPhysicalCountManager oPhysicalCountMgr  = new WMSPhysicalCountManager();
			YFCDocument outDoc = oPhysicalCountMgr.startPhysicalCount(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * endPhysicalCount
	 */
	public Document endPhysicalCount(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSPhysicalCountManager oPhysicalCountMgr  = new WMSPhysicalCountManager();
			YFCDocument outDoc = oPhysicalCountMgr.endPhysicalCount(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * getPhysicalCountStatus
	 */
	public Document getPhysicalCountStatus(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSPhysicalCountManager oPhysicalCountMgr  = new WMSPhysicalCountManager();
			YFCDocument outDoc = oPhysicalCountMgr.getPhysicalCountStatus(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * 
	 * deleteCountResultRecordsForTask
	 */
	public Document deleteCountResultRecordsForTask(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Count result deletion goes through the singleton returned by
			// YFS_CustomCountDBHome.getInstance rather than a business manager.
			YFS_CustomCountDBHome oCustomCount = YFS_CustomCountDBHome.getInstance(); 
			YFCDocument outDoc = oCustomCount.deleteCountResultRecordsForTask(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * 
	 * inductTote
	 */
	public Document inductTote(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSInductTote oInductTote = new WMSInductTote();
			// Any result of the induction is discarded and the caller always receives null.
			oInductTote.inductTote(ctx, inpDoc);
			return null;

		} finally {
			reset();
		}

	}

	/*
	 * 
	 * includeInBatch
	 */
	public Document includeInBatch(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSIncludeInBatch oInclInBatch = new WMSIncludeInBatch();
			// There is no null check before getDocument, so this relies on includeInBatch always
			// returning a document; a null result would surface as a NullPointerException.
			YFCDocument outDoc = oInclInBatch.includeInBatch(ctx, inpDoc);
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * 
	 * inductCart
	 */
	public Document inductCart(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSInductCart oInductCart = new WMSInductCart();
			YFCDocument outDoc = oInductCart.inductCart(ctx, inpDoc);
			if (outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			reset();
		}

	}

	/*
	 * 
	 * listOpenContainers
	 */
	public Document listOpenContainers(YFSEnvironment oEnv, Document inDoc) {
		// The timer starts before the try block and is closed in finally, so failed calls are
		// timed too.
		cat.beginTimer("listOpenContainers");

		try {
			YFSContext oCtx = getContext(oEnv);			
			// A null input is rejected with WMS00029 after the context is built.
			if(inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSOpenContainerManager oMgr = new WMSOpenContainerManager();
			YFCDocument outDoc = oMgr.listOpenContainers(oCtx, inpDoc);		

			// Unlike openContainer, the result is unwrapped without a null check, so the manager
			// is expected to always return a document.
			return outDoc.getDocument();

		} finally {
			cat.endTimer("listOpenContainers");
			reset();
		}

	}


	/*
	 * createSortingTasks
	 */
	public Document createSortingTasks(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("createSortingTasks");

		try {
			// Here the input is validated before any context is built; getContext is called only
			// as the argument to createSortingTasks below.
			if(inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSSortingTasksManager oSortMgr = new WMSSortingTasksManager();		
			YFCDocument outDoc = oSortMgr.createSortingTasks(getContext(oEnv), inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			cat.endTimer("createSortingTasks");
			reset();
		}		
	}


	/**
	 * Validates the input, then asks WMSOpenContainerManager to close sorting containers, timing
	 * the call and returning null when the manager produces no document.
	 */
	public Document closeSortingContainers(YFSEnvironment oEnv, Document inDoc) {
		cat.beginTimer("closeSortingContainers");

		try {
			YFSContext oCtx = getContext(oEnv);			

			// Follows the same order as listOpenContainers: context first, then a WMS00029
			// rejection of a null input.
			if(inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSOpenContainerManager oMgr = new WMSOpenContainerManager();
			YFCDocument outDoc = oMgr.closeSortingContainers(oCtx, inpDoc);

			if(outDoc == null)
				return null;
			return outDoc.getDocument();

		} finally {
			cat.endTimer("closeSortingContainers");
			reset();
		}		
	}


	/*
	 * 
	 * getLocationInventorySummary
	 */
	public Document getLocationInventorySummary(YFSEnvironment env, Document inDoc) {

		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			WMSGetLocationInventorySummaryImpl oLocationInvSummary = new WMSGetLocationInventorySummaryImpl();
			YFCDocument outDoc = oLocationInvSummary.getLocationInventorySummary(ctx, inpDoc);
			// No null check is made here either; a null summary would end in a
			// NullPointerException, which the catch below wraps in a YFCException like any other
			// exception.
			return outDoc.getDocument();

		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}

	}

	/*
	 * transferLocationInventoryOwnership moves the inventory rows for
	 * the location pass in the input from the current Organization to 
	 * the Organization passed in the input TargetOrganizationCode.
	 */	
	public Document transferLocationInventoryOwnership(YFSEnvironment env,	Document inDoc) {
		try{
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Ownership transfer uses the same factory-supplied inventory manager as the LPN
			// operations and always returns null.
			WMSInventoryUpdate oInvMgr = WMSFactory.getInstance().getWMSInventoryUpdate();
			oInvMgr.transferLocationInventoryOwnership(ctx, inpDoc);
			return null;
		} catch (Exception e) {
			throw new YFCException(e);
		} finally {
			reset();
		}	
	}

	/*
	 * recordCount
	 */
	public Document recordCount(YFSEnvironment env, Document inDoc) {
		try {
			YFSContext ctx = getContext(env);			 
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Static call on WMSCountsManager; its result, if any, is not passed back, so the
			// caller always receives null.
			WMSCountsManager.recordCount(ctx, inpDoc);
			return null;
		} finally {
			reset();
		}
	}
	
	/*
	 * getShipmentProfileSummary
	 */
	public Document getShipmentProfileSummary(YFSEnvironment env, Document inDoc) {
		try {

			YFSContext ctx = getContext(env);
			WMSShipmentProfileManager oMgr = new WMSShipmentProfileManager();
			// Unlike every other method here, the raw DOM input is passed without wrapping, and
			// the returned document is unwrapped without a null check.
			YFCDocument outDoc = oMgr.getShipmentProfileSummary(ctx, inDoc);		
			return outDoc.getDocument();
		} finally {
			reset();
		}
	}
	
	/*
	 * getZoneListForCount -- this API returns all the zones that need a physical count.
	 * The responsiblility of finding out the zones that need count has been passed on
	 * to agents or other processes that has knowledge on how often to count the zones.
         * @param env
	 * @param inDoc as follows: 
	 * <ZoneList>
	 *         <Zone LastUpdateUserId="yfstest" ZoneDesc="Z1" ZoneId="Z1"/>
	 *         <Zone LastUpdateUserId="yfstest" ZoneDesc="Z2" ZoneId="Z2"/>
	 *         <Zone LastUpdateUserId="yfstest" ZoneDesc="Z3" ZoneId="Z3"/>
	 * </ZoneList>	 
	 * @return returns the same structure as inDoc that was passed in. 
	 */
	public Document getZoneListForCount(YFSEnvironment env, Document inDoc){
		try{
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Zone selection is a static call; the caller gets back whatever document the helper
			// builds, or null when it returns none.
			YFCDocument returnDoc = WMSZoneListForCount.getZoneList(ctx, inpDoc );
			if (returnDoc != null)
				return returnDoc.getDocument();
			else
				return null;
		}
		finally{
			reset();
		}
	}	
	
	/**
	 * Passes the wrapped input to the static WMSManagePhysicalCount helper, which already returns
	 * a DOM Document, so no unwrapping is needed; the if/else returns that document or null
	 * unchanged.
	 */
	public Document managePhysicalCount(YFSEnvironment env, Document inDoc){
		try{
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			Document returnDoc = WMSManagePhysicalCount.managePhysicalCount(ctx, inpDoc );
			if (returnDoc != null)
				return returnDoc;
			else
				return null;
		}
		finally{
			reset();
		}
	}
	
	/**
	 * Same shape as managePhysicalCount: a static helper that returns a DOM Document directly,
	 * passed to the caller as is.
	 */
	public Document getPhysicalCountPlanList(YFSEnvironment env, Document inDoc){
		try{
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			Document returnDoc = WMSManagePhysicalCount.getPhysicalCountPlanList(ctx, inpDoc );
			if (returnDoc != null)
				return returnDoc;
			else
				return null;
		}
		finally{
			reset();
		}
	}
	
	/**
	 * Builds a WMSPhysicalCountPlanUtil per call and unwraps its YFCDocument result, returning
	 * null when the utility gives no document.
	 */
	public Document getCanActivitybePerformed(YFSEnvironment env, Document inDoc){
		try{
			YFSContext ctx = getContext(env);	
	        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	        WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil(); 
			YFCDocument returnDoc = oPCUtil.getCanActivitybePerformed(ctx, inpDoc );
			if (returnDoc != null)
				return returnDoc.getDocument();
			else
				return null;
		}
		finally{
			reset();
		}
	}

}
