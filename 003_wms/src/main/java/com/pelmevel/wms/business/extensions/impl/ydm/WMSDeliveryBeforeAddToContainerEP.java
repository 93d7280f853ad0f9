/*
 * Runs before inventory is added to a shipping container. It resolves the pack node, location and
 * station, then decides which existing or new shipment containers act as source and target and
 * whether an inventory LPN must be converted into containers. It records on the incoming struct
 * whether the activity group may be performed for the enterprise, and can auto-complete pick tasks
 * at the pack station. Where needed it expands the LPN hierarchy and its node inventory into
 * container and container detail maps. A per-call YDMAddToContainerHelperStruct carries node,
 * location, containers, shipment, flags and the node inventory XML between steps. Its results are
 * copied back onto the struct and the context.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface;
import com.pelmevel.shared.ycp.task.YCPExecutionLockManager;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.struct.YDMAddToContainerHelperStruct;
import com.pelmevel.shared.ydm.struct.YDMBeforeAddToContainerStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields, only the static logger, and builds its utility objects inside each
 * call. One instance can therefore serve repeated contributions without carrying state from one
 * call to the next.
 */
public class WMSDeliveryBeforeAddToContainerEP implements YCPExtension {

	/**
	 * Static logger shared by every method and every call. Debug, verbose and timer output is
	 * wrapped in level checks where building the message costs something.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryBeforeAddToContainerEP.class.getName());

	/**
	 * Entry point for the extension point. The context object is cast straight to
	 * YDMBeforeAddToContainerStruct, so a context of any other type fails with a
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// A fresh helper struct per contribution keeps node, location, containers and the node
		// inventory XML from one request out of the next.
		YDMAddToContainerHelperStruct helperStruct = new YDMAddToContainerHelperStruct();
		beforeAddToContainer(oEnv, (YDMBeforeAddToContainerStruct) context, helperStruct);
	}

	/**
	 * Fixed order of steps: node and location first, because getNodeInventory, location defaulting
	 * and task lookups read them from the helper. Next come source and target containers and the
	 * LPN number. Then the activity and enterprise check, then processContainerElem. Last, the
	 * helper's results are copied back onto the struct and the context.
	 */
	private void beforeAddToContainer(YFSContext oEnv, YDMBeforeAddToContainerStruct struct, YDMAddToContainerHelperStruct helperStruct) {
		cat.debug("start of beforeaddtocontainer in ep");
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		WMSTaskUtil taskUtil = new WMSTaskUtil();

		//Getting Required details from struct
		YFCElement oContainerElem = struct.getContainerElement();
		// These four values seed the helper, and setContainersAndLPN may replace any of them. For
		// example, the shipment or load is taken from the target container when the struct
		// supplied none.
		helperStruct.setShipment(struct.getShipment());
		helperStruct.setLoad(struct.getLoad());
		helperStruct.setSourceContainer(struct.getSourceContainer());
		helperStruct.setTargetContainer(struct.getTargetContainer());
				
		// These three caller flags decide whether pick tasks are auto-completed and whether WMS
		// updates go through the offline (service caller) path instead of direct entity updates.
		boolean bCancelTasksOnShipmentPacked = struct.isCancelTasksOnShipmentPacked();
		boolean bDoAutoPickTaskCompletion = struct.isAutoPickTaskCompleted();
		boolean bDoWMSUpdatesOffline = struct.getDoWMSUpdatesOffline();

		//Set Node and location info
		setNodeAndLocation(oEnv, oContainerElem, helperStruct);
		
		//Setting Containers
		String sLpnNo = setContainersAndLPN(oEnv, oContainerElem, helperStruct, 
				containerUtil, bDoWMSUpdatesOffline);
		// At this point sLpnNo is empty when no LPN has to be converted. Otherwise it holds the
		// LPN number whose node inventory XML is now on the helper, except on the offline
		// inventory path, where it stays empty.
		cat.debug("sLpnNo after setting containers "+sLpnNo);
		
		
		// These stay empty when nothing resolves them. An ActivityCode with no matching
		// YFS_Activity row leaves the group id empty, and a request with no shipment, load or
		// matching pallet header leaves the enterprise code empty. Both empty values are still
		// passed to canActivityBePerformed.
		String activityGroupID="";
		String eCode="";
		
		WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
		
		// An explicit ActivityCode is resolved to its activity group through YFS_Activity. Without
		// one the request is treated as a pack activity and the group id is set to PACK.
		if(!YFCObject.isVoid(oContainerElem.getAttribute("ActivityCode"))){
			PLTQueryBuilder sWhereBuf= getQueryBuilderForActivityCode(oContainerElem);
			YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(oEnv, sWhereBuf);
			if(!YFCObject.isVoid(oActivity))
			{
				activityGroupID=oActivity.getActivity_Group_Id();
			}

		}else{
			activityGroupID="PACK";
		}
		
		// The enterprise code is taken from the first source present: the shipment, then the load,
		// then the LPN header whose OUTER_MOST_LPN_NO equals the container's PalletId attribute.
		if(!YFCObject.isVoid(helperStruct.getShipment()))
		{		
			eCode = helperStruct.getShipment().getEnterprise_Code();
		}else if(!YFCObject.isVoid(helperStruct.getLoad())){
			eCode = helperStruct.getLoad().getEnterprise_Code();
		}else if (!YFCObject.isVoid(oContainerElem.getAttribute("PalletId")))
		{
			PLTQueryBuilder sBuff = getQueryBuilderForLPNHeader(oContainerElem);
			YFS_LPN_Hdr oLpnHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(oEnv, sBuff);
			if(!YFCObject.isVoid(oLpnHdr))
			{
				eCode = oLpnHdr.getOrganization_Code();
			}
		}
		
		// The outcome is only stored on the struct together with the group id and enterprise code.
		// This method does not branch on it and goes on to processContainerElem either way, so
		// acting on a false result is left to whoever reads the struct.
		boolean canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID,eCode);

		struct.setCanProceed(canProceed);
		struct.setActivityGroupId(activityGroupID);
		struct.setEnterpriseCode(eCode);

		
		// May return early after auto-pick completion has packed the whole source quantity. In
		// that case the helper's target container is replaced with the cached container and the
		// LPN conversion maps are not built.
		processContainerElem(oEnv, oContainerElem, bCancelTasksOnShipmentPacked, bDoAutoPickTaskCompletion, 
				sLpnNo, helperStruct, containerUtil, taskUtil, bDoWMSUpdatesOffline);
		
		//Setting Response Status
		struct.setShipment(helperStruct.getShipment());
		// The container element has been changed in place by the earlier steps. Serial ranges may
		// be expanded, PackLocation LocationId defaulted, Source LPN attributes set by completed
		// tasks, and AutoCompletedTasks or LPNMovedToPackStation flags added.
		struct.setContainerElement(oContainerElem);
		struct.setSourceContainer(helperStruct.getSourceContainer());
		struct.setTargetContainer(helperStruct.getTargetContainer());
		// The request is treated as not being an LPN conversion when no LPN number was found, or
		// when the destination LPN was accepted as a parent LPN onto which a full shipping
		// container is placed.
		struct.setIsNotLPN(YFCObject.isVoid(sLpnNo) || helperStruct.getIsParentLPN());
		struct.setDontConsiderHierarchy(helperStruct.getDontConsiderHierarchy());
		struct.setIsAutoPickTaskComplete(helperStruct.getIsAutoPickTaskComplete());
		
		// Pack location, station and station type come from setNodeAndLocation or from the
		// location defaulting in processContainerElem. They are stamped on the target container so
		// it records where it was packed.
		helperStruct.getTargetContainer().setPackLocation(helperStruct.getLocation());
		helperStruct.getTargetContainer().setPackStation(helperStruct.getStation());
		helperStruct.getTargetContainer().setPackStationType(helperStruct.getStationType());
		
