package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WMSCountManager {

	/**
	 * Category associated with the class.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCountManager.class);

	/**
	 * Environment object which is the first parameter to be passed to any
	 * database operation.
	 */

	private YFSContext _oEnv = null;

	/**
	 * Input XML Element, kept for use by the methods of the class.
	 */

	YFCElement _inpElement = null;

	/**
	 * CountUtil object holding the count request related information required
	 * by a single method run.
	 */

	WMSCountUtil _oCountUtil = null;

	/**
	 * Helper object for formatting amounts / currencies. This object is
	 * initialized in recordCountResult().
	 */

	private YFCCurrencyUtils _oCurrencyUtil = null;

	/**
	 * Helper object of class WMSCountStatusManager, used for the status
	 * changes of the count request.
	 */

	private WMSCountStatusManager _oCountStatusManager = null;

	/**
	 * Records the count result passed in the input. Serial ranges in the input
	 * are expanded into one count result per serial, the input is validated,
	 * any existing count result for the task is deleted, and the new count
	 * result is processed. The output is built from the template.
	 * 
	 * @param ctx -
	 *            Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc -
	 *            Input Document.
	 * @return - Output Document.
	 * 
	 */
	public YFCDocument recordCountResult(YFSContext ctx, YFCDocument inpDoc)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("recordCountResult");
		try
		{

			cat.debug("In record count result. ",
					"Printing input xml", inpDoc.getDocumentElement());

			YFCElement inElem = inpDoc.getDocumentElement();
			// Runs before init, so everything init reads from inpDoc already has one count result
			// per serial instead of SerialRange elements.
			handleSerialRange(ctx, inElem);
			/**
			 * Performs pre-check operations etc.
			 */
			init(ctx, inpDoc, true);

			// Reads _oCountUtil, so it must come after init.
			validateForPhysicalCount();
			/**
			 * Initialize the currency util object.
			 */
			_oCurrencyUtil = new YFCCurrencyUtils();
			/**
			 * Appends the recordCountResult template to the input XML.
			 */
			YCPTemplateManager.getInstance().appendTemplate(ctx,
					"recordCountResult", inpDoc);

			/**
			 * Gets the root element for the template XML.
			 */

			YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");

			// The template is looked for under the Template child that appendTemplate adds to the
			// input.
			if (templateRootElem == null)
			{
				throw new YFCException("WMS00026", "recordCountResult");
			}
			YFCElement templateResultList = templateRootElem
					.getChildElement("RecordCountResult");

			// Any earlier result for the task is deleted before processing, so the task never
			// holds both the old and the new result; a status check follows only when one was
			// deleted.
			boolean updatingCount = deleteCountResultForTaskIfExist(ctx, _inpElement
					.getAttribute("TaskId"));
			if(updatingCount)
			{
			cat.debug("updating Count?? :: "+updatingCount);
			validateCountReqStatusForUpdate(ctx);
			}

			processCountResult(_inpElement);

			YFCDocument outDoc = getRecordCountResultOutput(templateResultList);

			return outDoc;
		}finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("recordCountResult");
		}
	}	

	/**
	 * Replaces each SerialRange element of the input with one count result
	 * element per serial number of the range.
	 */
	private void handleSerialRange(YFSContext ctx, YFCElement inElem)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("handleSerialRange");
		if(!YFCObject.isVoid(inElem.getElementsByTagName("SerialRange")))
		{
			YFCNodeList<YFCElement> eSerialRange = inElem.getElementsByTagName("SerialRange");
			// The loop ends only because each pass either removes item(0) from its parent at line
			// 177 or throws, so the list shrinks and the next pass sees the next SerialRange.
			while(eSerialRange.getLength()>0)
			{
				YFCElement serialElem = (YFCElement)eSerialRange.item(0);
				YFCElement eCountResult = serialElem.getParentElement();
				String sShipNode = INVFactory.getInstance().getINVSerialSequenceManager().getShipNodeKey(ctx, inElem.getAttribute("Node"));
				YFS_Inventory_Item oInvItem = 
					INVFactory.getCache(ctx).getInventoryItem(ctx, eCountResult.getAttribute("ItemID"), eCountResult.getAttribute("UnitOfMeasure"), eCountResult.getAttribute("ProductClass"), eCountResult.getAttribute("OrganizationCode"));
				String sInventoryItemKey = "";
				if(!YFCObject.isVoid(oInvItem))
				{
				sInventoryItemKey = oInvItem.getInventory_Item_Key();
				// Both attributes are set before the lookup and so are copied into every clone
				// made from eCountResult below.
				eCountResult.setAttribute("throwerror", false);
				eCountResult.setAttribute("LocationId", inElem.getAttribute("LocationId"));
				YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(ctx, eCountResult, serialElem, sShipNode, sInventoryItemKey, false);
				eCountResult.removeChild(serialElem);
				Set<String> SerialList = new HashSet<String>();
				String lastSerial="";
				if(eSerialElem.hasChildNodes())
				{
					// The original count result is dropped only when it has no SerialNo of its
					// own; its clones, one per serial, take its place.
					if(YFCObject.isVoid(eCountResult.getAttribute("SerialNo")))
						inElem.removeChild(eCountResult);
					Iterator<YFCElement> j = eSerialElem.getChildren();
					while(j.hasNext())
					{
						YFCElement eSerial = (YFCElement)j.next();
						SerialList.add(eSerial.getAttribute("SerialNo"));
						lastSerial = eSerial.getAttribute("SerialNo");
						YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
						newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
						// Serials from getSerialNumbers are counted as 1 each; clones for
						// generated serials keep the CountQuantity of the original.
						newCountResult.setAttribute("CountQuantity","1");
						inElem.importNode(newCountResult);
					}
					// Both ends were found among the serials returned, so the whole range is
					// covered and nothing needs generating.
					if(SerialList.contains(serialElem.getAttribute("FromSerialNo"))&&
							SerialList.contains(serialElem.getAttribute("ToSerialNo")))
						continue;
					if(!SerialList.contains(serialElem.getAttribute("FromSerialNo")))
					{
						// serialElem is already detached from the document, but it still serves as
						// the range passed to the generator; the range is cut to end at the last
						// serial found.
						serialElem.setAttribute("ToSerialNo", lastSerial);
						eSerialElem = 
							INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
						if(!YFCObject.isVoid(eSerialElem))
						{
							Iterator<YFCElement> j1 = eSerialElem.getChildren();
							while(j1.hasNext())
							{
								YFCElement eSerial = (YFCElement)j1.next();
								YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
								newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
								inElem.importNode(newCountResult);
							}
						}
					}
					// If the block above ran, ToSerialNo now holds lastSerial, which is in
					// SerialList, so this block is skipped; at most one of the two regenerations
					// runs per range.
					if(!SerialList.contains(serialElem.getAttribute("ToSerialNo")))
					{
						// Generation restarts at the last serial found, so the range now runs from
						// lastSerial to the original ToSerialNo.
						serialElem.setAttribute("FromSerialNo", lastSerial);
						eSerialElem = 
							INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
						if(!YFCObject.isVoid(eSerialElem))
						{
							Iterator<YFCElement> j1 = eSerialElem.getChildren();
							while(j1.hasNext())
							{
								YFCElement eSerial = (YFCElement)j1.next();
								YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
								newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
								inElem.importNode(newCountResult);
							}
						}
					}
				}
				else
				{
					// No serials were found for the range, so the whole range is generated; the
					// original is removed only if generation returned something.
					eSerialElem = 
						INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(ctx, eCountResult, serialElem, eCountResult.getAttribute("OrganizationCode"), "", "");
					if(!YFCObject.isVoid(eSerialElem))
					{
						if(YFCObject.isVoid(eCountResult.getAttribute("SerialNo")))
							inElem.removeChild(eCountResult);
						Iterator<YFCElement> j = eSerialElem.getChildren();
						while(j.hasNext())
						{
							YFCElement eSerial = (YFCElement)j.next();
							YFCElement newCountResult = (YFCElement)eCountResult.cloneNode(true);
							newCountResult.setAttribute("SerialNo", eSerial.getAttribute("SerialNo"));
							inElem.importNode(newCountResult);
						}
					}
				}
				}
				else
				{
					// An unknown item aborts the request; ranges handled in earlier passes have
					// already been rewritten in the input document.
					YFCException ex = new YFCException("Invalid Inventory Item / Organization Code");
					ex.setAttribute("ItemID", eCountResult.getAttribute("ItemID"));
					ex.setAttribute("UnitOfMeasure", eCountResult.getAttribute("UnitOfMeasure"));
					ex.setAttribute("ProductClass", eCountResult.getAttribute("ProductClass"));
					ex.setAttribute("OrganizationCode", eCountResult.getAttribute("OrganizationCode"));
					throw ex;
				}
			}	
		}
		if(YFCLogUtil.isTimerEnabled())
			cat.endTimer("handleSerialRange");
	}

	/**
	 * Builds the WHERE clause selecting records by task id.
	 * 
	 * @param sTaskId -
	 *             Task Id
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 */

	PLTQueryBuilder getWhereClauseforTask(String sTaskId) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// Matches on task id only; a null or empty id is passed through as given.
		bldr.appendString("TASK_ID", "=",sTaskId);

		return bldr;
	}

	/**
	 *This method checks if the count is allowed or not.
	 * If physical count is on for the node or a physical count plan is in
	 * progress for the enterprise, it throws an exception, unless inventory
	 * operations are allowed while physical count or the count request is a
	 * physical count.
	 */
	private void validateForPhysicalCount(){
		YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
		
		// The node check runs first and the plan query is skipped when it is already true.
		// PHYSICAL-COUNT requests are never blocked, nor is anything when the node allows
		// inventory operations during physical count.
		if((isPhysicalCountOn(_oEnv, getNode())||isPhysicalCountPlanInProgress(_oEnv, oCountRequest.getEnterprise_Code()))
				&& !isInvOpsAllowedWhilePhysicalCount(_oEnv)
				&&!YFCObject.equals(oCountRequest.getRequest_Type(), "PHYSICAL-COUNT")){
				YFCException e =
				new YFCException("WMS77_0001");
				e.setAttribute("CountRequestNo", oCountRequest.getCount_Request_No());
				e.setAttribute("RequestType", oCountRequest.getRequest_Type());
				e.setAttribute("EnterpriseCode", oCountRequest.getEnterprise_Code());
				throw e;
					}
	}
	
	/**This method checks the node's flag for allowing inventory operations
	 * while a physical count is going on.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * 
	 * @return -
	 *              true or false.
	 */
	private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv){
		String sNodeKey = getNode();
		
		YFS_Ship_Node oShipNode = 
		YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
		// Only the exact value "Y" allows operations; empty or any other value does not.
		if(!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt())
				&& oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y")){
			cat.debug("Rturning true");
			return true;
		}
		else{
			cat.debug("Returning false");
			return false;
		}
	}
	
	/**This method checks if a physical count plan is in "In Progress" state i.e.
	 * currently active.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param sEnterpriseCode -
	 *             		Enterprise Code
	 *             		
	 * 
	 * @return true if a plan is in progress
	 */
	private boolean isPhysicalCountPlanInProgress(YFSContext oEnv, String sEnterpriseCode){
		
		PLTQueryBuilder sWhere = getWhereClauseForPCPlanInProgress(sEnterpriseCode);	
		
		int numberOfPlansInProgress = 
				YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, sWhere);
		if(numberOfPlansInProgress>0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Builds the WHERE clause for the Physical Count Plan DB Class.
	 * 
	 * @param sEnterpriseCode -
	 *             		Enterprise Code
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 *         
	 */
	PLTQueryBuilder getWhereClauseForPCPlanInProgress(String sEnterpriseCode) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		// The status literal must match exactly; any other plan status is not counted as in
		// progress.
		builder.appendString("STATUS", "=", "In Progress");
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);

		return builder;
	}
	
	/**This method checks if physical count is ON or not.
	 * 
	 * @param oEnv -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param sNodeKey -
	 *             		Node Key
	 * 
	 * @return true if physical count is on for the node
	 */
	private boolean isPhysicalCountOn(YFSContext oEnv, String sNodeKey){
		PLTQueryBuilder sWhere = getWhereClauseForNodeTranAttr(sNodeKey);
		YFS_Node_Tran_Attr oNodeTranAttr = 
		YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(oEnv, sWhere);
		
		if(!YFCObject.isVoid(oNodeTranAttr)){
			String sAttrFlag =oNodeTranAttr.getAttribute_Value();
			if(!YFCObject.isVoid(sAttrFlag)){
				if(YFCObject.equals(sAttrFlag, "Y")){
					return true;
				}
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
		// Reached when the attribute value is non-empty but not "Y".
		return false;
}
	
	/**
	 * Builds the WHERE clause for the YFS_Node_Tran_Attr DB Class.
	 * 
	 * @param sNodeKey -
	 *             		Node Key
	 * 
	 * @return -
	 *              PLTQueryBuilder object formatted with a WHERE clause of the SQL
	 *         
	 */
	PLTQueryBuilder getWhereClauseForNodeTranAttr(String sNodeKey) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		
		bldr.appendString("NODE_KEY", "=", sNodeKey);
		bldr.appendAND();
		bldr.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");

		return bldr;
	}
	

	/**
	 * Returns the list of count results matching the criteria passed in the
	 * input, built from the getCountResultList template.
	 * 
	 * @param ctx
	 *            - Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc
	 *            - Input XML Document.
	 * @return - Output Document.
	 */

	public YFCDocument getCountResultList(YFSContext ctx, YFCDocument inpDoc)
	{

		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("getCountResultList");
		try
		{
			setCountRequestInfoPassed(inpDoc.getDocumentElement());
			init(ctx, inpDoc, false);

			setLatestSummaryTask(_inpElement);

			YFCElement templateRootElem = getTemplateElement(ctx, 
					"getCountResultList", inpDoc);
			YFCDocument outDoc = getCountResultListForCriteria(
					ctx, _inpElement, templateRootElem);

			return outDoc;
		}finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("getCountResultList");
		}
	}

	
	/**
	 * Accepts the variance for the count request passed in the input. Unless
	 * ChangeStatus is "N", the status of the count request is changed and the
	 * count request is updated.
	 * 
	 * @param ctx
	 *            - Environment variable with db connection, system info,
	 *            application id etc.
	 * @param inpDoc
	 *            - Input XML Document.
	 * @return - Output Document.
	 */
	public YFCDocument acceptVariance(YFSContext ctx, YFCDocument inpDoc)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("acceptVariance");
		try
		{
			init(ctx, inpDoc, true);
			validateForPhysicalCount();
			processVariance(_inpElement);

			if (cat.isDebugEnabled()) {
				cat
						.debug("Is Status change required:??"
								+ _inpElement.getAttribute("ChangeStatus"));
			}
			// Anything but an exact "N", including a missing attribute, leads to a status change.
			if (!YFCObject.equals(_inpElement.getAttribute("ChangeStatus"), "N"))
			{
				// These flags are read by changeCountRequestStatus, so they must be set before the
				// call.
				_oCountUtil.bDontRaiseEvents = true;
				_oCountUtil.bDontValidatePickupStatus = false;
				_oCountUtil.sBaseDropStatus = "2000";
				_oCountUtil.sTransactionId = "ACCEPT_VARIANCE";

				String sStatus = _oCountStatusManager.changeCountRequestStatus( 
						_oEnv, _oCountUtil);

				_oCountStatusManager.updateCountRequest( 
						_oEnv, _oCountUtil, sStatus);
			}

			YFCDocument outDoc = returnOutputDocument(inpDoc);
			return outDoc;
		}finally
		{
			// Runs in finally, so zero inventory records are cleaned up even when acceptance
			// throws.
			WMSExecutionLockManger.getInstance(_oEnv).cleanZeroInventoryRecords();
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("acceptVariance");
		}
	}

	/**
	 * Checks if cancelling the count request is allowed for its status and
	 * throws an exception if it is not.
	 * 
	 * @param context -
	 *                   Environment variable with db connection, system info,
	 *                   application id etc.
	 * @param countRequest -
	 *            instance of the CountRequest
	 * @param overrideModificRule -
	 *            "Y" to validate in override mode
	 */
	private static void validateModificationAllowedForStatus(
			YFSContext context, 
			YFS_Count_Request countRequest, 
			String overrideModificRule) {
		/*
		 * Validating for the cancelling of the Count Request. The
		 * overrideModificRule is "Y" in the case that we want to override
		 * the current Modification Rules for this Count Request.
		 */
		String modifLevel = "COUNT_REQUEST";
		String modifType = "CANCEL";
		boolean overrideMode;
		// Only the exact value "Y" turns on override mode; null or any other value validates
		// normally.
		overrideMode = (YFCObject.equals("Y", overrideModificRule)) ? true : false;

		if (cat.isDebugEnabled()) {
			cat.debug("The overrideMode flag is:" + overrideMode);
		}

		// Modification rules are looked up for the primary enterprise of the count request.
		String enterpriseCode = countRequest.getPrimaryEnterprise();

		if (cat.isDebugEnabled()) {
			cat.debug("The enterpriseCode (primaryEnterprise) is:"
					+ enterpriseCode);
		}

		boolean modificAllowed = YSCStatusModification
				.isModificationValidForStatus(context, 
						modifType, modifLevel, enterpriseCode, countRequest
						.getDocument_Type(), "COUNT_EXECUTION", countRequest
						.getStatus(), overrideMode, countRequest);

		if (cat.isDebugEnabled()) {
			cat.debug("modificAllowed is: " + modificAllowed);
		}

		if (!modificAllowed) {
			YFCException e = 
			new YFCException("WMS00109");
			e.setAttribute("CountRequestKey", countRequest
					.getCount_Request_Key());
			e.setAttribute("Status", countRequest.getStatus());
			e.setAttribute("ModificationType", modifType);
			e.setAttribute("ModificationLevel", modifLevel);

			YFS_Status_Modification_Type oStatusModType = 
				YCPStatusModification.getStatusModificationType( 
						context, modifType, modifLevel, countRequest
						.getDocument_Type(), "COUNT_EXECUTION");

			// Screen names are added to the error only when a modification type record exists.
			if (!YFCObject.isVoid(oStatusModType)) {
				e.setAttribute("ModificationTypeScreenName", oStatusModType
						.getModification_Type_Screen_Name());
				e.setAttribute("ModificationLevelScreenName",
						oStatusModType.getModification_Level_Screen_Name());
			}

			throw e;
		}

	}

	/**
	 * Cancels the non-summary tasks associated with this CountRequest. Throws
	 * an exception if any of them is In-Progress.
	 * 
	 * @param oCountRequest -
	 *            instance of the CountRequest
	 */

	private void cancelAllOpenTasksForCountRequest(
			YFS_Count_Request oCountRequest)
  {
		YFCDocument taskDoc = YFCDocument.createDocument(
				"Task");
		YFCElement docElement = taskDoc.getDocumentElement();
		docElement.createChild("Inventory");
		YFCElement taskElement = docElement
				.createChild("TaskReferences");
		taskElement
		.setAttribute("CountRequestKey", oCountRequest 
				.getCount_Request_Key());
		taskElement.setAttribute("CountRequestNo", oCountRequest
				.getCount_Request_No());

		YFCElement taskReference = taskDoc.getDocumentElement();
		// taskReference is the same root element as docElement, so this flag and the
		// TaskReferences child both feed the where clause and the cancel call.
		taskReference.setAttribute("IsSummaryTask", "N"); // Takes the
														  // details for
														  // the non-summarytasks
														  // only.
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("taskReference element is :--" + taskReference);
		}

		String sQryWhere = YFS_TaskDBHome.getInstance()
				.getWhereClause(taskReference);
		// Only tasks in status '1300' are counted; the raw condition is appended to the generated
		// where clause, or stands alone when that clause is empty.
		String status = " TASK_STATUS ='1300' ";
		String sWhere = null;
		if (YFCCommon.isVoid(sQryWhere)) {
			sWhere = "WHERE " + status;
		} else {
			sWhere = "WHERE " + sQryWhere + " AND " + status;
		}
		// Only tasks whose PREDECESSOR_TASK_ID holds a single blank match this check.
		sWhere = sWhere + " AND PREDECESSOR_TASK_ID = ' '";
		cat.debug("Counting the number of IN PROGRESS tasks for this Count Request");
		int tasklistsize = YFS_TaskDBHome.getInstance()
				.countWithWhere(_oEnv, sWhere);
		// Any such task aborts the cancel before any task is cancelled.
		if (tasklistsize > 0) {
			YFCException ex = 
				new YFCException("WMS00114");
			ex.setErrorDescription("There are tasks In-Progress for the Count Request : "
					+ oCountRequest.getCount_Request_No());
			ex.setAttribute("CountRequestNo", oCountRequest
					.getCount_Request_No());
			ex.setAttribute("CountRequestKey", oCountRequest
					.getCount_Request_Key());
			throw ex;
		}

		// Cancellation uses the element filter without the status and predecessor conditions of
		// the check above.
		YSCFactory
	       .getInstance().getTaskManagerImpl().cancelTaskForReferences(_oEnv,
				taskReference);
}

	private YFCDocument getOutputDocument(
			YFS_Count_Request countRequest, 
			YFCElement templateRootElem){
		YFCDocument outDoc = YFCDocument.createDocument();

		// The template's CountRequest child decides which fields of the count request are output.
		YFCElement outElement = templateRootElem
				.getChildElement("CountRequest");
		YFCElement retelement = countRequest.getXML(outDoc,
				outElement, "CountRequest");

		if(cat.isDebugEnabled()) cat.debug("OutPut Element: " + retelement);
		// The element is adjusted before it is appended, so the output carries the adjusted form.
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, retelement);
		outDoc.appendChild(retelement);

		return outDoc;
	}

}
