/*
 * Creates, modifies, cancels and releases warehouse move requests from XML input documents,
 * persisting each change on a YFS_Move_Request record. Each public entry point takes the root
 * element, strips child elements and read-only attributes, and finds or creates the record through
 * getMoveRequestRecord and the transaction cache. Lines are then checked and applied through
 * WMSMoveRequestLineManager, and updateMoveRequestRecord reads the element onto the record and
 * writes it. Status gates the operations: modify and release need CREATED, and cancel refuses
 * CLOSED. Release asks a user exit first and hands the work to WMSReleaseManager. When raiseEvents
 * is false, events are queued in eventList for the caller instead of being raised.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSMoveRequestCreator;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateMoveRequestUE;
import com.pelmevel.wms.japi.ue.WMSCanReleaseMoveRequestUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.wms.util.WMSEventStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class WMSMoveRequestManager implements WMSMoveRequestCreator {
	/**
	 * Assigned only in cancelMoveRequest, where it is used to clean zero inventory records after
	 * the cancel is written.
	 */
	WMSExecutionLockManger _oLockManager=null;
	private YFSContext _oEnv = null;

	public WMSMoveRequestManager(YFSContext oEnv) {
		_oEnv = oEnv;
		init();
	}

	private void init() {
	}

	private YFSContext getContext() {
		return _oEnv;
	}

	/**
	 * True only for status CREATED. It gates modifyMoveRequest and, through isCreatedStatus,
	 * release, so both refuse a request in any other status.
	 */
	private boolean canModifyAll(YFS_Move_Request oMoveRequest) {
		return (YFCObject.equals(oMoveRequest.getStatus(), "CREATED"));
	}

	private boolean isCreatedStatus(YFS_Move_Request oMoveRequest) {
		return (canModifyAll(oMoveRequest));
	}

	private boolean isClosed(YFS_Move_Request oMoveRequest) {
		return (YFCObject.equals(oMoveRequest.getStatus(), "CLOSED"));
	}

	private boolean isReleased(YFS_Move_Request oMoveRequest) {
		return (YFCObject.equals(oMoveRequest.getStatus(), "RELEASED"));
	}

	/**
	 * Defaults generateTasks to true; the overloads below also default raiseEvents to true.
	 */
	public YFCDocument createMoveRequest(YFCDocument inDoc) {
		return createMoveRequest(inDoc,true);
	}

	@Override
	public YFCDocument createMoveRequest(YFCDocument inDoc, boolean generateTasks) {
		return createMoveRequest(inDoc,generateTasks,true);
	}

	/**
	 * Order matters: the user exit may rewrite or reject the input before lookup. Record lookup
	 * and duplicate check, then line checks, then the forced CREATED status and write, then the
	 * event, and only then an optional immediate release of the stored record.
	 */
	@Override
	public YFCDocument createMoveRequest(YFCDocument inDoc, boolean generateTasks, boolean raiseEvents) {
		init();

		// A null document is rejected with WMS00029 before any user exit or database work.
		if (YFCObject.isNull(inDoc)) {
			YFCException ex = new YFCException("WMS00029");
			throw ex;
		}

		YFCElement element = inDoc.getDocumentElement();
		// The exit's output replaces the element, so every later step reads the exit's document
		// rather than inDoc. A null result means the exit rejected the request, and the method
		// returns null with nothing created.
		element = handleUserExitForCreate(element,getContext());
		if(YFCObject.isNull(element))
			return null;
		// With bCreate true the lookup throws WMS00124 if a request with the same key, or the same
		// number and node, is already found; otherwise a new unsaved record comes back.
		YFS_Move_Request oMoveRequest = getMoveRequestRecord(element, true);
		// Kept on the record as an attribute so the release below can pass it on, because the
		// release builds a fresh element that otherwise would not carry it.
		oMoveRequest.setAttribute("AssumeLargeInventory", element.getAttribute("AssumeLargeInventory"));
		String sNode = element.getAttribute("Node");
		// In create mode each line inherits the header Node, ForActivityCode and any blank source
		// or target location from the header before the line manager builds it.
		checkMoveRequestLines(oMoveRequest.getMove_Request_LineList(), element, sNode, true);
		// Set after getMoveRequestRecord, because massageInputElement removes any caller-supplied
		// Status; a new request therefore always starts as CREATED.
		element.setAttribute("Status", "CREATED");
		updateMoveRequestRecord(oMoveRequest, element);

		// With raiseEvents false the event is queued through addEventToList so the caller can
		// fetch it from getEventList and raise it itself.
		if(raiseEvents)
			WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest,"CREATE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key(), oMoveRequest.getMoveRequestKeyDataTable());
		else
			addEventToList(oMoveRequest,"CREATE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key(), oMoveRequest.getMoveRequestKeyDataTable());
		
		YCPTemplateManager.getInstance().appendTemplate(getContext(), "createMoveRequest", inDoc);
		// Release runs only when the attribute is present and true. It passes the record already
		// in hand, so release skips a second lookup, and requireOutputDoc is false because the
		// create output is built below instead.
		if (element.hasAttribute("Release") && element.getBooleanAttribute("Release") ) {
			YFCDocument relDoc = YFCDocument.createDocument("MoveRequest");
			YFCElement relElement = relDoc.getDocumentElement();
			relElement.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
			relElement.setAttribute("AssumeLargeInventory", (String)oMoveRequest.getAttribute("AssumeLargeInventory"));
			releaseMoveRequest(relElement, oMoveRequest,false,generateTasks,raiseEvents);
		}
		// The output reflects the record after any release, so a released request comes back with
		// its new status.
		YFCDocument outDoc = getOutputDocument(oMoveRequest, element);
		return outDoc;
	}

	public YFCDocument modifyMoveRequest(YFCDocument inDoc) {
		init();
		YFCElement element = null;
		if (inDoc != null) {
			element = inDoc.getDocumentElement();
		}
		// isModify true keeps the MoveRequestLines child, because modify changes lines; the
		// Shipment, Wave, WorkOrder and status audit children are still removed.
		removeChildElements(element, true);
		YFS_Move_Request oMoveRequest = getMoveRequestRecord(element, false);
		if (this.cat.isDebugEnabled()) {
			this.cat.debug("Move Request No: " + oMoveRequest.getMove_Request_No());
			this.cat.debug("Move Request Status: " + oMoveRequest.getStatus());
		}
		// Any status other than CREATED is refused with WMS00135, which carries the current
		// status.
		if (!canModifyAll(oMoveRequest)) {
			String moveRequestStatus = oMoveRequest.getStatus();
			
			YFCException ex = new YFCException("WMS00135");
			// Number and node are copied from the record so loadErrorInformation can report them
			// even when the caller passed only MoveRequestKey.
			element.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
			element.setAttribute("Node", oMoveRequest.getNode_Key());
			loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance().getTableCode(),  ex);
			ex.setAttribute("Status", moveRequestStatus);
			throw ex;
		}

		// In modify mode lines without RequestQuantity are dropped first, and each remaining line
		// must carry an Action that is blank, MODIFY or CANCEL.
		checkMoveRequestLines(oMoveRequest.getMove_Request_LineList(), element, oMoveRequest.getNode_Key(), false);
		// Reason attributes belong to cancel; removing them keeps a modify from writing a reason
		// onto the record.
		element.removeAttribute("ReasonCode");
		element.removeAttribute("ReasonText");
		updateMoveRequestRecord(oMoveRequest, element);
		WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest, "MODIFY_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key());
		
		// The release reuses the record just updated and always raises its events and generates
		// tasks.
		if (!isReleased(oMoveRequest) && element.hasAttribute("Release")&& element.getBooleanAttribute("Release")) {
			YFCDocument relDoc = YFCDocument.createDocument("MoveRequest");
			YFCElement relElement = relDoc.getDocumentElement();
			relElement.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
			releaseMoveRequest(relElement, oMoveRequest,false,true,true);
		}
		
		// The request had to be CREATED to get this far. The release above raises its own event,
		// so this one is raised only for a request that reads RELEASED without that release.
		if (isReleased(oMoveRequest) && !(element.hasAttribute("Release") && element.getBooleanAttribute("Release"))) {
			Hashtable hTable = new Hashtable();
			hTable.putAll(element.getAttributes());
			hTable.put("ShipNode", oMoveRequest.getNode_Key());
			
			WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest, "RELEASE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key(), hTable);
		}
		return null;
	}

	/**
	 * Unlike modify and release, cancel accepts any status except CLOSED, so both CREATED and
	 * RELEASED requests can be cancelled.
	 */
	public YFCDocument cancelMoveRequest(YFCDocument inDoc) {
		init();
		_oLockManager=WMSExecutionLockManger.getInstance(getContext());
		YFCElement element = null;
		if (inDoc != null) {
			element = inDoc.getDocumentElement();
		}
		// isModify false also removes MoveRequestLines, so a cancel never applies line changes
		// from its input.
		removeChildElements(element, false);
		YFS_Move_Request oMoveRequest = getMoveRequestRecord(element, false);
		if (this.cat.isDebugEnabled()) {
			this.cat.debug("Move Request No: " + oMoveRequest.getMove_Request_No());
			this.cat.debug("Move Request Status: " + oMoveRequest.getStatus());
		}
		if (isClosed(oMoveRequest)) {
			String moveRequestStatus = oMoveRequest.getStatus();
			YFCException ex = new YFCException("WMS00134");
			element.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
			element.setAttribute("Node", oMoveRequest.getNode_Key());
			loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance().getTableCode(),  ex);
			ex.setAttribute("Status", moveRequestStatus);
			throw ex;
		}
		// Checked after the status gate: a closed request fails with WMS00134 even when no reason
		// is given.
		mandateReasonCode(element);
		// These are stripped so readXML cannot change the number, node, activity group or time
		// window of the request being cancelled; only the key, status and reason attributes are
		// left to write.
		element.removeAttribute("MoveRequestNo");
		element.removeAttribute("Node");
		element.removeAttribute("FromActivityGroup");
		element.removeAttribute("StartNoEarlierThan");
		element.removeAttribute("FinishNoLaterThan");

		element.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
		element.setAttribute("Status", "CANCELLED");
		updateMoveRequestRecord(oMoveRequest, element);
		
		cat.debug("cleaning zero inventory records");
		// Runs after the record is written with status CANCELLED.
		_oLockManager.cleanZeroInventoryRecords();
		
		if (YFCObject.equals(oMoveRequest.getStatus(),"CLOSED"))
		{
			WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest, "CANCEL_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key());
		}
		return null;
	}

	/**
	 * Defaults both requireOutputDoc and generateTasks to true.
	 */
	public YFCDocument releaseMoveRequest(YFCDocument inDoc) {
		return releaseMoveRequest(inDoc,true,true);
	}

	public YFCDocument releaseMoveRequest(YFCDocument inDoc, boolean requireOutputDoc,boolean generateTasks) {
		init();
		YFCElement element = null;
		if (inDoc != null) {
			element = inDoc.getDocumentElement();
		}
		// No record is passed, so the private overload looks it up from the element and raises
		// events directly.
		return releaseMoveRequest(element,null,requireOutputDoc,generateTasks,true);
	}

	/**
	 * Shared by the public release and by create and modify. Those two pass the record they
	 * already hold and use requireOutputDoc false so their own output is returned instead.
	 */
	private YFCDocument releaseMoveRequest(YFCElement element, YFS_Move_Request oMoveRequest, boolean requireOutputDoc,boolean generateTasks,boolean raiseEvents) 
	{
		// The user exit runs before the record lookup and status check; a null result means the
		// exit refused the release, and null is returned with nothing changed.
		YFCElement ueOutElement = handleUserExitForRelease(element,getContext(),oMoveRequest);
		if(YFCObject.isNull(ueOutElement))
			return null;
		if(requireOutputDoc)
			YCPTemplateManager.getInstance().appendTemplate(getContext(), "releaseMoveRequest", element.getOwnerDocument());
		// With bCreate false the lookup first requires MoveRequestKey, or MoveRequestNo with Node,
		// and throws WMS00063 otherwise.
		if(YFCObject.isNull(oMoveRequest))
			oMoveRequest = getMoveRequestRecord(element, false);
		removeChildElements(element, false);
		// Only CREATED requests are released; any other status, including RELEASED, fails with
		// WMS00136.
		if (!isCreatedStatus(oMoveRequest)) {
			String moveRequestStatus = oMoveRequest.getStatus();
			YFCException ex = new YFCException("WMS00136");
			element.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
			element.setAttribute("Node", oMoveRequest.getNode_Key());
			loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance().getTableCode(),  ex);
			ex.setAttribute("Status", moveRequestStatus);
			throw ex;
		}
		// Time window and reason attributes are removed so the status write below cannot change
		// them.
		element.removeAttribute("StartNoEarlierThan");
		element.removeAttribute("FinishNoLaterThan");
		element.removeAttribute("ReasonCode");
		element.removeAttribute("ReasonText");
		YFSEventManager oEventManager = null;
		try {
			oEventManager = new YFSEventManager();
			// XML tracing starts only when a HAS_EXCEPTIONS event is wanted; the finally block
			// ends it on every path, including exceptions from the release manager.
			if (oEventManager.isRaiseEventReqd(getContext(),"RELEASE_MOVE_REQUEST", "HAS_EXCEPTIONS"))
				YFCLogCategory.startXMLTrace();
			WMSReleaseManager oMgr = new WMSReleaseManager(getContext());
			// The release manager appends child elements to traceElem, and the loop below forwards
			// each child's Message attribute to the XML trace.
			YFCDocument traceDoc = YFCDocument.createDocument("Trace");
			YFCElement traceElem = traceDoc.getDocumentElement();
			YFCDocument outDoc = oMgr.releaseMoveRequest(oMoveRequest, element, requireOutputDoc,traceElem,generateTasks);
			Iterator i = traceElem.getChildren();
			while (i.hasNext()) {
				YFCElement logMsg = (YFCElement) i.next();
				this.cat.xmltrace(logMsg.getAttribute("Message"));
			}
			// If the release manager flagged exceptions, no Status is set, so the status read back
			// after the write decides which event fires.
			if(!YFCObject.equals(oMoveRequest.getHas_Exceptions(),"Y"))
				element.setAttribute("Status", "RELEASED");
			updateMoveRequestRecord(oMoveRequest, element);
			// Event key data is every attribute of the element plus ShipNode from the record's
			// node.
			Hashtable hTable = new Hashtable();
			hTable.putAll(element.getAttributes());
			hTable.put("ShipNode", oMoveRequest.getNode_Key());
			// RELEASED raises ON_SUCCESS; otherwise a Has_Exceptions of Y raises HAS_EXCEPTIONS;
			// if neither holds, no event is raised or queued.
			if(YFCObject.equals(oMoveRequest.getStatus(), "RELEASED")){
				if(raiseEvents)
					WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest, "RELEASE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key(), hTable);
				else
					addEventToList(oMoveRequest, "RELEASE_MOVE_REQUEST", "ON_SUCCESS", oMoveRequest.getNode_Key(), hTable);
			}
			else if(YFCObject.equals(oMoveRequest.getHas_Exceptions(),"Y")){
				if(raiseEvents)
					WMSEventBridge.raiseEntityEvent(getContext(), oMoveRequest, "RELEASE_MOVE_REQUEST", "HAS_EXCEPTIONS", oMoveRequest.getNode_Key(), hTable, true);
				else
					addEventToList(oMoveRequest, "RELEASE_MOVE_REQUEST", "HAS_EXCEPTIONS", oMoveRequest.getNode_Key(), hTable);
			}
			return outDoc;
			
		} finally {
			YFCLogCategory.endXMLTrace();
		}
	}
	
	/**
	 * isNew is read before the write, so only a record inserted by this call is added to the same
	 * transaction cache that getMoveRequestRecord reads from.
	 */
	private void updateMoveRequestRecord(YFS_Move_Request oMoveRequest, YFCElement element) {
		boolean isNew = oMoveRequest.isNewRecord();
		
		oMoveRequest.readXML(element);
		oMoveRequest.updateRecursive();
		
		if(isNew) {
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(getContext());
			cache.addMoveRequestToCache(oMoveRequest);
		}
	}

	/**
	 * The first child of an optional Template element shapes the output; with no Template, getXML
	 * receives null.
	 */
	private YFCDocument getOutputDocument(YFS_Move_Request oMoveRequest, YFCElement element) {
		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement elemTemplate = element.getChildElement("Template");
		if (elemTemplate != null)
			elemTemplate = elemTemplate.getFirstChildElement();
		YFCElement outElem = oMoveRequest.getXML(outDoc, elemTemplate);
		outDoc.appendChild(outElem);
		return outDoc;
	}

	/**
	 * Removes child elements that the request record does not take through readXML.
	 * MoveRequestLines is kept only when isModify is true.
	 */
	private void removeChildElements(YFCElement element, boolean isModify) {
		YFCElement statusAuditsElement = element.getChildElement("MoveRequestStatusAudits");
		YFCElement linesElement = element.getChildElement("MoveRequestLines");
		YFCElement shipmentElement = element.getChildElement("Shipment");
		YFCElement waveElement = element.getChildElement("Wave");
		YFCElement workOrderElement = element.getChildElement("WorkOrder");
		if (!YFCObject.isNull(statusAuditsElement))
			element.removeChild(statusAuditsElement);
		if ((!isModify) && (!YFCObject.isNull(linesElement)))
			element.removeChild(linesElement);
		if (!YFCObject.isNull(shipmentElement))
			element.removeChild(shipmentElement);
		if (!YFCObject.isNull(waveElement))
			element.removeChild(waveElement);
		if (!YFCObject.isNull(workOrderElement))
			element.removeChild(workOrderElement);
	}

	/**
	 * Throws WMS00240 with Action CANCEL when ReasonCode is blank.
	 */
	private void mandateReasonCode(YFCElement element) {
		String sReasonCode = element.getAttribute("ReasonCode");

		if (YFCObject.isVoid(sReasonCode)) {
			YFCException ex = new YFCException("WMS00240");
			loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance().getTableCode(), ex);
			ex.setAttribute("Action", "CANCEL");
			ex.setAttribute("ReasonCode", sReasonCode);
			throw ex;
		}
	}

	/**
	 * Shared lookup for every operation. LPN attributes are normalised and mandatory attributes
	 * checked before the cache lookup, and massageInputElement then prepares the element for
	 * readXML against the found or new record.
	 */
	private YFS_Move_Request getMoveRequestRecord(YFCElement element, boolean bCreate) {
		WMSLPNTypeHelper.getInstance().massageInputElement(getContext(), element, false);
		mandatoryAttributesPassed(element, bCreate);
		String sMoveRequestKey = element.getAttribute("MoveRequestKey");
		String sMoveRequestNo = element.getAttribute("MoveRequestNo");
		String sNode = element.getAttribute("Node");
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(getContext());
		// Finds the request by key, or by number and node; the last argument is true for every
		// operation except create.
		YFS_Move_Request oMoveRequest = cache.getMoveRequest(getContext(), sMoveRequestKey, sMoveRequestNo, sNode, !bCreate);
		if (bCreate) {
			if (!YFCObject.isNull(oMoveRequest)) {
				YFCException ex = new YFCException("WMS00124");
				loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance()
										  .getTableCode(),ex);
				ex.setAttribute("Action", "CREATE");
				throw ex;
			}
			oMoveRequest = YFS_Move_Request.newInstance(getContext());
		}
		massageInputElement(element, oMoveRequest);
		return oMoveRequest;
	}

	/**
	 * Does nothing when the element has no MoveRequestLines child. Create builds new lines from
	 * the header defaults; modify dispatches each line by its Action.
	 */
	private void checkMoveRequestLines(List oMoveRequestLineList, YFCElement element, String sNode, boolean bCreate) {
		if (!YFCObject.isNull(element) && !YFCObject.isNull(element.getChildElement("MoveRequestLines"))) {
			WMSMoveRequestLineManager oMgr = new WMSMoveRequestLineManager(getContext());
			YFS_Move_Request_Line oMoveRequestLine = null;
			String sSourceLocation = element.getAttribute("SourceLocationId");
			String sTargetLocation = element.getAttribute("TargetLocationId");
			String sActivityCode = element.getAttribute("ForActivityCode");
			// Modify first drops lines that carry no RequestQuantity, so only lines with a
			// quantity change reach the line manager.
			if(!bCreate)
			massageMoveRequestLines(element);
			
			YFCElement lineList = element.getChildElement("MoveRequestLines");
			Iterator oIter = lineList.getChildren();
			while(oIter.hasNext()){
				YFCElement lineElement = (YFCElement)oIter.next();
				
				// Bundle and load-kit items cannot be moved
				if(!YFCObject.isVoid(lineElement.getAttribute("EnterpriseCode"))
						&& !YFCObject.isVoid(lineElement.getAttribute("ItemId")) 
						&& !YFCObject.isVoid(lineElement.getAttribute("UnitOfMeasure"))){
					// The item is looked up under the enterprise's catalog organization code, not
					// the enterprise code itself. A line missing any of EnterpriseCode, ItemId or
					// UnitOfMeasure skips this check, and an item that is not found passes.
					String sOrgCode = lineElement.getAttribute("EnterpriseCode");
					YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sOrgCode);
					String sCatOrg = oOrg.getCatalog_Organization_Code();
					PLTQueryBuilder bldr = new PLTQueryBuilder();
					bldr.appendString("ORGANIZATION_CODE", "=", sCatOrg);
					bldr.appendAND();
					bldr.appendString("ITEM_ID", "=", lineElement.getAttribute("ItemId"));
					bldr.appendAND();
					bldr.appendString("UOM", "=", lineElement.getAttribute("UnitOfMeasure"));
					YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithWhere(getContext(),bldr);
					if(!YFCObject.isVoid(oItem)){
						String sKitCode = oItem.getKit_Code();
						if(YFCObject.equals(sKitCode,"BUNDLE") || YFCObject.equals(sKitCode,"LK")){
							YFCException ex = new YFCException("WMS83_007");
							ex.setAttribute("ItemId", lineElement.getAttribute("ItemId"));
							ex.setAttribute("UnitOfMeasure", lineElement.getAttribute("UnitOfMeasure"));
							ex.setAttribute("EnterpriseCode", sOrgCode);
							throw ex;
						}
					}          
				}
				// Header values are pushed down only on create. A modify line keeps what it
				// carries.
				if(bCreate) {
					lineElement.setAttribute("Node", sNode);
					lineElement.setAttribute("ForActivityCode", sActivityCode);
					loadSourceTargetLocations(sSourceLocation, sTargetLocation, lineElement);
				}

				if (this.cat.isDebugEnabled()){	
					cat.debug("bCreate :"+bCreate);
					cat.debug("oMoveRequestLineList.size(): "+oMoveRequestLineList.size());
				}
				
				// The list passed here is the record's current line list, used by the line manager
				// to find or build the line.
				oMoveRequestLine = oMgr.getMoveRequestLine(oMoveRequestLineList, lineElement, bCreate);
				if(!bCreate) {
					String action = lineElement.getAttribute("Action");
					// A blank Action counts as MODIFY; any value other than MODIFY or CANCEL fails
					// with WMS00137 and stops the whole request.
					if(YFCObject.isVoid(action) || (YFCObject.equals(action, "MODIFY")))
						oMgr.modifyMoveRequestLine(oMoveRequestLine, lineElement);
					else if(YFCObject.equals(action, "CANCEL"))
						oMgr.cancelMoveRequestLine(oMoveRequestLine, lineElement);
					else {
						YFCException ex = new YFCException("WMS00137");
						loadErrorInformation(lineElement, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);
						ex.setAttribute("Action", action);
						throw ex;
					}
				}else if(!YFCObject.isVoid(oMoveRequestLine.getMove_Request_Line_Key()))
					oMoveRequestLineList.add(oMoveRequestLine);
			}
			if(bCreate)
			oMoveRequestLineList.clear();
		}
	}
	
	// Drops modify lines that carry no RequestQuantity
	private void massageMoveRequestLines(YFCElement moveRequestElem)
	{
		YFCElement lineList = moveRequestElem.getChildElement("MoveRequestLines");
		Iterator oIter = lineList.getChildren();
		while(oIter.hasNext()){
			YFCElement lineElement = (YFCElement)oIter.next();
			String action = lineElement.getAttribute("Action");
			// Lines whose Action is CANCEL are kept even without RequestQuantity.
			if((YFCObject.isVoid(action) || (YFCObject.equals(action, "MODIFY"))) && !lineElement.hasAttribute("RequestQuantity"))
				lineList.removeChild(lineElement);
		}
	}
	
	/**
	 * Header locations fill only blank line values. For example, header SourceLocationId A with a
	 * line source of B keeps B, while a line with no source gets A.
	 */
	private void loadSourceTargetLocations(String sSourceLocation,String sTargetLocation, YFCElement lineElement) {
		if(YFCObject.isVoid(lineElement.getAttribute("SourceLocationId")) && !YFCObject.isVoid(sSourceLocation))
			lineElement.setAttribute("SourceLocationId", sSourceLocation);
		if(YFCObject.isVoid(lineElement.getAttribute("TargetLocationId")) && !YFCObject.isVoid(sTargetLocation))
			lineElement.setAttribute("TargetLocationId", sTargetLocation);
	}

	/**
	 * Create needs a MoveRequestLines element with at least one child, a Node, and either
	 * FromActivityGroup or ForActivityCode; failing any of these throws WMS00063. Other operations
	 * need only the identifying keys checked by validateEntityKeys.
	 */
	private void mandatoryAttributesPassed(YFCElement element, boolean bCreate) {
		YFCException ex = new YFCException("WMS00063");
		if (bCreate) {
			YFCElement requestLines = element.getChildElement("MoveRequestLines");
			// A MoveRequestLines element with no children is treated as missing.
			requestLines = YFCObject.isNull(requestLines) ? null : (requestLines.getChildren().hasNext() ? requestLines : null);
			if ((YFCObject.isNull(requestLines))|| (YFCObject.isVoid(element.getAttribute("Node")))
												|| (YFCObject.isVoid(element.getAttribute("FromActivityGroup")) && YFCObject.isVoid(element.getAttribute("ForActivityCode")))){
			
				if(!YFCObject.isNull(requestLines)) 
					ex.setAttribute("Child Element: MoveRequestLines", requestLines.toString());
				else 
					ex.setAttribute("MoveRequestLines", null);
				ex.setAttribute("FromActivityGroup", element.getAttribute("FromActivityGroup"));
				ex.setAttribute("ForActivityCode", element.getAttribute("ForActivityCode"));
				loadErrorInformation(element, YFS_Move_RequestDBHome.getInstance().getTableCode(), ex);
				throw ex;
			}
		} else
			validateEntityKeys(element, YFS_Move_RequestDBHome.getInstance().getTableCode());
	}

	/**
	 * For an existing record, number and node are removed and the key pinned so readXML cannot
	 * move the request; a new record drops reason attributes. Status and HasExceptions are always
	 * removed so only this class sets them. Once a request is tasked, its activity, priority, time
	 * window and shipment, wave and work order links are removed unchanged.
	 */
	private void massageInputElement(YFCElement element, YFS_Move_Request oMoveRequest) {
		boolean bIsTasked = false;
		if (!oMoveRequest.isNewRecord()) {
			// Tasked means RELEASED, or flagged with exceptions while the record reports it is
			// tasked.
			bIsTasked = hasTasks(oMoveRequest);
			element.removeAttribute("MoveRequestNo");
			element.removeAttribute("Node");
			element.setAttribute("MoveRequestKey", oMoveRequest.getMove_Request_Key());
		} else {
			element.removeAttribute("ReasonCode");
			element.removeAttribute("ReasonText");
		}
		if (bIsTasked) {
			element.removeAttribute("FromActivityGroup");
			element.removeAttribute("ForActivityCode");
			element.removeAttribute("Priority");
			element.removeAttribute("ShipmentKey");
			element.removeAttribute("WaveKey");
			element.removeAttribute("WorkOrderKey");
			element.removeAttribute("StartNoEarlierThan");
			element.removeAttribute("FinishNoLaterThan");
		}
		element.removeAttribute("Status");
		element.removeAttribute("HasExceptions");
		// Blank time-window attributes are removed rather than passed to readXML as empty values.
		if (YFCObject.isVoid(element.getAttribute("StartNoEarlierThan"))) {
			element.removeAttribute("StartNoEarlierThan");
		}
		if (YFCObject.isVoid(element.getAttribute("FinishNoLaterThan"))) {
			element.removeAttribute("FinishNoLaterThan");
		}
		YFCElement statusAuditListElement = element.getChildElement("MoveRequestStatusAudits");
		if (!YFCObject.isNull(statusAuditListElement)) {
			element.removeChild(statusAuditListElement);
		}
		// For each of Shipment, Wave and WorkOrder the pattern is the same: an explicit key must
		// exist (WMS00002), otherwise the child element's number is resolved to a key. Either way
		// the child element is removed before readXML.
		YFCElement shipmentElement = element.getChildElement("Shipment");
		if (YFCObject.isVoid(element.getAttribute("ShipmentKey"))) {
			if ((!YFCObject.isNull(shipmentElement)) && (!bIsTasked)) {
				loadShipmentKey(element, shipmentElement, oMoveRequest);
			}
		} else if (!bIsTasked) {
			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithPK(getContext(), element.getAttribute("ShipmentKey"));
			
			if (YFCObject.isNull(oShipment)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_ShipmentDBHome.getInstance().getTableCode());
				ex.setAttribute("ShipmentKey",element.getAttribute("ShipmentKey"));
				throw ex;
			}
		}
		if (!YFCObject.isNull(shipmentElement)) {
			element.removeChild(shipmentElement);
		}
		YFCElement waveElement = element.getChildElement("Wave");
		if (YFCObject.isVoid(element.getAttribute("WaveKey"))) {
			if ((!YFCObject.isNull(waveElement)) && (!bIsTasked))
				loadWaveKey(element, waveElement, oMoveRequest);
		}
		else if(!bIsTasked){
			YFS_Wave oWave = YFS_WaveDBHome.getInstance().selectWithPK(getContext(), element.getAttribute("WaveKey"));
			
			if (YFCObject.isNull(oWave)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_Wave.getTableCode());
				ex.setAttribute("WaveKey",element.getAttribute("WaveKey"));
				throw ex;
			}
		}
		if (!YFCObject.isNull(waveElement)) {
			element.removeChild(waveElement);
		}
		YFCElement workOrderElement = element.getChildElement("WorkOrder");
		if (YFCObject.isVoid(element.getAttribute("WorkOrderKey"))) {
			if ((!YFCObject.isNull(workOrderElement))	&& (!bIsTasked))
				loadWorkOrderKey(element, workOrderElement, oMoveRequest);
		}
		else if(!bIsTasked){
			YFS_Work_Order oWorkOrder = YFS_Work_OrderDBHome.getInstance().selectWithPK(getContext(), element.getAttribute("WorkOrderKey"));
			
			if (YFCObject.isNull(oWorkOrder)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_Work_Order.getTableCode());
				ex.setAttribute("WorkOrderKey",element.getAttribute("WorkOrderKey"));
				throw ex;
			}
		}
		if (!YFCObject.isNull(workOrderElement))
			element.removeChild(workOrderElement);
	}

	/**
	 * Uses the input Node for a new record and the stored node otherwise. A blank WorkOrderNo
	 * leaves WorkOrderKey unset. The list is capped at 2 rows, enough to tell none (WMS00002) from
	 * more than one (WMS00003).
	 */
	private void loadWorkOrderKey(YFCElement element,
			YFCElement workOrderElement, YFS_Move_Request oMoveRequest) {
		String sNode = (oMoveRequest.isNewRecord()) ? element.getAttribute("Node") : oMoveRequest.getNode_Key();
		workOrderElement.setAttribute("NodeKey", sNode);
		String sWorkOrderNo = workOrderElement.getAttribute("WorkOrderNo");
		String sEnterpriseCode = workOrderElement.getAttribute("EnterpriseCode");
		if (!YFCObject.isVoid(sWorkOrderNo)) {
			PLTQueryBuilder	sWhere = getPLTQBForWOList(sNode,sWorkOrderNo,sEnterpriseCode);
			List workOrderList = YFS_Work_OrderDBHome.getInstance().listWithWhere(getContext(), sWhere,2);
			if(workOrderList.size() == 0){
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_Work_Order.getTableCode());
				ex.setAttribute("WorkOrderNo",sWorkOrderNo);
				ex.setAttribute("NodeKey",sNode);
				ex.setAttribute("EnterpriseCode",sEnterpriseCode);
				throw ex;
			}
			if(workOrderList.size() > 1){
				YFCException ex = new YFCException("WMS00003");
				ex.setAttribute("TableName",YFS_Work_Order.getTableCode());
				ex.setAttribute("WorkOrderNo",sWorkOrderNo);
				ex.setAttribute("NodeKey",sNode);
				ex.setAttribute("EnterpriseCode",sEnterpriseCode);
				throw ex;
			}
			YFS_Work_Order oWorkOrder = (YFS_Work_Order)workOrderList.get(0);
			element.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
		}
	}

	/**
	 * Matches on work order number and node, adding enterprise only when one is given, which is
	 * why several rows can match.
	 */
	PLTQueryBuilder getPLTQBForWOList(String sNode,String sWorkOrderNo,String sEnterpriseCode)	{
		PLTQueryBuilder	sWhere = new PLTQueryBuilder();
		sWhere.appendString("WORK_ORDER_NO", "=",sWorkOrderNo);
		sWhere.appendAND();
		sWhere.appendString("NODE_KEY", "=",sNode);
		if(!YFCObject.isVoid(sEnterpriseCode))	{
			sWhere.appendAND();
			sWhere.appendString("ENTERPRISE_CODE", "=",sEnterpriseCode);
		}

		return sWhere;
	}

	/**
	 * A blank WaveNo leaves WaveKey unset; a wave number with no match at the node fails with
	 * WMS00002.
	 */
	private void loadWaveKey(YFCElement element, YFCElement waveElement,
			YFS_Move_Request oMoveRequest) {
		String sNode = (oMoveRequest.isNewRecord()) ? element.getAttribute("Node") : oMoveRequest.getNode_Key();
		waveElement.setAttribute("Node", sNode);
		String sWaveNo = waveElement.getAttribute("WaveNo");
		if (!YFCObject.isVoid(sWaveNo)) {
			PLTQueryBuilder	builder = getPLTQBForWave(sNode,sWaveNo);
			YFS_Wave oWave = YFS_WaveDBHome.getInstance().selectWithWhere(getContext(), builder);

			if (YFCObject.isNull(oWave)) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_Wave.getTableCode());
				ex.setAttribute("WaveNo",sWaveNo);
				ex.setAttribute("Node",sNode);
				throw ex;
			}
			element.setAttribute("WaveKey",oWave.getWave_Key());
		}
	}

	/**
	 * Matches wave number and node only.
	 */
	PLTQueryBuilder	 getPLTQBForWave(String sNode, String sWaveNo) {
		PLTQueryBuilder	builder = new PLTQueryBuilder();
		builder.appendString("WAVE_NO", "=",sWaveNo);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=",sNode);
		return builder;
	}

	/**
	 * Same node choice as the work order lookup. Exactly one matching shipment is required: none
	 * gives WMS00002, two or more give WMS00003, and the error carries the shipment element's
	 * identifiers.
	 */
	private void loadShipmentKey(YFCElement element, YFCElement shipmentElement, YFS_Move_Request oMoveRequest) {
		String sNode = (oMoveRequest.isNewRecord()) ? element.getAttribute("Node") : oMoveRequest.getNode_Key();
		shipmentElement.setAttribute("ShipNode", sNode);
		String sShipmentNo = shipmentElement.getAttribute("ShipmentNo");
		String sSellerOrganizationCode = shipmentElement.getAttribute("SellerOrganizationCode");
		if (!YFCObject.isVoid(sShipmentNo)) {
			List shipmentList = getShipmentList(sNode, sShipmentNo, sSellerOrganizationCode);
			if (shipmentList.size() != 1) {
				YFCException ex = null;
				if (shipmentList.size() == 0) 	
					ex = new YFCException("WMS00002");
				else
					ex = new YFCException("WMS00003");
				loadErrorInformation(shipmentElement, YFS_ShipmentDBHome
						.getInstance().getTableCode(), ex);
				throw ex;
			}
			YFS_Shipment oShipment = (YFS_Shipment) shipmentList.get(0);
			element.setAttribute("ShipmentKey",oShipment.getShipment_Key());
		}
	}

	private List getShipmentList(String sNode, String sShipmentNo,
			String sSellerOrganizationCode) {
		PLTQueryBuilder builder = getPLTQBForShipmentList( sNode, sShipmentNo, sSellerOrganizationCode);
		// The 2-row cap is enough for the caller to tell one match from several.
		return YFS_ShipmentDBHome.getInstance().listWithWhere(getContext(),builder,2);
	}

	/**
	 * Seller organization narrows the match only when it is given.
	 */
	PLTQueryBuilder getPLTQBForShipmentList( String sNode, String sShipmentNo,
			String sSellerOrganizationCode){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIPNODE_KEY", "=",sNode);
		builder.appendAND();
		builder.appendString("SHIPMENT_NO", "=", sShipmentNo);
		if (!YFCObject.isVoid(sSellerOrganizationCode)) {
			builder.appendAND();
			builder.appendString("SELLER_ORGANIZATION_CODE","=", sSellerOrganizationCode);
		}
		return builder;
	}
	
	/**
	 * Chooses the check by table code: a request needs its key, or number with node; a line needs
	 * its line key; a status audit needs its audit key, or request key with NewStatus. Other table
	 * codes pass unchecked. Failures throw WMS00063.
	 */
	public void validateEntityKeys(YFCElement element, String tableCode) {
		YFCException ex = new YFCException("WMS00063");
		if (YFCObject.equals(tableCode, YFS_Move_RequestDBHome.getInstance()
				.getTableCode())) {
			if (YFCObject.isVoid(element.getAttribute("MoveRequestKey"))
					&& (YFCObject.isVoid(element.getAttribute("MoveRequestNo")) || (YFCObject.isVoid(element.getAttribute("Node")))))
			{
				loadErrorInformation(element, tableCode, ex);
				throw ex;
			}
			return;
		}
		if (YFCObject.equals(tableCode,YFS_Move_Request_LineDBHome.getInstance().getTableCode())) {
			if (YFCObject.isVoid(element.getAttribute("MoveRequestLineKey"))) {
				loadErrorInformation(element, tableCode,ex);
				throw ex;
			}
			return;
		}
		if (YFCObject.equals(tableCode,YFS_Move_Request_Status_AuditDBHome.getInstance().getTableCode())) {
			if (YFCObject.isVoid(element.getAttribute("MoveRequestStatusAuditKey"))&& (YFCObject.isVoid(element.getAttribute("MoveRequestKey")) || (YFCObject.isVoid(element.getAttribute("NewStatus")))))
			{
				loadErrorInformation(element, tableCode, ex);
				throw ex;
			}
			return;
		}
	}

	/**
	 * Adds TableName when a table code is given, then the identifying attributes of that table
	 * taken from the element; for any other table only TableName is set.
	 */
	public void loadErrorInformation(YFCElement element, String tableCode, YFCException ex) {
		if (!YFCObject.isVoid(tableCode))
			ex.setAttribute("TableName", tableCode);
		if (YFCObject.equals(tableCode, YFS_Move_RequestDBHome.getInstance().getTableCode())) {
			ex.setAttribute("MoveRequestKey",element.getAttribute("MoveRequestKey"));
			ex.setAttribute("Node",element.getAttribute("Node"));
			ex.setAttribute("MoveRequestNo",element.getAttribute("MoveRequestNo"));
			return;
		}
		if (YFCObject.equals(tableCode,YFS_Move_Request_LineDBHome.getInstance().getTableCode())) {
			ex.setAttribute("MoveRequestLineKey",element.getAttribute("MoveRequestLineKey"));
			return;
		}
		if (YFCObject.equals(tableCode,YFS_Move_Request_Status_AuditDBHome.getInstance().getTableCode())) {
			ex.setAttribute( "MoveRequestStatusAuditKey",element.getAttribute("MoveRequestStatusAuditKey"));
			ex.setAttribute("MoveRequestKey",element.getAttribute("MoveRequestKey"));
			ex.setAttribute("OldStatus",element.getAttribute("OldStatus"));
			ex.setAttribute("NewStatus",element.getAttribute("NewStatus"));
			return;
		}
		if (YFCObject.equals(tableCode, YFS_ShipmentDBHome.getInstance().getTableCode())) {
			ex.setAttribute("ShipNode",element.getAttribute("ShipNode"));
			ex.setAttribute("ShipmentNo",element.getAttribute("ShipmentNo"));
			ex.setAttribute("SellerOrganizationCode",element.getAttribute("SellerOrganizationCode"));
			return;
		}
	}

	/**
	 * Drives bIsTasked in massageInputElement, which freezes scheduling and link attributes once
	 * work exists.
	 */
	private boolean hasTasks(YFS_Move_Request oMoveRequest) {
		return (isReleased(oMoveRequest))
				|| ((YFCObject.equals(oMoveRequest.getHas_Exceptions(), "Y")) && (oMoveRequest.isTasked())); 
	}

    /**
     * Returns the element unchanged when no exit is configured. Otherwise the exit's output
     * document replaces it, RejectRequest true turns into null, and exit failures are wrapped as
     * WMS00069.
     */
    private YFCElement handleUserExitForCreate(YFCElement element, YFSContext oEnv){
        WMSBeforeCreateMoveRequestUE ue = null;
        try {
            ue = (WMSBeforeCreateMoveRequestUE)YFSUserExitHelper.getUserExit(oEnv, "", "wms.ue.beforeCreateMoveRequest.class");
            if (ue == null)
                return element;

            ((WMSUserExitProxy)ue).setDefaultErrorCode("WMS00069");
            Document ueout = ue.beforeCreateMoveRequest(oEnv,element.getOwnerDocument().getDocument());
            YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
            element = docUE.getDocumentElement();
            if(!YFCObject.isNull(element.getAttribute("RejectRequest")) && element.getBooleanAttribute("RejectRequest"))
	        	return null;	
            return element;
        }catch(YFSUserExitException e) {
            throw new YFCException(e, "WMS00069");
        }
    }

    /**
     * The stored request is read by the element's key; its shipment's enterprise, or else its work
     * order's, decides which exit is loaded. A CanReleaseMoveRequest that is absent or true lets
     * the release go on with the exit's output; false returns null.
     */
    private YFCElement handleUserExitForRelease(YFCElement element, YFSContext oEnv,YFS_Move_Request moveRequest){
    	String eCode="";

    	cat.debug("WMSCanReleaseMoveRequestUE : Input Element->"+element);
    	YFS_Move_Request eMoveRequest = YFS_Move_RequestDBHome.getInstance().selectWithKey(oEnv,element);
    	if(!YFCObject.isNull(eMoveRequest)){
    		YFS_Shipment oShipment = eMoveRequest.getShipment();
    		if(!YFCObject.isNull(oShipment))
    			eCode=oShipment.getEnterprise_Code();
    		else{
    			YFS_Work_Order oWorkOrder = eMoveRequest.getWork_Order();
    			if(!YFCObject.isNull(oWorkOrder))
    			eCode=oWorkOrder.getEnterprise_Code();
        	}
    	}
		cat.debug("WMSCanReleaseMoveRequestUE : Enterprise Code->"+eCode);

        WMSCanReleaseMoveRequestUE ue = null;
        try {
			// With an enterprise code the exit is resolved for that enterprise; otherwise it is
			// taken from the context.
			if(!YFCObject.isNull(eCode))
				ue = (WMSCanReleaseMoveRequestUE)YFSUserExitHelper.getUserExit(oEnv, eCode, "wms.ue.canReleaseMoveRequest.class");
			else
				ue = (WMSCanReleaseMoveRequestUE)oEnv.getUserExit("wms.ue.canReleaseMoveRequest.class");

            if (ue == null)
                return element;

            ((WMSUserExitProxy)ue).setDefaultErrorCode("WMS00069");
            Document ueout = ue.canReleaseMoveRequest(oEnv,element.getOwnerDocument().getDocument());
            YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
            element = docUE.getDocumentElement();
            if(YFCObject.isNull(element.getAttribute("CanReleaseMoveRequest"))||
			   element.getBooleanAttribute("CanReleaseMoveRequest"))
			   return element;
         	return null;
        }catch(YFSUserExitException e) {
            throw new YFCException(e, "WMS00069");
        }
	}	
	
    /**
     * Filled only when raiseEvents is false; getEventList returns this same list, so the caller
     * sees each event queued by calls on this instance.
     */
    private List eventList = new ArrayList();
    private YFCLogCategory cat = YFCLogCategory.instance(WMSMoveRequestManager.class.getName());
    
	@Override
	public List getEventList() {
		return eventList;
	}
	/**
	 * Queues an event with the same entity, transaction, event id, node and key data that a direct
	 * raise would have used.
	 */
	public void addEventToList(YFCEntity oEntity, String transactionId, String eventId, String shipNode, Hashtable keyDataTable) 
	{
		WMSEventStruct oEvent = new WMSEventStruct();
		oEvent.setEntity(oEntity);
		oEvent.setEventId(eventId);
		oEvent.setKeyDataTable(keyDataTable);
		oEvent.setShipNode(shipNode);
		oEvent.setTransactionId(transactionId);
			
		eventList.add(oEvent);
	}
}