		// The shipment gets the same station id and type, but only when a shipment is known.
		// Load-only requests leave it untouched.
		if(!YFCObject.isVoid(helperStruct.getShipment())){
			helperStruct.getShipment().setStationId(helperStruct.getStation());
			helperStruct.getShipment().setStationType(helperStruct.getStationType());

		}
		// These three values are filled by convertLPNToContainers. When no conversion ran, the
		// struct receives whatever the helper holds.
		struct.setContainerScm(helperStruct.getContainerScm());
		struct.setContainerMap(helperStruct.getContainerMap());
		struct.setContainerDetailListMap(helperStruct.getContainerDetailListMap());
		// The LPN number and parent flag are left on the context as transaction objects under the
		// keys LPN and IsParentLPN, so other code in the same transaction can read them.
		oEnv.setTxnObject("LPN", sLpnNo);
		oEnv.setTxnObject("IsParentLPN", new Boolean (helperStruct.getIsParentLPN()));
	}
	

	/**
	 * Where clause matching an LPN header whose OUTER_MOST_LPN_NO equals the container element's
	 * PalletId.
	 */
	PLTQueryBuilder getQueryBuilderForLPNHeader(YFCElement oContainerElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("OUTER_MOST_LPN_NO", "=", oContainerElem.getAttribute("PalletId"));
		return builder;
	}

	/**
	 * Where clause matching YFS_Activity rows on ACTIVITY_CODE taken from the container element.
	 */
	PLTQueryBuilder getQueryBuilderForActivityCode(YFCElement oContainerElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("ACTIVITY_CODE", "=", oContainerElem.getAttribute("ActivityCode"));
		return builder;
	}

	/**
	 * Loads the container element into the entity. When readXML hands back a previous container
	 * object, notes it held that the new state lacks are carried over for deletion.
	 */
	private void readContainerXML(YFS_Shipment_Container oContainer, YFCElement oContainerElem) {
		YFS_Shipment_Container oOldContainer = oContainer.readXML(oContainerElem);
		if(oOldContainer!=null){
			addDeletedItemsToEntityLists(oOldContainer, oContainer);
		}
	}

	/**
	 * Runs only when the old note list was loaded. Each old note not found in the new container's
	 * note list is given DBAction Delete, pointed at the new container and added to its list. The
	 * deletion then travels with the container instead of the note being dropped silently.
	 */
	private void addDeletedItemsToEntityLists(YFS_Shipment_Container oOldContainer, YFS_Shipment_Container oContainer){
		if(oOldContainer.isNoteListLoaded()){
			Iterator oIter = oOldContainer.getNoteList().iterator();
			while (oIter.hasNext()) {
				YFS_Notes oNote = (YFS_Notes) oIter.next();
				if (!oContainer.getNoteList().contains(oNote)) {
					oNote.setDBAction("Delete");
					oNote.setShipmentContainer(oContainer);
					oContainer.addNote(oNote);
				}

			}
		}
	}

	/**
	 * 	To remove the attrs that should not be changed by user
	 */
	private void removeUnModifiableAttrs(YFCElement oContainerElem) {
		oContainerElem.removeAttribute("DocumentType");
		oContainerElem.removeAttribute("ContainerNo");
		oContainerElem.removeAttribute("ShipmentKey");
		oContainerElem.removeAttribute("LoadKey");
	}

	/**
	 * Precondition: the helper holds the output of a successful getNodeInventory call. getLPN only
	 * returns a non-empty number after invokeGetNodeInventory has stored it. Any child node under
	 * LocationInventoryList makes the destination LPN unusable as a parent and raises YDM00175.
	 */
	private void validateParentLPN(YDMAddToContainerHelperStruct helperStruct) {
		YFCElement oLocInvListElem  = helperStruct.getGetNodeInvXML().getDocumentElement().getChildElement("LocationInventoryList");

		if(oLocInvListElem != null && oLocInvListElem.getChildNodes() != null && oLocInvListElem.getChildNodes().getLength() > 0) {
			YFCException yex = new YFCException ("YDM00175");
			throw yex;
		}
	}
	/**
	 * @param oEnv
	 * @param sScm 
	 * @param sScmType
	 * @return
	 */
	private String getLPN(YFSContext oEnv, String sScm, String sScmType, boolean bIsSource,boolean bCallGetNodeInv, YDMAddToContainerHelperStruct helperStruct, boolean bDoWMSUpdatesOffline) {
		// Returns an empty string, meaning no inventory LPN, in three cases: the SCM is blank, no
		// LPN header exists for it, or the header is flagged as an outbound container.
		if(YFCObject.isVoid(sScm)) {
			return "";
		}
		YFS_LPN_Hdr oLPN = WMSContainerizationUtils.getLPN(oEnv, sScm, false);
		if(oLPN == null)
			return "";

		if(YFCObject.equals(oLPN.getIs_Outbound_Container(), "Y")) {
			//Outbound LPNs are not treated as inventory LPNs here.
			return "";
		}

		// Checked only for a source LPN on the offline path. If the LPN was last touched by a
		// different transaction request number whose asynchronous request is still pending,
		// YDM711_0003 is raised with the LPN number, owner organization and request number. For
		// example, an LPN stamped with request R1 while the current request is R2, with R1's row
		// still below the error limit, is rejected.
		if(bIsSource && bDoWMSUpdatesOffline){
			String sLPNTranReqNum = oLPN.getTransaction_Request_No();
			String sCurrentTranReqNum = YSCServiceCaller.getInstance(oEnv).getRequestNumber(oEnv);
			if(!YFCObject.isVoid(sLPNTranReqNum) 
					&& !YFCObject.equals(sLPNTranReqNum, sCurrentTranReqNum)
					&& isBackgroundRequestPending(oEnv, sLPNTranReqNum)){
				YFCException ex = new YFCException("YDM711_0003");
				ex.setAttribute("LPNNo", oLPN.getLPN_No());
				ex.setAttribute("OrganizationCode", oLPN.getOrganization_Code());
				ex.setAttribute("TransactionRequestNo", oLPN.getTransaction_Request_No());
				throw ex;
			}
		}
		// With bCallGetNodeInv the number is returned only when getNodeInventory lists the LPN,
		// and that output is then stored on the helper. Without it the SCM is returned unchanged
		// and no inventory XML is stored.
		if(bCallGetNodeInv) {
			return invokeGetNodeInventory(oEnv, sScm, sScmType,bIsSource,helperStruct);
		}
		//if the caller does not want to call GetNodeInventory, return the same LPN
		return sScm;
	}
	/**
	 * A blank request number never counts as pending. Otherwise a request is pending while at
	 * least one asynchronous request row with that number has an ErrorCount below
	 * yfs.offline.tranerrorcount (default 20). For example, with the default a row at ErrorCount
	 * 19 still blocks, while one at 20 no longer counts.
	 */
	private boolean isBackgroundRequestPending(YFSContext context, String transaction_Request_No){
		if(YFCObject.isVoid(transaction_Request_No)){
			return false;
		}
		int iMaxErrorCount = YFCConfigurator.getInstance().getIntProperty("yfs.offline.tranerrorcount",20);
		PLTQueryBuilder sWhereBuff = getQueryBuilderForAsynchronousRequest(transaction_Request_No, iMaxErrorCount);
		return YFS_Asyncronous_RequestDBHome.getInstance().countWithWhere(context, sWhereBuff)>0;
	}
	/**
	 * Columns are qualified with the table code and the column names mapped from the entity
	 * attribute names TransactionRequestNo and ErrorCount, giving TransactionRequestNo equal to
	 * the value AND ErrorCount below the limit.
	 */
	PLTQueryBuilder getQueryBuilderForAsynchronousRequest(String transaction_Request_No, int iMaxErrorCount) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString(YFS_Asyncronous_Request.getTableCode() + "." + YFS_Asyncronous_RequestDBHome.getInstance().getColumnName("TransactionRequestNo"), "=", transaction_Request_No);
		builder.appendAND();
		builder.appendInteger(YFS_Asyncronous_Request.getTableCode() + "." + YFS_Asyncronous_RequestDBHome.getInstance().getColumnName("ErrorCount"), "<", iMaxErrorCount);
		return builder;		
	}

	/**
	 * @param oEnv
	 * @param sScm 
	 * @param sScmType
	 * @return the LPN number if getNodeInventory returned it, else an empty string
	 */
	private String invokeGetNodeInventory(YFSContext oEnv, String sScm, String sScmType, boolean bIsSource, YDMAddToContainerHelperStruct helperStruct) {
		// Asks WMS inventory lookup for the node inventory of one LPN at the helper's node.
		// setNodeAndLocation must therefore have set the node before this is called.
		YFCDocument oInpDoc = YFCDocument.createDocument("NodeInventory");
		YFCElement oInpDocElem = oInpDoc.getDocumentElement();
		oInpDocElem.setAttribute("Node",helperStruct.getNode());

		YFCElement oInventoryElem = oInpDocElem.createChild("Inventory");
		oInventoryElem.setAttribute("LPNNo", sScm);
		oInventoryElem.setAttribute("LPNType", sScmType);
		createTemplateForAPI(oInpDocElem);


		YFCDocument outDoc = WMSFactory.getInstance().getWMSInventoryLookup()
		.getNodeInventory(oEnv, oInpDoc);

		//To validate the output of the API call
		YFCElement oLPNListElem = outDoc.getDocumentElement().getChildElement("LPNList");
		// An empty or missing LPNList means the SCM is not an inventory LPN at this node, and an
		// empty string is returned. The helper then keeps whatever inventory XML it held before.
		if(oLPNListElem == null || oLPNListElem.getChildNodes() == null || oLPNListElem.getChildNodes().getLength() < 1) {
			return "";
		} else {
			//Setting the result
			helperStruct.setGetNodeInvXML(outDoc);
		}
		// Returns the same SCM it was given. The caller treats a non-empty result as proof that
		// the node inventory XML for it is now on the helper.
		return 	sScm;	
	}

	/**
	 * Serial ranges are expanded before anything else, so the Source Inventory Quantity already
	 * counts the real serials when auto-completion subtracts the packed quantity from it.
	 */
	private void processContainerElem(YFSContext oEnv, YFCElement oContainerElem, boolean bCancelTasksOnShipmentPacked,
			boolean doAutoPickTaskCompletion, String sLPNNo, YDMAddToContainerHelperStruct helperStruct, WMSContainerizationUtils containerUtil, WMSTaskUtil taskUtil,
			boolean bDoWMSUpdatesOffline) {

		//Update SerialList in InputElement
		updateSerialListInInputElementFromFromToSerial(oEnv, oContainerElem, helperStruct);


		if(YFCLogUtil.isDebugEnabled()) {
			cat.debug("sLPNNo = " +sLPNNo);
		}
		// The helper's containers are read once here. Auto-completion may later replace the
		// helper's target, but the local references stay as they were for the LPN conversion
		// below.
		YFS_Shipment_Container oSourceContainer = helperStruct.getSourceContainer();		
		YFS_Shipment_Container oTargetContainer = helperStruct.getTargetContainer();

		if(YFCLogUtil.isDebugEnabled()) {
			String sParentScm = null;
			if(oSourceContainer != null)
				sParentScm = oTargetContainer.getContainer_Scm();
		}

		//Default the pack location from the LPNs when none is given for an integrated node
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, helperStruct.getNode());
		boolean isNodeIntegrated = YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(),"Y");

		// Only for an integrated node with no location yet is the pack location derived from the
		// LPNs. It is also written into the PackLocation element, which setNodeAndLocation
		// guarantees exists, so later readers of the element see the same location.
		if(YFCObject.isVoid(helperStruct.getLocation()) && isNodeIntegrated){
			String sLocationId = containerUtil.getLocationUsingLPNs(oEnv, sLPNNo, oSourceContainer, oTargetContainer);
			helperStruct.setLocation(sLocationId);
			oContainerElem.getChildElement("PackLocation").setAttribute("LocationId", sLocationId);
		}

		//Auto Pick Task Completion
		if(doAutoPickTaskCompletion){
			// The packed quantity counts only tasks picked into outbound containers, and is
			// subtracted from the Source Inventory Quantity. For example, 10 requested with 4
			// already packed by tasks leaves 6 written back to Quantity. With 10 packed the
			// remainder is 0, the target container is reloaded from the cache by ContainerScm and
			// shipment key, the auto-pick flag is set, and the method returns without converting
			// the LPN.
			double dPackingQty=0.0;
			double dPackedQuantity  = autoCompleteTasksAtPackStation(oEnv, oContainerElem, oTargetContainer, helperStruct, taskUtil, bDoWMSUpdatesOffline);
			if(dPackedQuantity > 0.0){
				YFCElement sourceElem = oContainerElem.getChildElement("Source");
				if (!YFCObject.isVoid(sourceElem)) 
				{
					YFCElement invElem = sourceElem.getChildElement("Inventory");
					if (!YFCObject.isVoid(invElem)) {
						dPackingQty = invElem.getDoubleAttribute("Quantity");
						dPackingQty -= dPackedQuantity;
						cat.debug("Quantity to Pack: " + dPackingQty);
						if(dPackingQty <= 0.0){
							// getShipment is not null here, because autoCompleteTasksAtPackStation
							// returns 0 when the shipment is void, and only a positive packed
							// quantity reaches this branch.
							YFS_Shipment_Container oContainer = YDMFactory.getCache(oEnv)
							.getShipmentContainer(oEnv, oContainerElem.getAttribute("ContainerScm"),
									helperStruct.getShipment().getShipment_Key(), "");
							helperStruct.setTargetContainer(oContainer);
							helperStruct.setIsAutoPickTaskComplete(true);
							return;
						}
						invElem.setAttribute("Quantity", dPackingQty);
					}
				}
			}
		}

		// A source container created during this call that also carries an LPN is marked
		// NewContainer Y on the entity.
		if(!YFCObject.isVoid(oSourceContainer) && oSourceContainer.isNewRecord() 
				&& !YFCObject.isVoid(sLPNNo)) {
			//If the source container has been created in this API and has an LPN on it, set
			//it to be new.
			oSourceContainer.setAttribute("NewContainer", "Y");
		}

		//If sLPNNo is not void and this is not a parent LPN, we need to create the containers based 
		// on the lpn
		if(!YFCObject.isVoid(sLPNNo) && !helperStruct.getIsParentLPN()) {
			cat.debug("not a parent lpn");
			cat.debug("sLPNNo is" +sLPNNo);
			convertLPNToContainers(oEnv, oSourceContainer, oTargetContainer, oContainerElem, sLPNNo,helperStruct,containerUtil,bDoWMSUpdatesOffline);
		}

	}


	/**
	 * @param oInpDocElem
	 */
	private void createTemplateForAPI(YFCElement oInpDocElem) {
		YFCElement oTemplateElem = oInpDocElem.createChild("Template");
		YFCElement oNodeInvElem = oTemplateElem.createChild("NodeInventory");
		YFCElement oLocationInventoryListElem = oNodeInvElem.createChild("LocationInventoryList");

		YFCElement oLocationInventoryElem = oLocationInventoryListElem.createChild("LocationInventory");
		YFCElement oInventoryItemElem = oLocationInventoryElem.createChild("InventoryItem");
		oInventoryItemElem.setAttribute("ItemID", "");
		oInventoryItemElem.setAttribute("UnitOfMeasure", "");
		oInventoryItemElem.setAttribute("ProductClass", "");

		YFCElement oItemInvDtlListElem = oLocationInventoryElem.createChild("ItemInventoryDetailList");
		YFCElement oItemInvDtlElem = oItemInvDtlListElem.createChild("ItemInventoryDetail");
		oItemInvDtlElem.setAttribute("ShipByDate", "");
		oItemInvDtlElem.setAttribute("Quantity", "");
		oItemInvDtlElem.setAttribute("FifoNo","");
		oItemInvDtlElem.setAttribute("CountryOfOrigin","");
		oItemInvDtlElem.setAttribute("LPNNo","");
		oItemInvDtlElem.setAttribute("LPNType","");
		oItemInvDtlElem.setAttribute("Segment","");
		oItemInvDtlElem.setAttribute("SegmentType","");
		//Extn element required for custom fields on Tag Level.
		YFCElement oTagDetailElem = oItemInvDtlElem.createChild("TagDetail");
		oTagDetailElem.createChild("Extn");

		YFCElement oSerialListElem = oItemInvDtlElem.createChild("SerialList");
		YFCElement oSerialElem = oSerialListElem.createChild("SerialDetail");
		oSerialElem.setAttribute("SerialNo", "");
		YFCElement oLPNListElem = oNodeInvElem.createChild("LPNList");

		YFCElement oLPNElem = oLPNListElem.createChild("LPN");
		oLPNListElem.createChild("Extn");
		oLPNElem.setAttribute("LPNNo", "");
		oLPNElem.setAttribute("LPNType", "");
		//Parent LPN
		oLPNElem.createChild("ParentLPN");
		oLPNElem.setAttribute("LPNNo", "");
		oLPNElem.setAttribute("LPNType", "");
	}

	/**
	 * @param oEnv
	 * @param oSourceContainer
	 * @param oTargetContainer
	 * @param oContainerElem
	 * @param sLPNNo
	 * @param helperStruct
	 */
	private void convertLPNToContainers(YFSContext oEnv, YFS_Shipment_Container oSourceContainer, YFS_Shipment_Container oTargetContainer, 
			YFCElement oContainerElem,  String sLPNNo, YDMAddToContainerHelperStruct helperStruct,WMSContainerizationUtils containerUtil, boolean bDoWMSUpdatesOffline) {
		// Fails early when the shipment has a requested serial on any line. It then aligns LPN
		// ownership with the shipment's enterprise, refreshes the node inventory XML through
		// getLPN, and builds container details per LPN. Last it walks the LPN hierarchy into
		// containers and hands all three results back through the helper.
		YFS_Shipment oShipment = helperStruct.getShipment();

		//Packing an LPN is not allowed when a serial is requested on the shipment.
		if(hasRequestedSerial(oShipment)) {
			YFCException ex = new YFCException("YDM00243");
			ex.setAttribute("ContainerScm", sLPNNo);
			ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			throw ex;
		}
		// Ownership is compared before inventory is read, so the getNodeInventory call below sees
		// the LPN under its possibly changed owner.
		YFS_LPN_Hdr oLPN = WMSContainerizationUtils.getLPN(oEnv, sLPNNo, true);
		changeLPNOwnershipIfRequired(oEnv, oShipment, oLPN, helperStruct.getNode());

		/* Call GetNodeInventory
		 * If the sLPNNo is not the outermost LPN, then it can be refetched by giving any one
		 * of the child LPNs. 
		 * */
		getLPN(oEnv, oLPN.getLPN_No(), oLPN.getLPN_Type(),false,true,helperStruct,bDoWMSUpdatesOffline);

		//										 Key lpnno and value container
		Map oContainerMap = new HashMap();
		//Map of LPN# and List of container detail elements
		Map oContainerDetailListMap = new HashMap();

		// oContainerMap is keyed by LPN number and holds one container per LPN. It is seeded with
		// the converted LPN mapped to the existing target, so the top LPN reuses that container
		// instead of getting a new one. oParentContainerMap maps each parent LPN number to the
		// list of its child containers.
		Map oParentContainerMap = new HashMap();
		oContainerMap.put(sLPNNo, oTargetContainer);

		// Reads the node inventory XML that the getLPN call just above stored on the helper, and
		// fills oContainerDetailListMap keyed by LPN number.
		createContainersAndXML(oEnv, helperStruct, oContainerDetailListMap, containerUtil);


		if (oSourceContainer != null) {
			// The source container, when one exists, takes its default attributes from the
			// converted LPN's header.
			WMSContainerizationUtils.defaultContainerAttrsFromLPN(oSourceContainer, oLPN);
		}
		//Putting the child to parent map for designing the containers.
		putLPNToParentMap(oEnv, oLPN, oLPN.getChildLPNList(), oParentContainerMap, oContainerMap);

		//Pass the maps back through the helper struct
		helperStruct.setContainerScm(sLPNNo);
		// The caller receives the parent-to-children map as ContainerMap. The flat
		// LPN-to-container map is used only within this call to reuse container objects.
		helperStruct.setContainerMap(oParentContainerMap);
		helperStruct.setContainerDetailListMap(oContainerDetailListMap);

		return;
	}

	/**
	 * Needs a non-null shipment. When the LPN's organization differs from the inventory
	 * organization of the shipment's enterprise, ownership is changed at the given node. Otherwise
	 * the LPN is left as it is.
	 */
	private void changeLPNOwnershipIfRequired(YFSContext oEnv, YFS_Shipment oShipment, YFS_LPN_Hdr oLPN, String sNode) {
		String sEnterpriseCode = oShipment.getEnterprise_Code();
		YSCOrganizationUtils utils = new YSCOrganizationUtils();
		String sInvOrgCode = utils.getInventoryOrganization(oEnv, sEnterpriseCode).getOrganization_Code();
		String sLPNOwner = oLPN.getOrganization_Code();
		if(!YFCObject.equals(sLPNOwner, sInvOrgCode)) {
			WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
			containerUtil.changeLPNOwnership(oEnv, oShipment, oLPN, sNode);
		}
	}

	/**
	 * @param oLPN
	 * @param oChildLPNList
	 * @param oParentContainerMap - this is put in the Argument
	 * @param oContainerMap
	 */
	private void putLPNToParentMap(YFSContext oEnv, YFS_LPN_Hdr oLPN, List oChildLPNList,
			Map oParentContainerMap, Map oContainerMap) {
		// Depth-first walk of the LPN tree. For a pallet P holding cases C1 and C2, where C1 holds
		// I1, the result is {P:[C1,C2], C1:[I1]}. P and C1 are marked Has_Other_Containers Y, and
		// every LPN, leaves included, gets a container in oContainerMap.
		if(oChildLPNList == null || oChildLPNList.size() < 1){
			//if no child interested only in the parent.
			checkAndAddToContainerMap(oEnv, oLPN.getLPN_No(), oLPN.getLPN_Type(), oContainerMap);
			return;
		}
		Iterator oIter = oChildLPNList.iterator();
		while(oIter.hasNext()) {
			YFS_LPN_Hdr oChildLPN = (YFS_LPN_Hdr) oIter.next();
			String sLPNNo = oChildLPN.getLPN_No();
			String sLPNType = oChildLPN.getLPN_Type();
			// The child container is fetched or created once per LPN number. A child reached twice
			// therefore lands in its parent's list twice but as the same container object.
			YFS_Shipment_Container oContainer = checkAndAddToContainerMap(oEnv, sLPNNo, sLPNType, oContainerMap);
			WMSContainerizationUtils.defaultContainerAttrsFromLPN(oContainer, oChildLPN);
			String sParentLPNNo = oLPN.getLPN_No();
			String sParentLPNType = oLPN.getLPN_Type();
			if(oParentContainerMap.containsKey(sParentLPNNo)){
				//Adding the child container to parent container map
				((List) oParentContainerMap.get(sParentLPNNo)).add(oContainer);
				if(YFCLogUtil.isDebugEnabled()) {
					cat.debug(" adding Container"+sLPNNo+" to ParentContainer map "+sParentLPNNo);
				}
			} else {
				List oChildContainerList = new ArrayList();
				oChildContainerList.add(oContainer);
				if(YFCLogUtil.isDebugEnabled()) {
					cat.debug(" adding Container"+sLPNNo+" to ParentContainer map "+sParentLPNNo);
				}
				oParentContainerMap.put(sParentLPNNo, oChildContainerList);
			}
			// The parent is marked as holding other containers each time a child is added. For the
			// top LPN this marks the target container seeded into the map.
			YFS_Shipment_Container oParentContainer = checkAndAddToContainerMap(oEnv, sParentLPNNo, sParentLPNType, oContainerMap);
			oParentContainer.setHas_Other_Containers("Y");
			//Call this method recursively to check if this LPN in turn has children.
			putLPNToParentMap(oEnv, oChildLPN, oChildLPN.getChildLPNList(), oParentContainerMap, oContainerMap);
		}
	}

	/**
	 * @param sLPNNo
	 * @param sLPNType
	 * @param oContainerMap
	 */
	private YFS_Shipment_Container checkAndAddToContainerMap(YFSContext oEnv, String sLPNNo, String sLPNType, Map oContainerMap) {
		// Returns the container already mapped to the LPN number. Otherwise it creates a new
		// container with the LPN number as SCM and the LPN type as container type, and stores it.
		// One LPN number therefore always resolves to one container object within a map.
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container)oContainerMap.get(sLPNNo);

		if(oContainer == null) {
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug("Container not there for LPN " +sLPNNo +" so putting in ContainerMap ");
			}
			oContainer = YFS_Shipment_Container.newInstance(oEnv);		
			oContainer.setContainer_Scm(sLPNNo);
			oContainer.setContainer_Type(sLPNType);
			oContainerMap.put(sLPNNo, oContainer);
		}
		return oContainer;
	}

	/**
	 * @param oEnv
	 * @param helperStruct
	 * @param oContainerDetailListMap
	 * @param containerUtil 
	 */
	private void createContainersAndXML(YFSContext oEnv, YDMAddToContainerHelperStruct helperStruct, 
			Map oContainerDetailListMap, WMSContainerizationUtils containerUtil) {
		//Map of item key and list of container details without tags or serials
		Map oItemContainerDtlMap = new HashMap();
		//Map of item key and list of tag/serial elements
		Map oItemTagMap = new HashMap();

		// The temporary document only serves as a factory for detached ContainerDetail and
		// ShipmentTagSerial elements. Its root is never filled.
		YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
		//Convert inventory  XML to Container Details XML List and Tag List
		convertInvXMLToContainerDtlXMLList(oEnv, oTempDoc, oItemTagMap, oItemContainerDtlMap, helperStruct, containerUtil);
		//create Container Details with Tags and Container Details without Tags and populate map of LPN to CDList.
		createContainerDtlsXML(oTempDoc, oItemTagMap, oItemContainerDtlMap, helperStruct, oContainerDetailListMap);
		return;

	}

	/**
	 * @param oTempDoc
	 * @param oItemTagMap
	 * @param oItemContainerDtlMap
	 * @param oContainerDetailListMap
	 */
	private void createContainerDtlsXML(YFCDocument oTempDoc, Map oItemTagMap, Map oItemContainerDtlMap, 
			YDMAddToContainerHelperStruct helperStruct, Map oContainerDetailListMap) {
		// Tag and serial based details are added first, then plain details. Both are appended
		// under the same LPN key, so a detail list can mix both kinds.
		createContainerDtlXMLFromItemTagMap(oTempDoc, oItemTagMap, helperStruct, oContainerDetailListMap);
		createContainerDtlXMLFromItemContainerDtlMap(oItemContainerDtlMap, oContainerDetailListMap);
	}

	/**
	 * @param oTempDoc
	 * @param oItemTagMap
	 * @param oContainerDetailListMap
	 */
	private void createContainerDtlXMLFromItemTagMap(YFCDocument oTempDoc, Map oItemTagMap, YDMAddToContainerHelperStruct helperStruct,
			Map oContainerDetailListMap) {
		// Produces one ContainerDetail per item key. Its attributes are copied from the first tag
		// or serial element and all elements are appended as ShipmentTagSerials. For three serial
		// elements of quantity 1, Quantity and QuantityPlaced are both 3. Under
		// DontConsiderHierarchy only QuantityPlaced is kept.
		Iterator oIter = oItemTagMap.keySet().iterator();
		while (oIter.hasNext()) {
			String sItemMapKey = (String) oIter.next();
			List oTagSerialElemList = (List)oItemTagMap.get(sItemMapKey);		
			//forming the Container Detail o/p structure
			YFCElement oContainerDetailElem = oTempDoc.createElement("ContainerDetail");
			//	Set CD attributes from the first tag/serial element
			oContainerDetailElem.setAttributes(((YFCElement)oTagSerialElemList.get(0)).getAttributes());
			double dTotContainerDtlQty = 0.0;
			YFCElement oTagSerialListElem = oContainerDetailElem.createChild("ShipmentTagSerials");
			Iterator oIter2 = oTagSerialElemList.iterator();
			while(oIter2.hasNext()) {
				YFCElement oTagSerialElem = (YFCElement)oIter2.next();
				//Sum the quantities of all TagSerial elements for the CD
				dTotContainerDtlQty += oTagSerialElem.getDoubleAttribute("Quantity", 0.00);
				oTagSerialListElem.appendChild(oTagSerialElem);
			}
			oContainerDetailElem.setAttribute("Quantity", dTotContainerDtlQty);
			oContainerDetailElem.setAttribute("QuantityPlaced", dTotContainerDtlQty);
			if(helperStruct.getDontConsiderHierarchy()) {
				oContainerDetailElem.removeAttribute("Quantity");
			}
			// The item key ends with the LPN number, so the detail is filed under the LPN it
			// physically sits in.
			String sLPNNo = getScmFromMapKey(sItemMapKey);
			if(oContainerDetailListMap.containsKey(sLPNNo)) {
				List oContainerDetailElemList = (List)oContainerDetailListMap.get(sLPNNo);
				oContainerDetailElemList.add(oContainerDetailElem);

			} else {
				List oContainerDetailElemList = new ArrayList();
				oContainerDetailElemList.add(oContainerDetailElem);
				oContainerDetailListMap.put(sLPNNo, oContainerDetailElemList);
			}
		}
	}

	/**
	 * @param oItemContainerDtlMap
	 * @param oContainerDetailListMap
	 */
	private void createContainerDtlXMLFromItemContainerDtlMap(Map oItemContainerDtlMap, Map oContainerDetailListMap) {
		// Plain details, which have no tags or serials, are appended to the same per-LPN lists as
		// the tag-based ones, creating a list for an LPN not seen yet.
		Iterator oIter3 = oItemContainerDtlMap.keySet().iterator();
		while (oIter3.hasNext()) {
			String sItemMapKey = (String) oIter3.next();
			List oContainerDetailElemListFromItemMap = (List)oItemContainerDtlMap.get(sItemMapKey);

			String sLPNNo = getScmFromMapKey(sItemMapKey);

			if(oContainerDetailListMap.containsKey(sLPNNo)) {
				List oContainerDetailElemList = (List)oContainerDetailListMap.get(sLPNNo);
				oContainerDetailElemList.addAll(oContainerDetailElemListFromItemMap);

			} else {
				List oContainerDetailElemList = new ArrayList();
				oContainerDetailElemList.addAll(oContainerDetailElemListFromItemMap);
				oContainerDetailListMap.put(sLPNNo, oContainerDetailElemList);
			}
		}
	}

	/**
	 * @param oEnv
	 * @param oTempDoc
	 * @param oItemTagMap
	 * @param oItemContainerDtlMap
	 * @param helperStruct
	 */
	private void convertInvXMLToContainerDtlXMLList(YFSContext oEnv, YFCDocument oTempDoc, Map oItemTagMap, 
			Map oItemContainerDtlMap, YDMAddToContainerHelperStruct helperStruct, WMSContainerizationUtils containerUtil) {
		// For each ItemInventoryDetail, CaseId wins over PalletId, LPN attributes are normalized,
		// and serials are checked against other open shipments. The detail is then grouped under
		// the key item|product class|uom|country|fifo|LPN. Serials, tags or a ship-by date give
		// ShipmentTagSerial elements; anything else gives a plain ContainerDetail.
		List oTagSerialElemList;

		YFCElement oLocInvListElem = helperStruct.getGetNodeInvXML().getDocumentElement().getChildElement("LocationInventoryList");

		if(YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("GetNodeInventory LocationInvList o/p XML " + oLocInvListElem.toString());
		}
		Iterator oIter = (oLocInvListElem.getChildren());
		while(oIter.hasNext()) {
			YFCElement oLocInvElem = (YFCElement)oIter.next();
			// Only LocationInventory children are processed. Any other child element of the list
			// is skipped.
			if(!YFCObject.equals(oLocInvElem.getTagName(),"LocationInventory"))
				continue;

			YFCElement oInvItem = (YFCElement) oLocInvElem.getChildElement("InventoryItem");

			YFCElement oItemInvDtlListElem = (YFCElement) oLocInvElem.getChildElement("ItemInventoryDetailList");
			Iterator oIter2 = (oItemInvDtlListElem.getChildren());
			while(oIter2.hasNext()) {
				YFCElement oItemInvDtlElem = (YFCElement)oIter2.next();
				if(YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(" oItemInventoryDetailElem "+oItemInvDtlElem.toString());
				}
				removeMultiLPN(oItemInvDtlElem);
				WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, oItemInvDtlElem, true);
				//validate that the serials are not requested by another open shipment
				validateSerialIfRequested(oEnv, oItemInvDtlElem, oInvItem, helperStruct);
				// The LPN number is appended as the last key segment, for example
				// ITEM1|GOOD|EACH|US|3|CASE9. It is read back later by getScmFromMapKey.
				String sItemMapKey = getItemMapKey(oInvItem, oItemInvDtlElem);
				sItemMapKey += "|" + oItemInvDtlElem.getAttribute("LPNNo","");

				oTagSerialElemList = new ArrayList();
				YFCElement oTagElem = oItemInvDtlElem.getChildElement("TagDetail");
				YFCElement oSerialListElem = oItemInvDtlElem.getChildElement("SerialList");
				// Each serial becomes one ShipmentTagSerial of quantity 1. Attributes are layered
				// as serial, then tag, then detail, then item. The detail's Quantity is removed
				// first so the detail's total cannot replace the per-serial 1.
				if(oSerialListElem != null && oSerialListElem.getChildNodes().getLength() >= 1){
					Iterator oIter3 = oSerialListElem.getChildren();
					while(oIter3.hasNext()) {
						YFCElement oTagSerialElem = oTempDoc.createElement("ShipmentTagSerial");
						YFCElement oSerialElement = (YFCElement) oIter3.next();
						oTagSerialElem.setAttributes(oSerialElement.getAttributes());
						//Each serial counts as one unit
						oTagSerialElem.setAttribute("Quantity", 1L);
						if(oTagElem != null){
							oTagSerialElem.setAttributes(oTagElem.getAttributes());
							setExtnTagAttributes(oTagElem, oTagSerialElem);
						}
						oItemInvDtlElem.removeAttribute("Quantity");
						//Setting attributes of ItemInvDtlElem.
						oTagSerialElem.setAttributes(oItemInvDtlElem.getAttributes());
						//Setting attributes of InvItemElement
						oTagSerialElem.setAttributes(oInvItem.getAttributes());
						removeDBHouseKeepingAttrs(oTagSerialElem);
						oTagSerialElemList.add(oTagSerialElem);
					}
				} else{
					// Without serials, a TagDetail or a ship-by date still yields a single
					// ShipmentTagSerial. It carries the detail's own Quantity, which
					// createContainerDtlXMLFromItemTagMap sums.
					YFCElement oTagSerialElem = null;
					if(oTagElem != null){
						oTagSerialElem = oTempDoc.createElement("ShipmentTagSerial");
						oTagSerialElem.setAttributes(oTagElem.getAttributes());
						setExtnTagAttributes(oTagElem, oTagSerialElem);
						//Setting attributes of ItemInvDtlElem.
						oTagSerialElem.setAttributes(oItemInvDtlElem.getAttributes());
						//Setting attributes of InvItemElement
						oTagSerialElem.setAttributes(oInvItem.getAttributes());
						removeDBHouseKeepingAttrs(oTagSerialElem);
						oTagSerialElemList.add(oTagSerialElem);
					}else if(!YFCObject.isVoid(oItemInvDtlElem.getAttribute("ShipByDate"))){
						oTagSerialElem = oTempDoc.createElement("ShipmentTagSerial");
						oTagSerialElem.setAttributes(oItemInvDtlElem.getAttributes());
						oTagSerialElem.setAttributes(oInvItem.getAttributes());
						removeDBHouseKeepingAttrs(oTagSerialElem);
						oTagSerialElemList.add(oTagSerialElem);
					}
					
					// Neither serials, tag nor ship-by date: the detail becomes a plain
					// ContainerDetail. QuantityPlaced is copied from Quantity before
					// DontConsiderHierarchy may remove Quantity.
					if(oTagSerialElem == null){
						YFCElement oContainerDetailElem = oTempDoc.createElement("ContainerDetail");
						//Setting the attrs from the InvenoryItemDetailElem
						oContainerDetailElem.setAttributes(oItemInvDtlElem.getAttributes());
						oContainerDetailElem.setAttribute("QuantityPlaced", oContainerDetailElem.getAttribute("Quantity"));
						//Setting attributes of InvenotoryItemElem
						oContainerDetailElem.setAttributes(oInvItem.getAttributes());
						if(helperStruct.getDontConsiderHierarchy()) {
							oContainerDetailElem.removeAttribute("Quantity");
						}
						addContainerDtlToMap(oItemContainerDtlMap, sItemMapKey, oContainerDetailElem);
					}
				}
				// Tag validation runs for every inventory detail, even when the list is empty. It
				// then checks only the item attributes.
				validateTagInfo(oEnv, oInvItem, oTagSerialElemList, helperStruct, containerUtil);
				addTagListToMap(oItemTagMap, sItemMapKey, oTagSerialElemList);
			}
		}
		return;
	}

	/**
	 * When a detail names a case, its PalletId is dropped, so the detail is tied to the case and
	 * not also to the enclosing pallet.
	 */
	private void removeMultiLPN(YFCElement oItemInvDtlElem){
		String sCaseId = oItemInvDtlElem.getAttribute("CaseId");
		if(!YFCObject.isVoid(sCaseId)){
			oItemInvDtlElem.removeAttribute("PalletId");
		}
	}

	/**
	 * Strips lock and audit columns copied from inventory records, so they are not carried onto
	 * the new ShipmentTagSerial and ContainerDetail elements.
	 */
	private void removeDBHouseKeepingAttrs(YFCElement oElem){
		oElem.removeAttribute("Lockid");
		oElem.removeAttribute("Createts");
		oElem.removeAttribute("Modifyts");
		oElem.removeAttribute("Createuserid");
		oElem.removeAttribute("Modifyuserid");
		oElem.removeAttribute("Createprogid");
		oElem.removeAttribute("Modifyprogid");
	}


	/**
	 * @param oItemContainerDtlMap
	 * @param sItemMapKey
	 * @param oContainerDetailElem
	 */
	private void addContainerDtlToMap(Map oItemContainerDtlMap, String sItemMapKey, YFCElement oContainerDetailElem) {
		// Groups plain container details by item key. Audit attributes are stripped on both paths
		// before the element is stored.
		List oContainerDetailElemList;
		//adding the Container Detail elements to a map.
		if(oItemContainerDtlMap.containsKey(sItemMapKey)) {
			oContainerDetailElemList = (List)oItemContainerDtlMap.get(sItemMapKey);
			removeDBHouseKeepingAttrs(oContainerDetailElem);
			oContainerDetailElemList.add(oContainerDetailElem);
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug ("Found existing ContainetDetail list for key " +sItemMapKey);
			}
		} else {
			oContainerDetailElemList = new ArrayList();
			removeDBHouseKeepingAttrs(oContainerDetailElem);
			oContainerDetailElemList.add(oContainerDetailElem);
			oItemContainerDtlMap.put(sItemMapKey, oContainerDetailElemList);
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug("Did not Find existing list for key " +sItemMapKey);
			}
		}
	}
	/**
	 * @param oInvItem
	 * @param oTagSerialElemList
	 */
	private void validateTagInfo(YFSContext oEnv, YFCElement oInvItem, List oTagSerialElemList, 
			YDMAddToContainerHelperStruct helperStruct, WMSContainerizationUtils containerUtil) {

		// Builds a throwaway ContainerDetail with the item attributes and, at most, the first tag
		// or serial element imported. The shipment-aware check in WMSContainerizationUtils then
		// sees one representative tag for the whole detail.
		YFCDocument tempDoc = YFCDocument.createDocument("ContainerDetail");
		YFCElement cntrDtlElem = tempDoc.getDocumentElement();
		cntrDtlElem.setAttributes(oInvItem.getAttributes());
		YFCElement tagSerListElem = cntrDtlElem.createChild("ShipmentTagSerials");

		if(!YFCObject.isVoid(oTagSerialElemList) && 
				oTagSerialElemList.size() > 0){
			YFCElement oneTagSerElem = (YFCElement)oTagSerialElemList.get(0);
			tagSerListElem.importNode(oneTagSerElem);
		}
		containerUtil.validateTagInfo(oEnv, cntrDtlElem, helperStruct.getShipment());
		return;
	}

	/**
	 * @param oItemMap
	 * @param sItemMapKey
	 * @param oTagSerialElemList
	 */
	private void addTagListToMap(Map oItemMap, String sItemMapKey, List oTagSerialElemList) {
		// Empty lists are not stored. The first list stored for a key is copied, so later addAll
		// calls on the map entry do not change the caller's list.
		if(oTagSerialElemList.size() < 1)
			return;
		if(oItemMap.containsKey(sItemMapKey)) {
			List oTagSerialListFromMap = (List)oItemMap.get(sItemMapKey);
			oTagSerialListFromMap.addAll(oTagSerialElemList);
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug ("Found existing tag list for key " +sItemMapKey);
			}
		} else {
			oItemMap.put(sItemMapKey,new ArrayList(oTagSerialElemList));
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug("Did not Find existing tag list for key " +sItemMapKey);
			}
		}
	}

	/**
	 * This returns a key made of the item attributes, country of origin and FIFO number
	 * @param oInvItem
	 * @param oItemInvDtlElem
	 */
	private String getItemMapKey(YFCElement oInvItem, YFCElement oItemInvDtlElem) {
		// Five segments joined with a pipe, each trimmed, with null read as empty. Item ID1, class
		// A, UOM EA, no country and FIFO 2 give ID1|A|EA||2.
		return getTrimmedString(oInvItem.getAttribute("ItemID")) + "|" + 
		getTrimmedString(oInvItem.getAttribute("ProductClass")) + "|" +
		getTrimmedString(oInvItem.getAttribute("UnitOfMeasure")) + "|" +
		getTrimmedString(oItemInvDtlElem.getAttribute("CountryOfOrigin")) + "|" +
		getTrimmedString(oItemInvDtlElem.getAttribute("FifoNo"));
	}

	/**
	 * This returns a trimmed string of the input
	 * @param sStr
	 */
	private static String getTrimmedString(String sStr) {
		// Null becomes an empty string, so key segments never contain the text null.
		if(sStr == null) {
			return "";
		}
		return sStr.trim();
	}

	/**
	 * This returns the SCM from the Map Key 
	 * The SCM is the last segment of the key
	 * @param sItemMapKey 
	 */
	private String getScmFromMapKey(String sItemMapKey) {
		// Returns the text after the last pipe. For A|B|C|D|E|CASE9 that is CASE9, and a key
		// ending in a pipe, where the LPNNo attribute was empty, yields an empty string.
		return sItemMapKey.substring(sItemMapKey.lastIndexOf("|") + 1);
	}

	/**
	 * Copies the Extn child of a tag element onto the target, so custom tag fields travel with it.
	 * Nothing is done when the source has no Extn.
	 */
	public static void setExtnTagAttributes(YFCElement source, YFCElement target){
		if(!YFCObject.isVoid(source.getChildElement("Extn"))){
			target.importNode(source.getChildElement("Extn"));
		}
	}
	/**
	 * To validate request serials
	 * @param oInventoryElem
	 * @param oInvElem
	 * @param helperStruct
	 */
	private void validateSerialIfRequested(YFSContext oEnv, YFCElement oInventoryElem, YFCElement oInvElem, 
			YDMAddToContainerHelperStruct helperStruct) {
		// The check applies only when there is a shipment, an item element and at least one
		// SerialDetail under SerialList. In that case, any open shipment line of another shipment
		// requesting one of these serials raises INV80_031.
		YFS_Shipment oShip = helperStruct.getShipment();

		YFCElement oSerialListElem = oInventoryElem.getChildElement("SerialList");

		if (oShip != null && oInvElem != null && oSerialListElem != null) {
			if (oSerialListElem != null) {
				YFCNodeList oSerialList = oSerialListElem.getElementsByTagName("SerialDetail");
				if ((oSerialList == null) || 
						(oSerialList != null && oSerialList.getLength() <= 0)){
					cat.debug("Returning from here...2");
					return;
				}
			}

			String sQuery = getShipmentLineSql(oEnv, oShip, oInventoryElem, oInvElem);
			if (isSerialAlreadyRequested(oEnv, sQuery, YFS_ShipmentDBHome.getInstance())) {
				YFCException ex = new YFCException("INV80_031");
				ex.setAttribute("More Info:", "Serial being packed is requested by another open shipment.");
				throw ex;
			}
		}
		else
			cat.debug("Returning from here...1");
	}

	/**
	 * Method to generate SQL for Shipment Line Table
	 */
	private String getShipmentLineSql(YFSContext oEnv, YFS_Shipment oShip, YFCElement oInventoryElem, YFCElement oInvItemElem) {
		// Assembles SELECT, prefixed by YFSEntityDBHome.YANTRA_IDENTIFIER, then the
		// REQUESTED_SERIAL_NO column, FROM both tables, then the builder's where clause. Prepared
		// statements are disabled because the text is run through a plain Statement, which takes
		// no bind parameters, so the values must be inlined.
		String sShipmentTable = YFS_Shipment.getTableCode();
		String sShipLineTable = YFS_Shipment_Line.getTableCode();

		StringBuffer sql = new StringBuffer();
		StringBuffer sSelect = new StringBuffer(" SELECT ");
		prepareSelectStmt(sSelect, sShipLineTable);

		StringBuffer sFrom = new StringBuffer(" FROM ");
		prepareFromStmt(sFrom, sShipmentTable, sShipLineTable);

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.disablePreparedStatement();
		prepareQueryBuilderForRequestSerial(builder, sShipmentTable, sShipLineTable, oShip, oInventoryElem, oInvItemElem);

		sql.append(sSelect).append(sFrom).append(builder.getWhereClause());

		if(cat.isDebugEnabled()) {
			cat.debug("SQL statement for shipment line Table: " + sql.toString());
		}
		return sql.toString();
	}

	/**
	 * Method checks if serial number is already requested.
	 */
	private boolean isSerialAlreadyRequested(YFSContext oCtx, String sQuery, YFCEntityDBHome entityDBHome) {
		// Counts every returned row and answers true when at least one exists. An SQLException is
		// rethrown wrapped in a YFCException, and the statement is closed in the finally block.
		boolean bSerialIsRequested = false;
		int totalRecords = 0;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oCtx, entityDBHome).createStatement();
			cat.sqldebug("Executing sql [" + sQuery + "]");
			cat.beginTimer("getShipmentLineSql() SQL");
			oRs = stmt.executeQuery(sQuery);
			cat.endTimer("getShipmentLineSql() SQL");

			while (oRs.next()) {
				++totalRecords;
			}
			if (oRs != null)
				oRs.close();

		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			if (stmt != null)
				YFSEntityDBHome.closeStatement(stmt);
		}

		if (totalRecords > 0)
			bSerialIsRequested = true;

		cat.debug("Is Serial Already Requested by other shipment: " + bSerialIsRequested);
		return bSerialIsRequested;
	}

	/**
	 * @param oEnv
	 * @param oContainerElem
	 * @param oContainer
	 * @param rHelperStruct
	 * @return the quantity packed by tasks picked into outbound containers
	 */
	private double autoCompleteTasksAtPackStation(YFSContext oEnv, YFCElement oContainerElem,
			YFS_Shipment_Container oContainer, YDMAddToContainerHelperStruct rHelperStruct, WMSTaskUtil taskUtil, boolean bDoWMSUpdatesOffline) {
		// Returns 0 without touching tasks when there is no shipment, when container contents are
		// not required, or when the source LPN already sits at the pack location. Otherwise it
		// finds completable tasks, builds one completion input per task, completes them and
		// returns the quantity of tasks picked into outbound containers.
		if(YFCLogUtil.isTimerEnabled()){
			cat.beginTimer("autoCompleteTasksAtPackStation");
		}
		try{
			double dPackedQty = 0.0;
			Map serialLocationMap = new HashMap();							

			List completedTaskList = new ArrayList();		
			if(cat.isDebugEnabled()) {
				cat.debug("autoCompleteTasksAtPackStation: " + oContainerElem);
			}
			YFS_Shipment oShipment = rHelperStruct.getShipment();

			if (YFCObject.isVoid(oShipment)) {						
				return dPackedQty;
			}								

			//Do not auto complete task when the contents of the container are not required
			if (!(new WMSPackUtil(oEnv, oShipment).isContainerContentsRequired()))  { 
				return dPackedQty;
			}
			if(isSourceLPNAtPackStation(oEnv, oContainerElem.getChildElement("Source"),rHelperStruct)){
				return dPackedQty;
			}

			List taskList = new ArrayList();
			// The container is passed to the task lookup only when it is system suggested.
			// Otherwise null is passed and getTasksToComplete uses a single-space container
			// number.
			if(YFCObject.equals("Y", oContainer.getSystem_Suggested())){
				taskList = getTasksToComplete(oEnv,oContainerElem, oShipment,oContainer,serialLocationMap,rHelperStruct,taskUtil,bDoWMSUpdatesOffline);
			}else{
				taskList = getTasksToComplete(oEnv,oContainerElem, oShipment,null, serialLocationMap,rHelperStruct,taskUtil,bDoWMSUpdatesOffline);
			}
			Map taskCompletionInputMap = createInputForCompletion(oEnv, taskList, oContainerElem, serialLocationMap,rHelperStruct, bDoWMSUpdatesOffline);

			//Register the intent of Tasks to be updated
			YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
			YCPApplicationProxyInterface o = handler.getApplicationProxyClass("WMS");
			YCPExecutionLockManager lm = o.getExecutionLockManager(oEnv);
			YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
			// Online, lock intents are registered for every task before any task is re-read with
			// NO_WAIT below. On the offline path no locks are registered.
			if(!bDoWMSUpdatesOffline){
				Iterator i = taskCompletionInputMap.keySet().iterator();

				while(i.hasNext()) {
					YFS_Task oTask = (YFS_Task)i.next();
					lm.registerLockIntent(oTask);
				}
			}
			// HashMap iteration gives no fixed task order, so which task counts as last, and gets
			// LastTaskInList Y, does not follow the order of the task list.
			Iterator i = taskCompletionInputMap.keySet().iterator();
			while (i.hasNext()) {
				YFS_Task oTask = (YFS_Task) i.next();

				// Each task is re-read by key and id with NO_WAIT. Tasks that are gone, cancelled
				// or already completed are skipped without error.
				oTask = taskUtil.getTaskObject(oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "NO_WAIT", false);
				if (YFCObject.isNull(oTask) || oTask.isTaskInCanceledStatus() || oTask.isTaskInCompletedStatus()) {
					continue;
				}
				YFCElement inpElem = (YFCElement)taskCompletionInputMap.get(oTask);
				if (!i.hasNext()) {
					inpElem.setAttribute("LastTaskInList","Y");
				}
				if(cat.isDebugEnabled()) {
					cat.debug("input for task completion is: taskid :" +oTask.getTask_Id()+ " i/p: " + inpElem);
				}

				// Offline, tasks other than pick-into-outbound are completed through the
				// registerTaskCompletion service. All others are completed directly on the entity
				// and then re-read by task id, so the target LPN it received can be read below.
				if(bDoWMSUpdatesOffline && !oTask.isTaskPickIntoOutboundContainer()){
					oServiceCaller.callApi(oEnv, "registerTaskCompletion", inpElem.getOwnerDocument());
				}else{
					try{
						oTask.registerTaskCompletion(inpElem);	
						oTask = taskUtil.getTaskForTaskId(oEnv,oTask.getTask_Id(),true);
						cat.debug("completed task oTask.getTarget_LPN_No:" + oTask.getTarget_LPN_No() );
					}catch(Exception e){
						YFCException ex = new YFCException(e);
						ex.setAttribute("TaskId", oTask.getTask_Id());
						ex.setAttribute("TaskKey", oTask.getTask_Key());
						ex.setAttribute("SourceLocationId",oTask.getSource_Location_Id());
						ex.setAttribute("ItemId", oTask.getItem_Id());
						ex.setAttribute("ProductClass", oTask.getProduct_Class());
						ex.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
						ex.setAttribute("Quantity", new Double(oTask.getQuantity()).toString());
						throw ex;
					}
				}
				// Pick-into-outbound tasks add their quantity to the packed total. A task that
				// moved stock into a target LPN instead rewrites the container's Source to that
				// LPN, as PalletId for a Pallet type and CaseId otherwise, plus LPNNo and LPNType.
				if(oTask.isTaskPickIntoOutboundContainer()){
					dPackedQty = dPackedQty+oTask.getQuantity();
				}else if(!YFCObject.isVoid(oTask.getTarget_LPN_No())){
					YFCElement sourceElem = oContainerElem.getChildElement("Source", true);
					if (YFCObject.equals(oTask.getTarget_LPN_Type(), "Pallet")) {
						sourceElem.setAttribute("PalletId", oTask.getTarget_LPN_No());
					} else {
						sourceElem
						.setAttribute("CaseId", oTask.getTarget_LPN_No());
					}
					sourceElem.setAttribute("LPNType", oTask.getTarget_LPN_Type());
					sourceElem.setAttribute("LPNNo", oTask.getTarget_LPN_No());
				}
				completedTaskList.add(oTask);
			}
			
			//to add information about auto complete tasks
			if(completedTaskList.size()>0){
				cat.debug("Tasks completed automatically........");
				oContainerElem.setAttribute("AutoCompletedTasks", "Y");
			}
			else{
				oContainerElem.setAttribute("AutoCompletedTasks", "N");
			}

			//to add information on the LPN moved to pack station
			if(isSourceLPNAtPackStation(oEnv, oContainerElem.getChildElement("Source"),rHelperStruct)){
				cat.debug("LPN is moved to pack station........");
				oContainerElem.setAttribute("LPNMovedToPackStation", "Y");
			}
			else{
				oContainerElem.setAttribute("LPNMovedToPackStation", "N");
			}
			return dPackedQty;
		}finally{
			if(YFCLogUtil.isTimerEnabled()){
				cat.endTimer("autoCompleteTasksAtPackStation");
			}
		}

	}

	/**
	 * @param oEnv
	 * @param taskList
	 * @param oContainerElem
	 * @param serialLocationMap
	 * @return map of task and its task completion input
	 */
	private Map createInputForCompletion(YFSContext oEnv, List taskList,
			YFCElement oContainerElem, Map serialLocationMap, YDMAddToContainerHelperStruct halperStruct, boolean bDoWMSUpdatesOffline) {
		// With Source Inventory, the requested quantity is handed out to tasks in list order until
		// it is used up. Quantity 7 over task A (5 available) and task B (4 available) gives A 5
		// and B 2. Offline, B is first split into a new task of 2 that is completed. Without
		// Inventory, every task gets an input naming the source LPN. With no Source at all the map
		// stays empty.
		if(YFCLogUtil.isTimerEnabled()){
			cat.beginTimer("createInputForCompletion");
		}
		Map completionInputMap = new HashMap();
		double dQuantity = 0.0;

		YFCElement sourceElem = oContainerElem.getChildElement("Source");
		if (!YFCObject.isVoid(sourceElem)) {
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			if (!YFCObject.isVoid(invElem)) {
				dQuantity = invElem.getDoubleAttribute("Quantity");
				Iterator i = taskList.iterator();
				while (i.hasNext() && dQuantity > 0) {
					YFS_Task oTask = (YFS_Task) i.next();

					double dAvailableQtyInTask = getQuantityAvailableForPacking(oTask, serialLocationMap);
					// Item-level tasks whose source location holds none of the scanned serials get
					// no input.
					if(dAvailableQtyInTask <= 0.0 && oTask.isItemLevel()) {
						cat.debug("5.1task :" +oTask.getTask_Id()+ " cannot be completed as serial is in different location.");
						continue;
					}

					double dCompleteQty = ((dQuantity <= dAvailableQtyInTask) ? dQuantity : dAvailableQtyInTask);
					// A task is split only on the offline path, and only when less than its
					// available quantity is completed. Online, the completion input itself carries
					// the smaller quantity.
					if(dCompleteQty < dAvailableQtyInTask && bDoWMSUpdatesOffline){
						oTask = splitTask(oEnv, oTask, dCompleteQty);							
					}
					
					dQuantity = dQuantity - dCompleteQty;
					YFCDocument inpDoc = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName());
					YFCElement rootElem = inpDoc.getDocumentElement();
					rootElem.setAttribute("TaskKey", oTask.getTask_Key());
					assignUserId(oEnv, oTask, rootElem);
					// Offline completions are sent with DetectFullLPNPick N.
					if(bDoWMSUpdatesOffline){
						rootElem.setAttribute("DetectFullLPNPick", "N");
					}
					//Setting Target Location ID from requestLocationID
					rootElem.setAttribute("TargetLocationId",halperStruct.getLocation());
					// For pick-into-outbound tasks the target is the container element's LPNNo and
					// LPNType. When LPNNo is blank, ContainerScm and ContainerType are used
					// instead.
					if (oTask.isTaskPickIntoOutboundContainer()) {
						String sTragetLPNNo = oContainerElem.getAttribute("LPNNo");
						String sTragetLPNType = oContainerElem.getAttribute("LPNType");
						if(YFCObject.isVoid(sTragetLPNNo)){
							sTragetLPNNo = oContainerElem.getAttribute("ContainerScm");
							sTragetLPNType = oContainerElem.getAttribute("ContainerType");
						}						
						rootElem.setAttribute("TargetLPNNo", sTragetLPNNo);
						rootElem.setAttribute("TargetLPNType", sTragetLPNType);
					}
					populateInventoryInformation(rootElem, sourceElem, oTask,dCompleteQty, serialLocationMap);
					completionInputMap.put(oTask, rootElem);
				}
			} else {

				// No Inventory element: the LPN is pushed as a whole, so each task names the
				// Source LPN as its source.
				Iterator i = taskList.iterator();
				while (i.hasNext()) {
					YFS_Task oTask = (YFS_Task) i.next();

					YFCDocument inpDoc = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName());
					YFCElement rootElem = inpDoc.getDocumentElement();
					rootElem.setAttribute("TaskKey", oTask.getTask_Key());
					assignUserId(oEnv, oTask, rootElem);
					if(bDoWMSUpdatesOffline){
						rootElem.setAttribute("DetectFullLPNPick", "N");
					}
					//Setting Target Location ID from requestLocationID
					rootElem.setAttribute("TargetLocationId",halperStruct.getLocation());
					YFCElement invTaskElem = rootElem.createChild("Inventory");
					invTaskElem.setAttribute("SourceLPNNo", sourceElem.getAttribute("LPNNo"));
					invTaskElem.setAttribute("SourceLPNType", sourceElem.getAttribute("LPNType"));
					if (taskList.size() > 1) { // if multiple tasks are being
						// requested, the source lpn is also the target lpn.
						rootElem.setAttribute("SameSourceAndTargetLPN", "Y");
						rootElem.setAttribute("TargetLPNNo", sourceElem.getAttribute("LPNNo"));
						rootElem.setAttribute("TargetLPNType", sourceElem.getAttribute("LPNType"));
					}
					completionInputMap.put(oTask, rootElem);
				}
			}
		}
		if(YFCLogUtil.isTimerEnabled()){
			cat.endTimer("createInputForCompletion");
		}

		return completionInputMap;
	}

	/**
	 * A task's own assignee is kept. Otherwise the context user is used when it exists as a
	 * YFS_User, and the fixed id admin is used when it is blank or unknown.
	 */
	private void assignUserId(YFSContext oEnv, YFS_Task oTask, YFCElement rootElem) {
		if(YFCObject.isVoid(oTask.getAssigned_To_User_Id())){
			if(YFCObject.isVoid(oEnv.getUserId()) || !isValidUserId(oEnv)){
				rootElem.setAttribute("AssignedToUserId", "admin");
			}else{
				rootElem.setAttribute("AssignedToUserId", oEnv.getUserId());
			}
		}else{
			rootElem.setAttribute("AssignedToUserId", oTask.getAssigned_To_User_Id());
		}
		cat.debug("assigned user id : " + rootElem.getAttribute("AssignedToUserId"));
	}

	/**
	 * @param oEnv
	 * @return
	 */
	private boolean isValidUserId(YFSContext oEnv) {
		// True only when the context user id is set and YSCFactory finds a matching user.
		if(!YFCObject.isVoid(oEnv.getUserId())){
			YFS_User oUser = YSCFactory.getInstance().getUser(oEnv, oEnv.getUserId(), false);			
			if(oUser != null){
				return true;
			}
		}
		return false;
	}
	/**
	 * Where clause matching the context's user id against LOGINID.
	 */
	PLTQueryBuilder getQueryBuilderForUser(YFSContext oEnv) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("LOGINID", "=", oEnv.getUserId());
		return builder;
	}

	/**
	 * The clone takes the completed quantity and is inserted with a new task id and a blank key,
	 * while the original keeps the rest and is updated. A task of 6 split at 2 leaves a new task
	 * of 2, which is returned and completed, and the original at 4.
	 */
	private YFS_Task splitTask(YFSContext env, YFS_Task oTask, double dCompleteQty){
		YFS_Task oNewTask = (YFS_Task) oTask.clone();
		oNewTask.setTask_Key(" ");
		oNewTask.setTask_Id(oNewTask.generateTaskId());
		oNewTask.setQuantity(dCompleteQty);
		oNewTask.insert();
		oTask.setQuantity(oTask.getQuantity() - dCompleteQty);
		oTask.update();
		return oNewTask;
	}

	/**
	 * With no serials mapped at all, the whole task quantity is available. Once serials are
	 * mapped, a task whose source location has no entry gets 0, and one with an entry gets the
	 * number of serials still listed. Example: 3 serials mapped to location L01 make 3 available
	 * to a task sourcing from L01 and 0 to one from L02. populateInventoryInformation removes
	 * serials as they are used, which lowers this for later tasks.
	 */
	private double getQuantityAvailableForPacking(YFS_Task oTask,
			Map serialLocationMap) {
		String sLoc = oTask.getSource_Location_Id();
		List serialList = (ArrayList)serialLocationMap.get(sLoc);
		return ((YFCObject.isVoid(serialList)) ? (serialLocationMap.isEmpty() ? oTask.getQuantity() : 0.0) :
			(serialList.isEmpty() ? oTask.getQuantity() : serialList.size()));
	}

	/**
	 * Builds the where clause for open shipment lines of other shipments requesting the given serials
	 * @param builder
	 * @param oShip
	 * @param oInventoryElem
	 * @param oInvItemElem
	 */
	void prepareQueryBuilderForRequestSerial(PLTQueryBuilder builder, String sShipmentTable, String sShipLineTable
			, YFS_Shipment oShip, YFCElement oInventoryElem, YFCElement oInvItemElem ) {

		// Matches lines of other shipments of the same document type, node, enterprise and seller
		// whose pack, placing and closed flags are all N. The join on SHIPMENT_KEY is appended as
		// raw text. Item, UOM and product class filter only when given, and the scanned serials go
		// into an IN list on REQUESTED_SERIAL_NO.
		String sItemId = oInvItemElem.getAttribute("ItemID");
		String sUom = oInvItemElem.getAttribute("UnitOfMeasure");
		String sProductClass = oInvItemElem.getAttribute("ProductClass");

		builder.appendString(sShipmentTable + ".DOCUMENT_TYPE", "=", oShip.getDocument_Type());
		builder.appendAND();
		builder.appendString(sShipmentTable + ".SHIPNODE_KEY", "=", oShip.getShipnode_Key());

		builder.appendAND();
		builder.appendString(sShipmentTable + ".ENTERPRISE_CODE", "=", oShip.getEnterprise_Code());
		builder.appendAND();
		builder.appendString(sShipmentTable + ".SELLER_ORGANIZATION_CODE", "=", oShip.getSeller_Organization_Code());
		builder.appendAND();
		builder.appendString(sShipmentTable + ".IS_PACK_PROCESS_COMPLETE", "=", "N");
		builder.appendAND();
		builder.appendString(sShipmentTable + ".IS_PRODUCT_PLACING_COMPLETE", "=", "N");
		builder.appendAND();
		builder.appendString(sShipmentTable + ".SHIPMENT_CLOSED_FLAG", "=", "N");

		builder.appendAND();
		builder.appendSpace();
		builder.append(sShipLineTable + ".SHIPMENT_KEY"+ "=" + sShipmentTable + ".SHIPMENT_KEY");

		if(!YFCObject.isVoid(sItemId)) {
			builder.appendAND();
			builder.appendString(sShipLineTable + ".ITEM_ID", "=", sItemId);
		}
		if(!YFCObject.isVoid(sUom)) {
			builder.appendAND();
			builder.appendString(sShipLineTable + ".UOM", "=", sUom);
		}
		if(!YFCObject.isVoid(sProductClass)) {
			builder.appendAND();
			builder.appendString(sShipLineTable + ".PRODUCT_CLASS", "=", sProductClass);

		}

		// Every SerialNo under SerialList, in document order, goes into the IN list.
		YFCElement oSerialListElem = oInventoryElem.getChildElement("SerialList");
		if (oSerialListElem != null) {
			Iterator oIter = oSerialListElem.getChildren();
			int i = 0;
			ArrayList arrList = new ArrayList();

			while (oIter.hasNext()) {
				YFCElement oSerialElement = (YFCElement) oIter.next();
				String sSerialNo = oSerialElement.getAttribute("SerialNo");
				arrList.add(i, sSerialNo);
				i++;
			}

			if (arrList.size() > 0) {
				String[] args = new String[arrList.size()];
				for (int j = 0; j < arrList.size(); j++)
					args[j] = (String) arrList.get(j);

				if(!YFCObject.isVoid(args)){
					builder.appendAND();
					builder.appendStringForIN(sShipLineTable + ".REQUESTED_SERIAL_NO", args);
				}
			}
		}
		// The current shipment's own lines are excluded, and a WAVE_NO condition is added.
		builder.appendAND();
		builder.appendString(sShipLineTable + ".SHIPMENT_KEY", "<>", oShip.getShipment_Key());
		builder.appendAND();
		builder.appendString(sShipLineTable + ".WAVE_NO", "<>", "");
	}

	/**
	 * Method to generate Select statement of SQL.
	 * @param sSelect
	 * @param sShipLineTable
	 */
	private void prepareSelectStmt(StringBuffer sSelect, String sShipLineTable) {
		// The select lists only REQUESTED_SERIAL_NO, because the caller counts rows and reads no
		// values.
		sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		sSelect.append(sShipLineTable).append(".REQUESTED_SERIAL_NO");
	}

	/**
	 * Method to generate From statement of SQL.
	 * @param sFrom
	 */
	private void prepareFromStmt(StringBuffer sFrom, String sShipmentTable, String sShipLineTable ) {
		// Both tables are listed with a comma. The join condition comes from the where clause
		// built in prepareQueryBuilderForRequestSerial.
		sFrom.append(sShipmentTable);
		sFrom.append(", ").append(sShipLineTable);
	}

	/**
	 * @param oEnv
	 * @param sourceElem
	 * @param helperStruct
	 * @return
	 */
	private boolean isSourceLPNAtPackStation(YFSContext oEnv, YFCElement sourceElem, YDMAddToContainerHelperStruct helperStruct) {
		// True only when Source names an LPN whose current location equals the helper's pack
		// location. A missing Source or a blank LPNNo gives false.
		if(!YFCObject.isVoid(sourceElem) && !YFCObject.isVoid(sourceElem.getAttribute("LPNNo"))){
			YFS_LPN_Hdr srcLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sourceElem.getAttribute("LPNNo"), true);
			String sSrcLocation = srcLPN.getLPN_Location().getLocation_Id();
			if(YFCObject.equals(helperStruct.getLocation(), sSrcLocation)){
				return true;
			}
		}
		return false;
	}
	/**
	 * @param oShipment
	 * @return
	 */
	private boolean hasRequestedSerial(YFS_Shipment oShipment) {
		// True as soon as one shipment line carries a requested serial number. A void shipment
		// gives false.
		boolean retVal = false;
		if (!YFCObject.isVoid(oShipment)) {
			List oLineList = oShipment.getShipmentLineList();
			for (int i = 0; i < oLineList.size(); i++) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) oLineList.get(i);
				if (!YFCObject.isVoid(oLine.getRequested_Serial_No())) {
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	private void populateInventoryInformation(YFCElement rootElem,
			YFCElement containerSourceElem, YFS_Task oTask,
			double dCompleteQty, Map serialLocationMap) {

		// Copies the source Inventory and its InventoryItem attributes into the task input, with
		// ItemId taken from ItemID, and adds the source LPN when there is one. Non item-level
		// tasks drop item fields for an LPN source. Quantity is set to the share given to this
		// task.
		YFCElement invElem = containerSourceElem.getChildElement("Inventory");

		YFCElement invTaskElem = rootElem.createChild("Inventory");
		invTaskElem.setAttributes(invElem.getAttributes(true));
		
		YFCElement invItemElem = invElem.getChildElement("InventoryItem");
		if (!YFCObject.isVoid(invItemElem)) {
			invTaskElem.setAttributes(invItemElem.getAttributes(true));
			invTaskElem.setAttribute("ItemId", invItemElem.getAttribute("ItemID"));
		}
		
		if(!YFCObject.isVoid(containerSourceElem.getAttribute("LPNNo"))){
			invTaskElem.setAttribute("SourceLPNNo", containerSourceElem.getAttribute("LPNNo"));
			invTaskElem.setAttribute("SourceLPNType", containerSourceElem.getAttribute("LPNType"));
			if(!oTask.isItemLevel()){
				//LPN based tasks must not carry product details.
				invTaskElem.removeAttribute("ItemId");
				invTaskElem.removeAttribute("ProductClass");
				invTaskElem.removeAttribute("UnitOfMeasure");
			}
		}
		invTaskElem.setAttribute("Quantity", dCompleteQty);

		// Tag details become TagAttributes on the task input, and the tag's Extn attributes are
		// copied into an Extn child of it.
		YFCElement tagDetailElem = invElem.getChildElement("TagDetail");
		if (!YFCObject.isVoid(tagDetailElem)) {
			YFCElement tagTaskElem = invTaskElem.createChild("TagAttributes");
			tagTaskElem.setAttributes(tagDetailElem.getAttributes());
			if(!YFCObject.isVoid(tagDetailElem.getChildElement("Extn"))){
				tagTaskElem.createChild("Extn").setAttributes(tagDetailElem.getChildElement("Extn").getAttributes());
			}
		}

		// When serials are mapped, only serials recorded at the task's source location are passed,
		// and each one is removed from the map once used. Serials 1, 2 and 3 at L01 therefore go
		// to the first L01 task and are not offered again.
		YFCElement serialListElem = invElem.getChildElement("SerialList");
		if(!YFCObject.isVoid(serialListElem)) {
			YFCElement serialListTaskElem = invTaskElem.createChild("SerialNumberDetails");
			Iterator j = serialListElem.getChildren();
			while (j.hasNext() ) {
				YFCElement serialElem = (YFCElement) j.next();
				if(!serialLocationMap.isEmpty()){
					if(cat.isDebugEnabled()){
						cat.debug("serialLocationMap is not empty");
					}
					String sSerialNo = serialElem.getAttribute("SerialNo");
					List serialList = (ArrayList)serialLocationMap.get(oTask.getSource_Location_Id());
					//only serials at the task's source location are passed
					if(serialList == null || !serialList.contains(sSerialNo)){
						continue;
					}
					serialList.remove(sSerialNo);
				}
				if(cat.isDebugEnabled()){
					cat.debug("adding serial element to task input: "+serialElem);
				}
				YFCElement serialTaskElem = serialListTaskElem.createChild("SerialNumberDetail");
				serialTaskElem.setAttributes(serialElem.getAttributes(true));
			}
		}
	}
	/**
	 * @param oEnv
	 * @param oContainerElem
	 * @param oShipment
	 * @param oContainer
	 * @return the tasks that can be completed for the packed inventory
	 */
	private List getTasksToComplete(YFSContext oEnv, YFCElement oContainerElem, YFS_Shipment oShipment,
			YFS_Shipment_Container oContainer , Map serialLocationMap, YDMAddToContainerHelperStruct helperStruct, WMSTaskUtil taskUtil,
			boolean bDoWMSUpdatesOffline ) {
		// Looks for tasks in up to five stages. First, item tasks for the source LPN, then
		// LPN-level tasks when quantity remains. Without a source LPN, item-level tasks are
		// searched. Then wave tasks while quantity still remains. A Source with an LPN but no
		// Inventory uses all items on the LPN. Every candidate must pass canTaskBeCompleted.
		if(YFCLogUtil.isTimerEnabled()){
			cat.beginTimer("getTasksToComplete");
		}
		List taskList = new ArrayList();
		List serialList = new ArrayList();
		String sLPNNo = "";
		String sTagNumber = null;
		YFCDate oShipByDate = null;		
		double dPackQty = 0.0;		
		double dCompleteQty = 0.0;
		// Without a container the lookups receive a single-space container number.
		String sContainerNo = YFCObject.isVoid(oContainer) ? " " : oContainer.getContainer_No();
		YFCElement sourceElem = oContainerElem.getChildElement("Source");
		if (!YFCObject.isVoid(sourceElem)) {
			sLPNNo = sourceElem.getAttribute("LPNNo");
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			if (!YFCObject.isVoid(invElem)) {
				YFCElement invItemElem = invElem.getChildElement("InventoryItem");
				dPackQty = invElem.getDoubleAttribute("Quantity");
				// Serials, the serial-location map, the tag number and the ship-by date are
				// gathered once, before any lookup, and shared by every stage.
				serialList = getSerialsFromElement(oEnv, invElem, oShipment, helperStruct);
				populateSerialLocationMap(oEnv,serialList, serialLocationMap,invElem, oShipment);
				sTagNumber = getTagNumber(oEnv, invElem, oShipment,helperStruct);
				oShipByDate = invElem.getDateAttribute("ShipByDate");
				if (!YFCObject.isVoid(invItemElem)) {
					if(!YFCObject.isVoid(sourceElem.getAttribute("LPNNo"))){
						YFS_LPN_Hdr srcLPN = WMSContainerizationUtils.getLPN(oEnv, sourceElem.getAttribute("LPNNo"), true);
						String sSrcLocation = srcLPN.getLPN_Location().getLocation_Id();
						List tempTaskList = taskUtil.getTasksToCompleteForShipment(oEnv, oShipment.getShipnode_Key(), invItemElem.getAttribute("ItemID"), 
								invItemElem.getAttribute("ProductClass"), invItemElem.getAttribute("UnitOfMeasure"), 
								srcLPN.getLPN_No(), oShipment.getShipment_Key(), sContainerNo,helperStruct.getLocation(), sSrcLocation, 
								serialList, sTagNumber);
						cat.debug("1 tempTaskList size:" + tempTaskList.size());

						Iterator i = tempTaskList.iterator();		
						while(i.hasNext()) {
							YFS_Task oTask = (YFS_Task)i.next();
							// The check uses the smaller of the remaining pack quantity and the
							// task quantity, but the remaining quantity is reduced by the task's
							// available quantity. Packing 3 against a task with 5 available
							// therefore leaves -2, and the later stages are skipped.
							dCompleteQty = dPackQty <= oTask.getQuantity() ? dPackQty : oTask.getQuantity();
							if (canTaskBeCompleted(oEnv, oTask, sLPNNo, dCompleteQty, sTagNumber, oShipByDate,bDoWMSUpdatesOffline)) {
								double dQty = getQuantityAvailableForPacking(oTask, serialLocationMap);
								if(dQty > 0.0) {
									//Task or part of task can be completed.
									dPackQty -= dQty;
									taskList.add(oTask);
								} else {
									cat.debug("1.1task :" +oTask.getTask_Id()+ " cannot be completed as serial is in different location.");
								}
							}else{
								cat.debug("1task :" +oTask.getTask_Id()+ " cannot be completed.");
							}
						}			

						// Quantity still left after item tasks leads to a lookup of LPN-level
						// tasks for the same source LPN, using an empty item list. Those tasks are
						// accepted at their full quantity when completable and do not reduce the
						// remainder.
						if(dPackQty > 0.0) {
							tempTaskList = taskUtil.getTasksToCompleteForShipment(oEnv, 
									oShipment.getShipnode_Key(), new ArrayList(), srcLPN.getLPN_No(), "", 
									"", helperStruct.getLocation(), sSrcLocation, serialList,sTagNumber);
							cat.debug("2 tempTaskList size:" + tempTaskList.size());

							Iterator i1 = tempTaskList.iterator();
							while( i1.hasNext()) {
								YFS_Task oTask = (YFS_Task)i1.next();
								if(canTaskBeCompleted(oEnv, oTask, sLPNNo, oTask.getQuantity(), sTagNumber, oShipByDate,bDoWMSUpdatesOffline)) {
									taskList.add(oTask);
								}else{
									cat.debug("2task:" +oTask.getTask_Id()+ " cannot be completed.");
								}
							}
						}
					} else {
						// This is for item levels
						List tempTaskList = taskUtil.getTasksToCompleteForShipment(oEnv, oShipment.getShipnode_Key(), 
								invItemElem.getAttribute("ItemID"), invItemElem.getAttribute("ProductClass"), 
								invItemElem.getAttribute("UnitOfMeasure"),"", oShipment.getShipment_Key(), 
								sContainerNo, helperStruct.getLocation(), "", serialList,sTagNumber);
						cat.debug("3 tempTaskList size:" + tempTaskList.size());

						// Item-level stage without an LPN: remaining quantity is handed out the
						// same way as in the source LPN stage.
						Iterator i = tempTaskList.iterator();		
						while( i.hasNext()) {
							YFS_Task oTask = (YFS_Task)i.next();
							dCompleteQty = (dPackQty <= oTask.getQuantity() ? dPackQty :  oTask.getQuantity());
							if(canTaskBeCompleted(oEnv, oTask, sLPNNo, dCompleteQty, sTagNumber, oShipByDate,bDoWMSUpdatesOffline)) {
								double dQty = getQuantityAvailableForPacking(oTask, serialLocationMap);
								if(dQty > 0.0) {
									//Task or part of task can be completed.
									dPackQty -= dQty;
									taskList.add(oTask);
								} else {
									cat.debug("3.1task :" +oTask.getTask_Id()+ " cannot be completed as serial is in different location.");
								}
							}else{
								cat.debug("3task:" +oTask.getTask_Id()+ " cannot be completed.");
							}
						}
					}
					//If there is quantity remaining to be put, check for wave number on the shipment lines,
					// if it exists and try to find tasks in the wave.
					if(dPackQty > 0.0) {	
						// The wave number of the first shipment line decides the wave search. A
						// shipment with no lines fails here on get(0).
						YFS_Shipment_Line oneShipmentLine = (YFS_Shipment_Line)oShipment.getShipmentLineList().get(0);
						if(!YFCObject.isVoid(oneShipmentLine.getWave_No()) ) {
							List tempTaskList = taskUtil.getTasksToCompleteForWave(oEnv, 
									oShipment.getShipnode_Key(),  
									invItemElem.getAttribute("ItemID"), invItemElem.getAttribute("ProductClass"), 
									invItemElem.getAttribute("UnitOfMeasure"),oneShipmentLine.getWave_No(),helperStruct.getLocation());
							cat.debug("4 tempTaskList size:" + tempTaskList.size());
							Iterator i = tempTaskList.iterator();
							while( i.hasNext()) {

								YFS_Task oTask = (YFS_Task)i.next();
								// A task already chosen in an earlier stage is not added twice.
								if(taskList.contains(oTask)) {
									continue;
								}
								dCompleteQty = (dPackQty <= oTask.getQuantity() ? dPackQty : oTask.getQuantity());
								if(canTaskBeCompleted(oEnv, oTask, sLPNNo, dCompleteQty, sTagNumber, oShipByDate,bDoWMSUpdatesOffline)) {
									double dQty = getQuantityAvailableForPacking(oTask, serialLocationMap);	
									if(dQty > 0.0) {
										dPackQty -= dQty;
										taskList.add(oTask);
									} else {
										cat.debug("4.1task :" +oTask.getTask_Id()+ " cannot be completed as serial is in different location.");
									}
								}else{
									cat.debug("4task:" +oTask.getTask_Id()+ " cannot be completed.");
								}
							}
						}
					}
				}
			} else if(!YFCObject.isVoid(sourceElem.getAttribute("LPNNo"))) {
				//we allow LPNs to be pushed on to a container without inventory
				YFS_LPN_Hdr srcLPN = WMSContainerizationUtils.getLPN(oEnv, sourceElem.getAttribute("LPNNo"), true);
				String sSrcLocation = srcLPN.getLPN_Location().getLocation_Id();

				List invItemList = new ArrayList();
				Iterator i = srcLPN.getInventoryList().iterator();
				while(i.hasNext()) {
					YFS_LPN_Dtl lpnDtl = (YFS_LPN_Dtl) i.next();
					YFS_Inventory_Item invItem = lpnDtl.getInventory_Item();
					invItemList.add(invItem);
				}
				List tempTaskList = taskUtil.getTasksToCompleteForShipment(oEnv, oShipment.getShipnode_Key(), invItemList, 
						sourceElem.getAttribute("LPNNo"), oShipment.getShipment_Key(), sContainerNo,
						helperStruct.getLocation(), sSrcLocation, serialList, sTagNumber);
				cat.debug("5 tempTaskList size:" + tempTaskList.size());
				Iterator i1 = tempTaskList.iterator();		
				while(i1.hasNext()) {
					YFS_Task oTask = (YFS_Task)i1.next();
					if(canTaskBeCompleted(oEnv, oTask, srcLPN.getLPN_No(), oTask.getQuantity(), sTagNumber, oShipByDate,bDoWMSUpdatesOffline)) {
						taskList.add(oTask);
					}else{
						cat.debug("5task:" +oTask.getTask_Id()+ " cannot be completed.");
					}
				}
			}
		}
		if(YFCLogUtil.isTimerEnabled()){
			cat.endTimer("getTasksToComplete");
		}
		return taskList;
	}

	/**
	 * Serials are collected only when the item is serial tracked at the node. Each SerialDetail
	 * adds its SerialNo and any non-blank SecondarySerial1 to SecondarySerial9, in that order, so
	 * one element can add up to ten entries.
	 */
	private List getSerialsFromElement(YFSContext oEnv, YFCElement invElem, YFS_Shipment oShipment, YDMAddToContainerHelperStruct halperstruct) {
		List serialList = new ArrayList();
		YFCElement serialListElem = invElem.getChildElement("SerialList");
		if(!YFCObject.isVoid(serialListElem) && isItemSerialTracked(oEnv, invElem,oShipment, halperstruct)) {
			Iterator i = serialListElem.getChildren();
			while(i.hasNext()) {
				YFCElement serialElem = (YFCElement) i.next();
				if(!YFCObject.isVoid(serialElem.getAttribute("SerialNo"))){
					serialList.add(serialElem.getAttribute("SerialNo"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial1"))){
					serialList.add(serialElem.getAttribute("SecondarySerial1"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial2"))){
					serialList.add(serialElem.getAttribute("SecondarySerial2"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial3"))){
					serialList.add(serialElem.getAttribute("SecondarySerial3"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial4"))){
					serialList.add(serialElem.getAttribute("SecondarySerial4"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial5"))){
					serialList.add(serialElem.getAttribute("SecondarySerial5"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial6"))){
					serialList.add(serialElem.getAttribute("SecondarySerial6"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial7"))){
					serialList.add(serialElem.getAttribute("SecondarySerial7"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial8"))){
					serialList.add(serialElem.getAttribute("SecondarySerial8"));
				}
				if(!YFCObject.isVoid(serialElem.getAttribute("SecondarySerial9"))){
					serialList.add(serialElem.getAttribute("SecondarySerial9"));
				}
			}
		}

		return serialList;
	}

	/**
	 * Populates the map of location and the serials found at it.
	 * @param serialList
	 * @param serialLocationMap
	 * @param invElement
	 */
	private void populateSerialLocationMap(YFSContext oEnv, List serialList,
			Map serialLocationMap, YFCElement invElement,  YFS_Shipment oShipment) {
		// Each serial is looked up with the item attributes and the shipment's enterprise as
		// organization. It is filed under its own location, or under its LPN's location when it
		// has none. Serials that cannot be found are left out. The Inventory's InventoryStatus is
		// set from the last serial in the list only.
		YFCElement invItemElement = invElement.getChildElement("InventoryItem");
		YFCDocument inDoc = YFCDocument.createDocument("SerialDetail");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttributes(invItemElement.getAttributes(true));
		//the enterprise is used as the organization code
		root.setAttribute("OrganizationCode", oShipment.getEnterprise_Code());
		Iterator i = serialList.iterator();
		while (i.hasNext()) {
			String sSerialNo = (String) i.next();
			root.setAttribute("SerialNo", sSerialNo);

			YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(oEnv, root);
			if (!YFCObject.isVoid(oSerial)) {

				if (!YFCObject.isVoid(oSerial.getInventory_Status()) && !i.hasNext()) {
					invElement.setAttribute("InventoryStatus",oSerial.getInventory_Status());
				} 
				String sLoc = oSerial.getLocation_Id();
				if (YFCObject.isVoid(sLoc)) {
					sLoc = getLPNLocation(oEnv, oSerial.getLPN_No());
				}

				if (serialLocationMap.containsKey(sLoc)) {
					List serialListForLocation = (ArrayList) serialLocationMap
					.get(sLoc);
					serialListForLocation.add(sSerialNo);
				} else {
					if (cat.isDebugEnabled()) {
						cat
						.debug("adding serial to serial location map: "
								+ sSerialNo + " | " + sLoc);
					}
					List serialListForLocation = new ArrayList();
					serialListForLocation.add(sSerialNo);
					serialLocationMap.put(sLoc, serialListForLocation);
				}
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("serialLocationMap.size(): "
					+ serialLocationMap.size());
			cat.debug("serialList.size(): " + serialList.size());
			cat.debug("serialLocationMap: " + serialLocationMap.isEmpty()
					+ " | " + YFCObject.isVoid(serialLocationMap));
			cat.debug("serialList: " + serialList.isEmpty() + " | "
					+ YFCObject.isVoid(serialList));
		}
	}

	/**
	 * @param oEnv
	 * @param invElem
	 * @param oShipment
	 * @return
	 */
	private String getTagNumber(YFSContext oEnv, YFCElement invElem,
			YFS_Shipment oShipment, YDMAddToContainerHelperStruct halperstruct) {
		// Returns null when there is no TagDetail, when the item is not found, or when tag capture
		// is not required for the buyer at the node. An item that is neither always nor sometimes
		// tag controlled is replaced by the buyer's item before the tag number is derived from the
		// tag criteria.
		YFCElement invTagElement = invElem.getChildElement("TagDetail");

		if(YFCObject.isVoid(invTagElement)) {
			return null;
		}

		String sTagNo = null;
		YFCElement invItemElement = invElem.getChildElement("InventoryItem");

		YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(oEnv);
		oTag.readXML(invTagElement);

		String sItemId = invItemElement.getAttribute("ItemID");
		String sUOM = invItemElement.getAttribute("UnitOfMeasure");
		YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, halperstruct.getNode(), 
				oShipment.getEnterprise_Code(), sItemId, sUOM, "", "");

		if (!YFCObject.isVoid(item)) {
			//validate the item
			if (!item.isTagCaptureRequired(2, halperstruct.getNode(), oShipment.getBuyer_Organization_Code())) {
				return null; 
			}

			if (!item.isItemAlwaysTagControlled() && !item.isItemSometimesTagControlled()) {
				item = item.getBuyerItem(oShipment.getBuyer_Organization_Code());
			}

			sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oTag, item);
		}

		return sTagNo;
	}

	/**
	 * Checks whether the task can be completed for the given quantity at its source location.
	 * @param oEnv
	 * @param oTask
	 * @param sLPNNo
	 * @param dCompleteQty
	 * @return
	 */
	private boolean canTaskBeCompleted(YFSContext oEnv, 
			YFS_Task oTask,
			String sLPNNo, 
			double dCompleteQty, 
			String sTagNumber, 
			YFCDate oShipByDate,
			boolean bDOWMSUpdatesOffline) {
		// Offline, a task qualifies when it is not being packed and has a shipment key. Online,
		// the task's quantity, tag number and ship-by date are set to the candidate values just
		// long enough to ask the source location. The location must be suggestable for picking and
		// hold enough for the task, optionally from the given LPN, after which the originals are
		// restored.
		if(YFCLogUtil.isTimerEnabled()){
			cat.beginTimer("canTaskBeCompleted");
		}
		try{
			boolean bCanTaskBeCompleted = true;
			if(bDOWMSUpdatesOffline){
				if(oTask.isBeingPacked()){
					return false;
				}
				if(YFCObject.isVoid(oTask.getShipment_Key())){
					return false;
				}
				return true;
			}	
			//Keep the original task values.
			double dTaskQty = oTask.getQuantity();
			String sTaskTagNumber = oTask.getTag_Number();
			YFCDate oTaskShipByDate = oTask.getShip_By_Date();

			//Set the new values on the task for the check.
			oTask.setQuantity(dCompleteQty);
			if(!YFCObject.isVoid(sTagNumber)){
				oTask.setTag_Number(sTagNumber);
			}
			if(!YFCObject.isVoid(oShipByDate)){
				oTask.setShip_By_Date(oShipByDate);
			}
			YFS_Location oSrcLocn = YFS_LocationCustomDBHome.instance.getLocationFromLocationId(oEnv, oTask.getSource_Location_Id(), oTask.getNode_Key());
			bCanTaskBeCompleted = oSrcLocn.isLocationSuggestableForPick();
			if(bCanTaskBeCompleted){
				bCanTaskBeCompleted = oSrcLocn.isEnoughQuantityForTaskAtLocation(oTask, sLPNNo);
			}
			//Setting original values back to the oTask object.
			oTask.setQuantity(dTaskQty);
			oTask.setTag_Number(sTaskTagNumber);
			oTask.setShip_By_Date(oTaskShipByDate);
			
			return bCanTaskBeCompleted;
		}finally{
			if(YFCLogUtil.isTimerEnabled()){
				cat.endTimer("canTaskBeCompleted");
			}
		}
	}

	/**
	 * @param oEnv
	 * @param invElem
	 * @param oShipment
	 * @return
	 */
	private boolean isItemSerialTracked(YFSContext oEnv, YFCElement invElem,
			YFS_Shipment oShipment, YDMAddToContainerHelperStruct haperStruct) {
		// False when the item is not found at the node for the shipment's enterprise. Otherwise
		// true only when its Is_Serial_Tracked flag is Y.
		boolean retVal = false;
		YFCElement invItemElement = invElem.getChildElement("InventoryItem");
		String sItemId = invItemElement.getAttribute("ItemID");
		String sUOM = invItemElement.getAttribute("UnitOfMeasure");
		YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, haperStruct.getNode(), 
				oShipment.getEnterprise_Code(), sItemId, sUOM, "", "");
		if(!YFCObject.isVoid(item)) {
			retVal = YFCObject.equals("Y", item.getIs_Serial_Tracked());
		}
		return retVal;
	}

	/**
	 * @param sScm
	 * @return
	 */
	private String getLPNLocation(YFSContext oEnv, String sScm) {
		// Empty string for a blank SCM or an unknown LPN. Otherwise the location id of the LPN's
		// current location.
		if(YFCObject.isVoid(sScm)) {
			return "";
		}
		YFS_LPN_Hdr oLPN = WMSContainerizationUtils.getLPN(oEnv, sScm, false);
		if(oLPN == null) {
			return "";
		}
		return oLPN.getLPN_Location().getLocation_Id();
	}


	/**
	 * The priority in case of conflict is Source LPNs/Inventory. When Source LPN/Inventory
	 * is specified, we already have source/target containers present 
	 * @param oContainerElem
	 * @param helperStruct
	 * @return the LPN number to be converted, if any
	 */
	private String setContainersAndLPN(YFSContext oEnv, YFCElement oContainerElem,
			YDMAddToContainerHelperStruct helperStruct, WMSContainerizationUtils containerUtil, boolean bDoWMSUpdatesOffline) {
		// Without a source SCM there is nothing to resolve and an empty LPN number is returned.
		// Otherwise the outcome depends on whether a source container exists, whether Inventory is
		// given, and whether the source SCM is an inventory LPN. A source SCM that fits none of
		// these cases raises YDM00195.
		String sLPNNo = "";

		// Locate the existing source shipment container if any
		YFCElement oSourceElem = oContainerElem.getChildElement("Source");
		String sSourceScm = "";
		String sSourceShipmentKey = "";
		String sSourceLoadKey = "";
		String sSourceType = "";
		YFCElement oInventoryElem = null;

		if(oSourceElem != null) {
			sSourceScm = oSourceElem.getAttribute("ContainerScm");
			sSourceShipmentKey = oSourceElem.getAttribute("ShipmentKey");
			sSourceLoadKey = oSourceElem.getAttribute("LoadKey");
			sSourceType = oSourceElem.getAttribute("ContainerType");
			oInventoryElem = oSourceElem.getChildElement("Inventory");
		}

		String sDestinantionScm = oContainerElem.getAttribute("ContainerScm");
		String sDestType = oContainerElem.getAttribute("ContainerType");
		String sDestShipmentKey = oContainerElem.getAttribute("ShipmentKey");
		String sDestLoadKey = oContainerElem.getAttribute("LoadKey");

			if(YFCObject.isVoid(sSourceScm))
				return sLPNNo;

			YFS_Shipment_Container oSourceContainer = 	YDMFactory.getCache(oEnv).
			getShipmentContainer(oEnv, sSourceScm, sSourceShipmentKey, sSourceLoadKey);	
			YFS_Shipment_Container oTargetContainer = YDMFactory.getCache(oEnv).
			getShipmentContainer(oEnv, sDestinantionScm, sDestShipmentKey, sDestLoadKey);
			
			// A target container belonging to a shipment or a load supplies the helper's shipment
			// or load when the struct did not.
			if(oTargetContainer != null && helperStruct.getShipment() == null && oTargetContainer.isShipmentContainer()){
				helperStruct.setShipment(oTargetContainer.getShipment());
			}
			
			if(oTargetContainer != null && helperStruct.getLoad() == null && oTargetContainer.isLoadContainer()){
				helperStruct.setLoad(oTargetContainer.getLoad(helperStruct.getNode()));
			}

			// Source container found but no target: the destination SCM is checked as an inventory
			// LPN. Found and not UCC raises YDM00174. Found and UCC must pass validateParentLPN
			// and is flagged as a parent. The target is then a new container read from the
			// element.
			if(oSourceContainer != null){
				// Full Container has been passed in
				if(oTargetContainer == null){
					// There is no parent container, it has to be created anew.
					sLPNNo = getLPN(oEnv, sDestinantionScm, sDestType, false, true,helperStruct, bDoWMSUpdatesOffline);
					if(!YFCObject.isVoid(sLPNNo) &&!containerUtil.isUCC(oEnv, sLPNNo, sDestType, helperStruct.getNode())) {
						Map oErrorDetail = new HashMap();
						oErrorDetail.put("LPNNo", sLPNNo);
						containerUtil.throwErrorForContainer(oEnv, oSourceContainer, "YDM00174", oErrorDetail);
					}			    	
					//Check if the sLPNNo is a parent LPN. If it is, we need to throw an error
					if(!YFCObject.isVoid(sLPNNo)) {
						validateParentLPN(helperStruct);
						helperStruct.setIsParentLPN(true);
					}
					if(YFCLogUtil.isDebugEnabled()) {
						cat.debug("Putting shipping Container"+sSourceScm+" on Inventory Pallet "+sLPNNo);
					}
					oTargetContainer = YFS_Shipment_Container.newInstance(oEnv);
					oTargetContainer.readXML(oContainerElem);
					helperStruct.setSourceContainer(oSourceContainer);
					helperStruct.setTargetContainer(oTargetContainer);
					return sLPNNo;
				}
				else if(YFCObject.equals(oSourceContainer,oTargetContainer)){
					// Source and target are the same container: the source SCM itself is
					// converted. A system-suggested container has its contents turned into
					// container details, and the source is cleared.
					sLPNNo =  getLPN(oEnv, sSourceScm, sSourceType, true, true,helperStruct, bDoWMSUpdatesOffline);
					if(!YFCObject.isVoid(sLPNNo) && YFCObject.equals(oSourceContainer.getSystem_Suggested(),"Y")){
						// We have to convert contents to container details.
						helperStruct.setDontConsiderHierarchy(true);
					}
					oSourceContainer=null;
				}
				// Source and target both exist and differ: both are kept and no LPN is converted.
				helperStruct.setSourceContainer(oSourceContainer);
				helperStruct.setTargetContainer(oTargetContainer);	
				return sLPNNo;
			}
			//The case where  a full inventory  container hierarchy is not passed in. Could be a list of containers or inventory
			else if(oInventoryElem != null ){
				// Inventory without a source container: an existing or temporary target receives
				// the element. The pack location is defaulted from the source LPN's location when
				// none was set.
				oSourceContainer = null;
				if(oTargetContainer ==null){
					//Create a temp offline container that would be discarded.
					oTargetContainer = YFS_Shipment_Container.newInstance(oEnv);
				}
				readContainerXML(oTargetContainer, oContainerElem);
				if(YFCLogUtil.isDebugEnabled()) {
					cat.debug(" Adding SKU  "+oInventoryElem.toString() + " to container "+ sDestinantionScm + " Parent Container is null");
				}
				helperStruct.setSourceContainer(oSourceContainer);
				helperStruct.setTargetContainer(oTargetContainer);	
				if(YFCObject.isVoid(helperStruct.getLocation())){
					helperStruct.setLocation((getLPNLocation(oEnv, sSourceScm)));
					oContainerElem.getChildElement("PackLocation").setAttribute("LocationId", helperStruct.getLocation());
				}
				// The returned number is discarded. The call is made for the offline
				// pending-request check on the source LPN, without calling getNodeInventory.
				if(bDoWMSUpdatesOffline){
					//use input given and push inventory not getnodeinventory.
					getLPN(oEnv, sSourceScm, sSourceType, true, false,helperStruct, bDoWMSUpdatesOffline);
				}
				return sLPNNo;
			}
			// Source LPN/Inventory has not been passed in. Only a Dest for the child, could be shipping container
			else{
				// Neither a source container nor Inventory: the source SCM is tried as an
				// inventory LPN.
				sLPNNo = getLPN(oEnv, sSourceScm, sSourceType, true, true,helperStruct, bDoWMSUpdatesOffline);
				//We need to check the parent UCC	
				if(!YFCObject.isVoid(sLPNNo)) {
					// A UCC LPN, with no system-suggested target, becomes a new source container.
					// If there is no target and the destination SCM differs from the source, a
					// temporary target is added as an extra level. With no target at all, the new
					// container itself becomes the target.
					if(containerUtil.isUCC(oEnv, sLPNNo, sSourceType, helperStruct.getNode()) &&
						    (oTargetContainer == null || !YFCObject.equals(oTargetContainer.getSystem_Suggested(),"Y"))) {
						oSourceContainer = YFS_Shipment_Container.newInstance(oEnv);
						oSourceContainer.setContainer_Scm(sSourceScm);
						oSourceContainer.setContainer_Type(sSourceType);
						if(YFCLogUtil.isDebugEnabled()) {
							cat.debug(" Creating Container "+oSourceContainer.getContainer_Scm() + " from "+sLPNNo+" Parent container is " + oTargetContainer);
						}
						if(oTargetContainer == null){
							if(!YFCObject.isVoid(sDestinantionScm)){
								if(!YFCObject.equals(sDestinantionScm, sSourceScm)){
									//This creates an additional level make a temp, without shifting to source. 
									oTargetContainer = YFS_Shipment_Container.newInstance(oEnv);
								}
							}
						}
						if(oTargetContainer == null){
							oTargetContainer = oSourceContainer;
							oSourceContainer = null;
						}
						readContainerXML(oTargetContainer, oContainerElem);
						helperStruct.setSourceContainer(oSourceContainer);
						helperStruct.setTargetContainer(oTargetContainer);
						return sLPNNo;
					}
					// A non-UCC LPN, or one with a system-suggested target, is converted into the
					// existing or a temporary target, flattening its hierarchy into container
					// details.
					if(oTargetContainer ==null){
						//Temp Container
						oTargetContainer = YFS_Shipment_Container.newInstance(oEnv);
					}
					readContainerXML(oTargetContainer, oContainerElem);
					helperStruct.setDontConsiderHierarchy(true);
					oSourceContainer = null;
					if(YFCLogUtil.isDebugEnabled()) {
						cat.debug(" Converting "+sLPNNo+" to container "+ sDestinantionScm + " Parent Container is null");
					}
					helperStruct.setSourceContainer(oSourceContainer);
					helperStruct.setTargetContainer(oTargetContainer);
					return sLPNNo;
				}
			}
		
		YFCException yex = new YFCException("YDM00195");
		yex.setAttribute("LPNNo", sLPNNo);
		throw yex;
	}

	private void setNodeAndLocation(YFSContext oEnv, YFCElement oContainerElem, YDMAddToContainerHelperStruct helperStruct) {
		// A PackLocation child is required, otherwise YCP0046 is raised, and its Node must exist,
		// otherwise YFS10048. Only real-time integrated nodes validate and store the location and
		// station. The node is stored in every case.
		YFCElement oPackLocationElem = (YFCElement)oContainerElem.getChildElement("PackLocation");
		if(oPackLocationElem != null) {
			String sNode = oPackLocationElem.getAttribute("Node");


			YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
			if(oNode == null){
				YFCException yex = new YFCException ("YFS10048");
				yex.setAttribute("Node", sNode);
				throw yex;
			}


			boolean isNodeIntegrated = false;
			isNodeIntegrated = YFCObject.equals(oNode.getDcm_Integration_Real_Time(),"Y");
			if(isNodeIntegrated){
				String sLocationId = oPackLocationElem.getAttribute("LocationId");
				String sStationId = oPackLocationElem.getAttribute("Station");
				// The location is validated at the node before it is stored on the helper.
				if(!YFCObject.isVoid(sLocationId)){
					WMSFactory.getInstance().getWMSNodeManager().validateLocation(oEnv, sNode, sLocationId);
					helperStruct.setLocation(sLocationId);
				}
				// An explicit station must exist as equipment at the node, otherwise YCM0017 is
				// raised, and its equipment type becomes the station type. Without a station, the
				// location's equipment id is used and no station type is set.
				if(!YFCObject.isVoid(sStationId)) {
					PLTQueryBuilder sWhereClause = getQueryBuilderForEquipment(sNode, sStationId);					
					YFS_Equipment oEquip = YFS_EquipmentDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
					if(oEquip == null) {
						YFCException yex = new YFCException ("YCM0017");
						yex.setAttribute("Node", sNode);
						yex.setAttribute("EquipmentId", sStationId);
						throw yex;		
					}
					helperStruct.setStation(sStationId);
					helperStruct.setStationType(oEquip.getEquipment_Type());
				} else if(!YFCObject.isVoid(sLocationId)) {
					//The station is defaulted from the equipment of the location when none has been passed in.
					YFS_Location oLocn = WMSFactory.getInstance().getCache(oEnv)
					.getLocation(oEnv, null, sLocationId, sNode, true, false, false);
					helperStruct.setStation(oLocn.getEquipmentIdForLocation());
				}
			}
			helperStruct.setNode(sNode);
			return;
		} else {
			YFCException yex = new YFCException ("YCP0046");
			yex.setAttribute("Node", "PackLocation");
			throw yex;
		}
	}
	
	/**
	 * Where clause matching equipment by id and node key.
	 */
	PLTQueryBuilder getQueryBuilderForEquipment(String sNode, String sStationId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("EQUIPMENT_ID", "=", sStationId);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		
		return builder;
	}

	/**
	 * Replaces the serial ranges (FromSerialNo/ToSerialNo) in the source inventory of the
	 * input element by the actual serial details and updates the inventory quantity.
	 * @param oEnv
	 * @param containerElem
	 * @param helperStruct
	 */

	private String updateSerialListInInputElementFromFromToSerial(YFSContext oEnv,YFCElement containerElem, YDMAddToContainerHelperStruct helperStruct ){
		
		// Works only when there is a shipment and a Source Inventory. Blank SerialDetail elements
		// are removed first. Each range with a From or To serial is resolved to serials through
		// the serial sequence manager, or generated when none exist and capture is not required.
		// Resolved serials replace the range as SerialDetail elements, and the SerialRangeList is
		// removed at the end.
		String sSerialQuantity ="";
		if(YFCObject.isVoid(helperStruct.getShipment())){
			return sSerialQuantity;
		}
		if(!YFCObject.isVoid(containerElem.getChildElement("Source")) && !YFCObject.isVoid(containerElem.getChildElement(
				"Source").getChildElement("Inventory"))){

			YFCElement eSerialList=containerElem.getChildElement("Source").getChildElement("Inventory").getChildElement("SerialList");
			if(!YFCObject.isVoid(eSerialList)){
				removeBlankSerialDetailElement(eSerialList);
			}
			YFCElement elemSerialRangeList=null;
			if(!YFCObject.isVoid(eSerialList) && !YFCObject.isVoid(eSerialList.getChildElement("SerialRangeList"))){
				elemSerialRangeList=eSerialList.getChildElement("SerialRangeList");
				if(elemSerialRangeList.hasChildNodes()){
					Iterator i=elemSerialRangeList.getChildren();
					while(i.hasNext()){
						YFCElement eSerialRange=(YFCElement)i.next();
						if(!YFCObject.isVoid(eSerialRange.getAttribute("FromSerialNo")) || !YFCObject.isVoid(eSerialRange.getAttribute("ToSerialNo"))){
							cat.debug("Calling getSerialNumber FromSerialNo::"+eSerialRange.getAttribute("FromSerialNo")+" ToSerialNo::"+
									eSerialRange.getAttribute("ToSerialNo"));
							eSerialRange.getAttribute("LocationType");

							YFCElement invItemElem = (YFCElement)containerElem.getChildElement("Source").
							getChildElement("Inventory").getChildElement("InventoryItem");
							// Serial lookups use the enterprise's inventory organization for the
							// inventory item, and its catalog organization, when found, for
							// generation.
							String sInvOrgCode = YCPFactory.getInstance().getOrganization(oEnv, helperStruct.getShipment().getEnterprise_Code()).getInventory_Organization_Code();
							String sOrgCode =sInvOrgCode;

							PLTQueryBuilder sWhere = getQueryBuilderForOrganization(sOrgCode);
							YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, sWhere);
							String sCatOrg = "";
							if(!YFCObject.isVoid(oOrg)){
								sCatOrg = oOrg.getCatalog_Organization_Code();
							}
							YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, 
									invItemElem.getAttribute("ItemID"), invItemElem.getAttribute("UnitOfMeasure"), invItemElem.getAttribute("ProductClass"), sInvOrgCode);

							// The node item must exist, because the overload used here raises
							// INV80_035 when it is missing.
							YFS_Item oItem = getNodeItemDetails(oEnv,helperStruct.getNode(), helperStruct.getShipment().getEnterprise_Code(), 
									invItemElem.getAttribute("ItemID"), invItemElem.getAttribute("UnitOfMeasure"),"","");
							oItem.isSerialCaptureRequired("INVENTORY",helperStruct.getNode(),helperStruct.getShipment().getBuyer_Organization_Code() );
							String isSerialTracked = oItem.getIs_Serial_Tracked();
							String isSerialized = oItem.getSerialized_Flag();
							YFCElement serialListElem = null;
							if(!YFCObject.isVoid(oInvItem)){
								serialListElem = INVFactory.getInstance().getINVSerialSequenceManager().getSerialNumbers(oEnv,
										containerElem, eSerialRange, helperStruct.getNode(), oInvItem.getInventory_Item_Key(), false);

								// No serials in the range raises YDM80_0017 with the range, node,
								// location and item when the item is not serialized or is serial
								// tracked.
								if( !serialListElem.hasChildNodes() && ( !YFCObject.equals("Y",isSerialized) || YFCObject.equals("Y", isSerialTracked) ) ){
								
									YFCException  yex = new YFCException("YDM80_0017");
									yex.setAttribute("FromSerialNo", eSerialRange.getAttribute("FromSerialNo"));
									yex.setAttribute("ToSerialNo", eSerialRange.getAttribute("ToSerialNo"));
									yex.setAttribute("ShipNode", helperStruct.getNode());
									yex.setAttribute("LocationId", helperStruct.getLocation());
									yex.setAttribute("ItemID", oItem.getItem_Id());
									throw yex;
								}
								else if(!serialListElem.hasChildNodes() && !oItem.isSerialCaptureRequired("INVENTORY",helperStruct.getNode(),helperStruct.getShipment().getBuyer_Organization_Code() )){
									oItem.isSerialCaptureRequired("INVENTORY",helperStruct.getNode(),helperStruct.getShipment().getBuyer_Organization_Code() );
									oItem.isSerialCaptureRequired("SHIPPING",helperStruct.getNode(),helperStruct.getShipment().getBuyer_Organization_Code() );
									oItem.isSerialCaptureRequired("RECEIVING",helperStruct.getNode(),helperStruct.getShipment().getBuyer_Organization_Code() );
									YFCElement eSerialSequence =   INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv, containerElem, eSerialRange, 
											sCatOrg  ,invItemElem.getAttribute("ItemID"), invItemElem.getAttribute("UnitOfMeasure"));
									if(!YFCObject.isVoid(eSerialSequence)){
										serialListElem = eSerialSequence;
									}
								}
							}
							// Serials that have a SerialNo become SerialDetail children with their
							// TagDetail imported, and their LocationId is dropped.
							if(!YFCObject.isVoid(serialListElem)){
								elemSerialRangeList.removeChild(eSerialRange);
								double iSerialQuantity = 0;
								Iterator j=serialListElem.getChildren();
								while(j.hasNext()){
									YFCElement eSerial=(YFCElement)j.next();
									iSerialQuantity++;
									String sSerialNo="";
									sSerialNo = eSerial.getAttribute("SerialNo");
									if(!YFCObject.isVoid(eSerial.getAttribute("LocationId"))){
										eSerial.removeAttribute("LocationId");
									}
									if(!YFCObject.isVoid(sSerialNo)){
										YFCElement serialDetail = eSerialList.createChild("SerialDetail");
										serialDetail.setAttributes(eSerial.getAttributes(true));
										YFCElement oTagDtlElem = eSerial.getChildElement("TagDetail");
										if(oTagDtlElem != null){
											serialDetail.importNode(oTagDtlElem);
										}
									}
								}
								sSerialQuantity = String.valueOf(sSerialQuantity);
								// Quantity becomes the count of all SerialDetail elements under
								// the whole container element. Two existing serials plus a range
								// of three give Quantity 5.
								YFCNodeList serialDetailnl = containerElem.getElementsByTagName("SerialDetail");
								String quantity= String.valueOf(serialDetailnl.getLength());

								containerElem.getChildElement("Source").getChildElement("Inventory").setAttribute("Quantity", quantity);
								serialListElem.removeAttribute("FromSerialNo");
								serialListElem.removeAttribute("ToSerialNo");
							}
						}
					}
				}
			}
			if(!YFCObject.isVoid(elemSerialRangeList)){
				eSerialList.removeChild(elemSerialRangeList);
			}
		}
		return sSerialQuantity;
	}
	
	/**
	 * Where clause matching an organization by ORGANIZATION_CODE.
	 */
	PLTQueryBuilder getQueryBuilderForOrganization(String sOrgCode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("ORGANIZATION_CODE", "=", sOrgCode);
		return builder;
	}

	/**
	 * This method removes SerialDetail elements which has no SerialNo.
	 * @param serialListElem
	 */

	private void removeBlankSerialDetailElement(YFCElement serialListElem){
		// Walks backwards so removing an element does not shift the positions of the elements
		// still to be visited.
		YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");
		if(serialDetailList != null && serialDetailList.getLength() > 0) {
			for(int i=serialDetailList.getLength() - 1; i >= 0; i--) {
				YFCElement eSerial = (YFCElement)serialDetailList.item(i);
				String sSerialNo = eSerial.getAttribute("SerialNo");
				if(YFCObject.isVoid(sSerialNo)){
					serialListElem.removeChild(eSerial);
				}
			}
		}
		return;
	}
	
	/**
	 * @param oEnv
	 * @param sNode
	 * @param sEnterpriseCode
	 * @param sItemId
	 * @param sUOM
	 * @return YFS_Item
	 */
	private YFS_Item getNodeItemDetails(YFSContext oEnv,String sNode,String sEnterpriseCode, String sItemId , String sUOM, 
			String sGlobalItemId, String sTransactionalUOM) {
		// Defaults bCreateNewInstance to false, so an item that cannot be found raises INV80_035
		// instead of being created.
		return getNodeItemDetails(oEnv,sNode,sEnterpriseCode, sItemId ,sUOM, sGlobalItemId, sTransactionalUOM,false);
	}

	/**
	 * @param oEnv
	 * @param sNode
	 * @param sEnterpriseCode
	 * @param sItemId
	 * @param sUOM
	 * @return
	 */
	private YFS_Item getNodeItemDetails(YFSContext oEnv,String sNode,
			String sEnterpriseCode, String sItemId,String sUOM, 
			String sGlobalItemId, String sTransactionalUOM, boolean bCreateNewInstance) {

		// The enterprise code is replaced by its catalog organization before the lookup. A lookup
		// error is logged as a warning and treated as item not found.
		YFS_Item oItem = null;
		if(cat.isDebugEnabled()){
			cat.debug("Parameters:"+sNode+", "+sEnterpriseCode+", "+sItemId+", "+sUOM+", "+sGlobalItemId+", "+sTransactionalUOM);
		}

		if(cat.isDebugEnabled()){
			cat.debug("dereferencing enterprise org code to catalog org code");
		}
		String sOrgCode="";
		if(!YFCObject.isVoid(sEnterpriseCode)){
			sOrgCode = getCatalogOrganizationCode(oEnv, sEnterpriseCode);
		}
		try{
			oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(oEnv,sNode,sOrgCode,
					sItemId, sUOM, sGlobalItemId, sTransactionalUOM);

		}catch(YFCException ex){
			cat.debug("Get Item Details:");
			cat.warn(oEnv.getProgID(),ex);
		}

		// Not found: the call raises INV80_035 unless a new instance was asked for. A new instance
		// uses the item id as its descriptions and the enterprise code as its organization.
		if(oItem == null){
			if(!bCreateNewInstance){
				YFCException ex = new YFCException("INV80_035");
				ex.setAttribute("OrganizationCode",sOrgCode);
				ex.setAttribute("ItemID",sItemId);
				ex.setAttribute("UnitOfMeasure",sUOM);
				throw ex;
			}
			if(cat.isDebugEnabled()){
				cat.debug("Didn't get item. Instatiating new.");
			}
			oItem = YFS_Item.newInstance(oEnv);
			oItem.setItem_Id(sItemId);
			oItem.setUom(sUOM);
			oItem.setOrganization_Code(sEnterpriseCode);
			oItem.setGlobal_Item_Id(sGlobalItemId);
			oItem.setShort_Description(sItemId);
			oItem.setDescription(sItemId);
		}
		//default the velocity code to the highest configured value when the item has none
		if(YFCObject.isVoid(oItem.getVelocity_Code())) {
			List commonCodesList = 
				YFSRuleManager.getCommonCodeList(oEnv, "VELOCITY_CODE", "DEFAULT");
			List velList = new ArrayList();
			Iterator i = commonCodesList.iterator();
			while(i.hasNext()) {
				YFS_Common_Code oCode = (YFS_Common_Code) i.next();
				velList.add(oCode.getCode_Value());
			}
			String sVelCode = (String) Collections.max(velList);
			oItem.setVelocity_Code(sVelCode);
		}
		return oItem;
	}

	/**
	 * @param sEnterpriseCode
	 * @return the catalog organization code of the enterprise
	 */
	private String getCatalogOrganizationCode(YFSContext oEnv,String sEnterpriseCode) {
		// Looks up the organization by primary key. A missing organization raises YCM0019.
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
		if (oOrg == null) {
			throw new YFCException("YCM0019");
		}		
		return oOrg.getCatalog_Organization_Code();
	}
}
