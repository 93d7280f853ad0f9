/*
 * Maintains YFS_Open_Container rows, the records of containers still being filled, across their
 * life: creating them, matching new children to them, narrowing their keys, closing them and
 * turning sort containers into tasks. openContainer creates an LPN plus its row, or a dummy pallet
 * row for a location. suggestOpenContainer validates input, reads the activity's mixing
 * constraints and returns the newest matching row as an LPN document.
 * addContainerToOpenParentContainer updates or deletes a row after a child is added and closes all
 * rows of a shipment or load once it is fully palletized; listOpenContainers and
 * closeSortingContainers query rows by node and sort station. Instance fields carry state between
 * calls: validateInputForSuggest fills the element fields that suggestOpenContainer reads next,
 * getActivityConstraints sets the four mix flags that later query, update and close steps read,
 * and createLPNLevelTask sets the task flag that closeSortingContainers checks.
 */
package com.pelmevel.wms.business.shipping;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Open_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSOpenContainerManagerInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSOpenContainerManager implements
        WMSOpenContainerManagerInterface {
    private static YFCLogCategory _cat = YFCLogCategory
            .instance(WMSOpenContainerManager.class.getName());

    /**
     * The Container child of the last suggestOpenContainer input, set by validateInputForSuggest.
     * That method may also write ContainerScm, ShipmentKey or LoadKey into this element before
     * suggestOpenContainer uses it to resolve the child shipment container.
     */
    private YFCElement _cntrElem = null;
    /**
     * Shipment and Load children of the Container element, captured by validateInputForSuggest and
     * read there only when neither a LoadKey nor a ShipmentKey was passed, to resolve one of them.
     */
    private YFCElement _shipmentElem = null;
    private YFCElement _loadElem = null;

    /**
     * "N" means the matching attribute may not mix inside one open container;
     * getActivityConstraints sets each flag from the activity's constraint map. The "Y" defaults
     * hold until that method first runs, and each value then stays on this instance until the next
     * run, so a call that skips the refresh reads what the previous call left.
     */
    private String _mixShipmentFlag = "Y";
    private String _mixLoadFlag = "Y";
    private String _mixScacFlag = "Y";
    private String _mixShipDateFlag = "Y";

    /**
     * Set to true by createLPNLevelTask once it creates a task; closeSortingContainers reads it
     * after its loop to decide whether to refresh task availability for the node.
     */
    private boolean bTasksCreated = false;

    /**
     * Sequence value fetched in the dummy-container path; its decimal string becomes LPN_No when a
     * new dummy row is inserted.
     */
    private long _lNextSeq;

    /**
     * Has two paths chosen by IsDummyContainer. A regular container is validated, its LPN is
     * created when it does not yet exist, and a non-dummy, non-shipping row is inserted from the
     * stored LPN's location. A dummy container reuses or inserts a Pallet row keyed on location,
     * SCAC, shipment and load. An OPEN_CONTAINER ON_SUCCESS event follows each insert, and the
     * method returns null on every path.
     */
    public YFCDocument openContainer(YFSContext oEnv, YFCDocument oInDoc) {
        if (YFCLogUtil.isTimerEnabled()) {
            _cat.beginTimer("openContainer");
        }

        try {
            YFCElement _inpElement = oInDoc.getDocumentElement();

            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("Input: " + _inpElement);
            }
            // An absent IsDummyContainer attribute counts as false, so the regular LPN path runs.
            boolean isDummyContainer = _inpElement.getBooleanAttribute(
                    "IsDummyContainer", false);
            if (!isDummyContainer) {
                // Throws on bad input and returns the already existing LPN, or null; an existing
                // LPN makes this call do nothing further.
                YFS_LPN_Hdr oLPN = validateInputForOpen(oEnv, _inpElement);
                if (YFCObject.isNull(oLPN)) {
                    // Create the LPN.
                    // Create the input doc for createLPN.
                    YFCDocument createLPNDoc = null;

                    // The CreateLPN input takes its enterprise, node, LPN id and location from the
                    // request, and createLPN stores the new LPN.
                    createLPNDoc = getInputForCreateLPN(oEnv, _inpElement);
                    new WMSInventoryUpdateImpl().createLPN(oEnv, createLPNDoc);

                    // Now create the OpenContainer record for the LPN.
                    YFS_LPN_Hdr lpnHdr = getLPNObject(oEnv, _inpElement);
                    if (!YFCObject.isVoid(lpnHdr)) {
                        YFS_LPN_Location lpnLoc = lpnHdr.getLPN_Location();
                        YFS_Open_Container openContainer = YFS_Open_Container
                                .newInstance(oEnv);
                        openContainer.setLPN_No(lpnHdr.getLPN_No());
                        openContainer.setLPN_Type(lpnHdr.getLPN_Type());
                        openContainer.setLocation_Id(lpnLoc.getLocation_Id());
                        openContainer.setNode_Key(lpnLoc.getNode_Key());
                        openContainer.setZone_Id(lpnLoc.getZone_Id());
                        // The row starts with the high date instead of a real ship date;
                        // updateOpenContainer replaces it with the child's expected ship date only
                        // when ship dates may not mix.
                        openContainer.setShip_Date(YDate.getHighDate());
                        openContainer.setIs_Shipping_Container("N");
                        openContainer.setTarget_Location_Id(_inpElement
                                .getAttribute("TargetLocationId"));
                        openContainer.setIs_Dummy_Container("N");
                        openContainer.insert();

                        // The event carries the request's Node attribute as its node.
                        WMSEventBridge.raiseEntityEvent(oEnv, openContainer,
                                "OPEN_CONTAINER",
                                "ON_SUCCESS",
                                _inpElement.getAttribute("Node"));
                    }
                }
            } else {
                // Dummy container for the location.
                String sLocationId = _inpElement.getAttribute("LocationId");
                // The sequence value is fetched before it is known whether a row will be inserted,
                // so a value is used up even when an existing dummy row is reused.
                String sNode = _inpElement.getAttribute("Node");
                String sShipmentContainerKey = _inpElement
                        .getAttribute("ShipmentContainerKey");

                _lNextSeq = oEnv.getNextDBSeqNo("SEQ_YFS_OPEN_CONTAINER", 20);
                // The location supplies the zone id for the dummy row, and the shipment container
                // supplies the SCAC.
                YFS_Location oLoc = WMSFactory.getInstance().getCache(oEnv)
                        .getLocation(oEnv, null, sLocationId, sNode, true,
                                false, false);
                YFS_Shipment_Container oShipCntr = YDMFactory.getCache(oEnv)
                        .getShipmentContainer(oEnv, sShipmentContainerKey,
                                null, null, null);
                YFS_Open_Container openContainer = YFS_Open_Container
                        .newInstance(oEnv);
                // Dummy rows are always Pallet type, and their target location is the source
                // location itself.
                openContainer.setLPN_Type("Pallet");
                openContainer.setLocation_Id(sLocationId);
                openContainer.setNode_Key(sNode);
                openContainer.setZone_Id(oLoc.getZone_Id());
                openContainer.setShip_Date(YDate.getHighDate());
                openContainer.setIs_Shipping_Container("N");
                openContainer.setTarget_Location_Id(_inpElement
                        .getAttribute("LocationId"));
                openContainer.setIs_Dummy_Container("Y");
                openContainer.setScac(oShipCntr.getScac());
                openContainer.setShipment_Key(_inpElement
                        .getAttribute("ShipmentKey"));
                openContainer
                        .setLoad_Key(_inpElement.getAttribute("LoadKey"));
                // The filter is built from the unsaved row, so it finds a dummy row that equals it
                // on every compared column, including the high ship date and the dummy and
                // shipping flags.
                PLTQueryBuilder builder = getOpenContainerQuery(openContainer);
                List openContainerList = YFS_Open_ContainerDBHome
                        .getInstance().listWithWhere(oEnv, builder,
                                Integer.MAX_VALUE);

                if (YFCLogUtil.isDebugEnabled() && openContainerList != null) {
                    _cat
                            .debug("<-----Open Containers : Dummy Container is available to sort ---->");
                }

                // Exactly one match: that row is saved again in place of a new insert, and no
                // event is raised for it.
                if (openContainerList.size() == 1) {
                    // If one record is available then update the dummy flag
                    // which gets set while for parent child
                    for (Iterator i = openContainerList.iterator(); i.hasNext();) {
                        YFS_Open_Container oOpenContainer = (YFS_Open_Container) i
                                .next();
                        oOpenContainer.setIs_Dummy_Container("N");
                        oOpenContainer.setIs_Dummy_Container("Y");
                        oOpenContainer.update();
                    }
                } else if (openContainerList.size() == 0) {

                    // No match: a new dummy row is inserted with the sequence value as its LPN
                    // number, e.g. sequence 5001 gives LPN_No "5001", and the open event follows.
                    openContainer.setLPN_No(Long.toString(_lNextSeq));
                    openContainer.insert();

                    WMSEventBridge.raiseEntityEvent(oEnv, openContainer,
                            "OPEN_CONTAINER",
                            "ON_SUCCESS",
                            _inpElement.getAttribute("Node"));
                } else {
                    if (YFCLogUtil.isDebugEnabled()) {
                        _cat
                                .debug("<----- Should not print this statement because for given record user can have only one open container ---->");
                    }
                }
            }
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
                _cat.endTimer("openContainer");
            }
        }
        return null;
    }

    /**
     * Builds the equality filter used to find an existing dummy row. LOCATION_ID and the SCAC
     * through TARGET_LOCATION_ID terms are always added, even when void; SHIPMENT_KEY and LOAD_KEY
     * are added only when set. Example: a row with ShipmentKey S1 and no LoadKey gives
     * LOCATION_ID, SHIPMENT_KEY=S1, SCAC, ZONE_ID, SHIP_DATE, LPN_TYPE, NODE_KEY,
     * IS_DUMMY_CONTAINER, IS_SHIPPING_CONTAINER and TARGET_LOCATION_ID, with no LOAD_KEY term.
     */
    PLTQueryBuilder getOpenContainerQuery(YFS_Open_Container openContainer) {
        PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder();
        whereClauseBuilder.appendString("LOCATION_ID", "=", openContainer
                .getLocation_Id());
        if (!YFCObject.isVoid(openContainer.getShipment_Key()))
            whereClauseBuilder.appendAND().appendString("SHIPMENT_KEY", "=",
                    openContainer.getShipment_Key());
        if (!YFCObject.isVoid(openContainer.getLoad_Key()))
            whereClauseBuilder.appendAND().appendString("LOAD_KEY", "=",
                    openContainer.getLoad_Key());
        whereClauseBuilder.appendAND().appendString("SCAC", "=",
                openContainer.getScac());
        whereClauseBuilder.appendAND().appendString("ZONE_ID", "=",
                openContainer.getZone_Id());
        whereClauseBuilder.appendAND().appendYTimestamp("SHIP_DATE", "=",
                openContainer.getShip_Date());
        whereClauseBuilder.appendAND().appendString("LPN_TYPE", "=",
                openContainer.getLPN_Type());
        whereClauseBuilder.appendAND().appendString("NODE_KEY", "=",
                openContainer.getNode_Key());
        whereClauseBuilder.appendAND().appendString("IS_DUMMY_CONTAINER", "=",
                openContainer.getIs_Dummy_Container());
        whereClauseBuilder.appendAND().appendString("IS_SHIPPING_CONTAINER",
                "=", openContainer.getIs_Shipping_Container());
        whereClauseBuilder.appendAND().appendString("TARGET_LOCATION_ID", "=",
                openContainer.getTarget_Location_Id());
        return whereClauseBuilder;
    }

    /**
     * Suggests which open container a child container should go into. The input is validated, the
     * child shipment container is resolved and the activity is checked against physical count
     * plans. Matching rows are then read newest first: the first dummy row yields a bare LPN with
     * its location, and the first regular row whose parent container accepts the child yields that
     * LPN's XML. With no fit, an empty LPN element is returned.
     */
    public YFCDocument suggestOpenContainer(YFSContext oEnv, YFCDocument oInDoc) {
        if (YFCLogUtil.isTimerEnabled()) {
            _cat.beginTimer("suggestOpenContainer");
        }
        try {
            YFCElement _inpElement = oInDoc.getDocumentElement();

            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("Input: " + _inpElement);
            }

            YFCDocument outDoc = YFCDocument.createDocument();
            YFCDocument lpnDoc = null;
            YFCElement outElem = null;
            YFCElement lpnElem = null;
            YFCElement eTempLpnElm = null;

            // Must run first: it sets _cntrElem and may add ContainerScm, ShipmentKey or LoadKey
            // to it, and the container lookup below reads those attributes.
            validateInputForSuggest(oEnv, _inpElement);

            // Check if activity is restricted in any of the physical count
            // plans.
            String activityCode = _inpElement.getAttribute("ActivityCode");
            // The child is found by container key, container number, shipment key or load key,
            // whichever the cache can use.
            YFS_Shipment_Container childContainer = getShipmentContainerObject(
                    oEnv, _cntrElem);
            // An empty activity code, an unknown code or a null group all give an empty group id
            // here.
            String activityGroupID = getActivityGrpIdFromActivityCode(oEnv,
                    activityCode);
            String eCode = getEnterpriseCodeFromChildContainer(childContainer);

            WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
            // No task is supplied to the physical count check; only the activity group and the
            // child's enterprise are passed.
            YFS_Task oTask = null;

            boolean canProceed = oPCUtil.canActivityBePerformed(oEnv,
                    activityGroupID,eCode,oTask);
            if (!canProceed) {
                // A blocked activity fails with WMS80_009, naming the group and enterprise that
                // block it.
                YFCException e = new YFCException("WMS80_009");
                e.setAttribute("ActivityGroupId", activityGroupID);
                e.setAttribute("EnterpriseCode", eCode);
                throw e;
            }

            // Building this filter also refreshes the mix flags from the child container's
            // activity constraints.
            PLTQueryBuilder whereClauseBuilder = getQueryForMatchingOpenContainer(
                    oEnv, _inpElement, childContainer);
            whereClauseBuilder.appendWhereByDefault();
            // Newest modified first, so when several rows qualify the most recently touched one is
            // tried first.
            whereClauseBuilder.appendOrderBy("MODIFYTS DESC");
            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("<-----SuggestOpenContainer : sWhereClause :"
                        + whereClauseBuilder.getReadableWhereClause());
            }
            List openContainerList = YFS_Open_ContainerDBHome.getInstance()
                    .listWithWhere(oEnv, whereClauseBuilder, Integer.MAX_VALUE);
            lpnDoc = YFCDocument.createDocument("LPN");
            lpnElem = lpnDoc.getDocumentElement();
            // The API template is appended to the input document under a Template child; its LPN
            // element, adjusted for LPN types, shapes the XML returned for a regular container.
            YCPTemplateManager.getInstance().appendTemplate(oEnv,
                    "suggestOpenContainer", oInDoc);
            YFCElement oTempElem = oInDoc.getDocumentElement().getChildElement(
                    "Template");
            if (oTempElem != null) {
                eTempLpnElm = oTempElem.getChildElement("LPN");
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat.debug("Template: " + eTempLpnElm);
                }
                WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv,
                        eTempLpnElm);
            }

            if (openContainerList.size() > 0) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat
                            .debug("<-----SuggestOpenContainer : OpenContainer Record Found---->");
                }
                for (Iterator i = openContainerList.iterator(); i.hasNext();) {
                    YFS_Open_Container openContainer = (YFS_Open_Container) i
                            .next();
                    // Check to see if dummy pallet is available for the source
                    // location.
                    String sIsDummyContainer = openContainer
                            .getIs_Dummy_Container();
                    // A dummy row answers at once, with no LPN lookup and no canAdd check. Because
                    // of the MODIFYTS order, a newer dummy row wins over an older regular one that
                    // would also fit.
                    if ("Y".equals(sIsDummyContainer)) {
                        outDoc = YFCDocument.createDocument("LPN");
                        YFCElement eSuggestContainer = outDoc
                                .getDocumentElement();
                        eSuggestContainer.setAttribute("IsDummyContainer",
                                sIsDummyContainer);
                        YFCElement eLPNLoc = eSuggestContainer
                                .createChild("LPNLocation");
                        eLPNLoc.setAttribute("LocationId", openContainer
                                .getLocation_Id());
                        eLPNLoc.setAttribute("Node", openContainer
                                .getNode_Key());
                        eLPNLoc.setAttribute("ZoneId", openContainer
                                .getZone_Id());
                        break;
                    } else {
                        // The row's LPN number is used as the parent container's SCM; canAdd
                        // decides whether this child and activity may join that parent.
                        YFS_Shipment_Container parentContainer = YDMFactory
                                .getCache(oEnv).getShipmentContainer(oEnv,
                                        openContainer.getLPN_No());
                        if (!YFCObject.isNull(parentContainer)
                                && parentContainer.canAdd(childContainer,
                                        activityCode)) {
                            if (YFCLogUtil.isDebugEnabled()) {
                                _cat
                                        .debug("<-----SuggestOpenContainer : Can add ---->");
                            }
                            // The same request element is reused for each candidate; only its
                            // LPNNo changes before the LPN lookup.
                            lpnElem.setAttribute("LPNNo", openContainer
                                    .getLPN_No());
                            YFS_LPN_Hdr lpn = getLPNObject(oEnv, lpnElem);
                            // When no LPN header exists for the row, the loop moves on to the next
                            // candidate.
                            if (lpn != null) {
                                outElem = lpn.getXML(outDoc, eTempLpnElm);
                                outElem.setAttribute("IsDummyContainer",
                                        sIsDummyContainer);
                                outDoc.appendChild(outElem);
                                break;
                            }
                        }
                    }
                }
            }

            // No suitable row: a bare LPN root is returned so callers still get a document
            // element.
            if (!outDoc.hasChildNodes()) {
                outDoc = YFCDocument.createDocument("LPN");
            }
            if (YFCLogUtil.isDebugEnabled()) {
                _cat.debug("<-----SuggestOpenContainer : Output ---->"
                        + outDoc.getDocumentElement());
            }
            return outDoc;
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
                _cat.endTimer("suggestOpenContainer");
            }
        }

    }

    /**
     * Resolves the activity's group through the activity table. The result is "" when the code is
     * void, no activity matches or the group id is null, and never null.
     */
    private String getActivityGrpIdFromActivityCode(YFSContext oEnv,
            String strActivityCode) {
        String activityGroupID = "";
        if (!YFCObject.isVoid(strActivityCode)) {
            PLTQueryBuilder whereBuilder = getActivityDBQuery(strActivityCode);
            YFS_Activity oActivity = YFS_ActivityDBHome.getInstance()
                    .selectWithWhere(oEnv, whereBuilder);
            if (!YFCObject.isVoid(oActivity)) {
                activityGroupID = oActivity.getActivity_Group_Id();
            }
        }
        if (YFCObject.isNull(activityGroupID))
            activityGroupID = "";
        return activityGroupID;
    }


	/**
	 * Filters activities on ACTIVITY_CODE alone; callers use the single row selectWithWhere
	 * returns.
	 */
	PLTQueryBuilder getActivityDBQuery(String strActivityCode) {
		PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
		whereBuilder.appendString("ACTIVITY_CODE", "=", strActivityCode);
		return whereBuilder;
	}

    /**
     * Reads the enterprise from the child container; the result is "" for a void container or a
     * null code, and never null.
     */
    private String getEnterpriseCodeFromChildContainer(
            YFS_Shipment_Container childContainer) {
        String eCode = "";
        if (!YFCObject.isVoid(childContainer)) {
            eCode = childContainer.getEnterprise_Code();
        }
        if (YFCObject.isNull(eCode))
            eCode = "";
        return eCode;
    }

    /**
     * Runs after a child is placed in a parent. The open row whose LPN_NO equals the parent's SCM
     * (or the child's, without a parent) takes the child's keys when the child is the first, or is
     * deleted when adding is complete. A forbidden shipment mix closes every row of a fully
     * palletized shipment; otherwise a forbidden load mix closes every row of the load once all
     * its shipments are palletized and adding is complete.
     */
    public void addContainerToOpenParentContainer(YFSContext oEnv,
            YFS_Shipment_Container oChild, YFS_Shipment_Container oParent,
            String oActivityCode, boolean oAddingComplete) {

        if (YFCLogUtil.isTimerEnabled()) {
            _cat.beginTimer("addContainerToOpenParentContainer");
        }
        try {
            // Returns early only when both are null; with exactly one null the method goes on.
            if (oChild == null && oParent == null) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat
                            .debug("addContainerToOpenParentContainer : Child or Parent Contained passed as Null");
                }
                return;
            }
            boolean bIsFirstChildContainer = false;
            String parentScm = (oParent == null) ? oChild.getContainer_Scm()
                    : oParent.getContainer_Scm();
            // First child means the parent now holds exactly one child. Example: a child list of
            // size 1 lets the row take this child's keys, while size 3 skips the update.
            if (oParent != null && oParent.getChildContainerList().size() == 1)
                bIsFirstChildContainer = true;

            if (YFCLogUtil.isDebugEnabled()) {
                _cat
                        .debug("<-----addContainerToOpenParentContainer : Is First Child Container :"
                                + bIsFirstChildContainer);
            }
            PLTQueryBuilder builder = getContainerForLpnNo(parentScm);
            YFS_Open_Container oContr = YFS_Open_ContainerDBHome.getInstance()
                    .selectWithWhere(oEnv, builder);

            // The mix flags are refreshed only when a parent is given; with no parent, the flags
            // left by the previous call on this instance, or the "Y" defaults, drive the checks
            // below.
            if (oParent != null) {
                getActivityConstraints(oActivityCode, oEnv, oChild);
            }
            if (YFCLogUtil.isDebugEnabled()) {
                _cat
                        .debug("<-----addContainerToOpenParentContainer : MIX_SHIPMENT : "
                                + _mixShipmentFlag
                                + " MIX_LOAD : "
                                + _mixLoadFlag);
            }

            // With no matching row, the update and delete are skipped and only the closing checks
            // run.
            if (!YFCObject.isNull(oContr)) {
                if (bIsFirstChildContainer) {
                    updateOpenContainer(oChild, oContr);
                } else // Delete all other rows.
                if (oAddingComplete) {
                    if (YFCLogUtil.isDebugEnabled()) {
                        _cat
                                .debug("<-----addContainerToOpenParentContainer : AddingComplete :"
                                        + oContr.getLPN_No());
                    }
                    oContr.delete();
                }
            }

            // Check if the container or shipment is palletized completely.
            if (YFCUtils.equals(_mixShipmentFlag, "N")) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat
                            .debug("<-----addContainerToOpenParentContainer : MIX_SHIPMENT :"
                                    + _mixShipmentFlag);
                }
                // A child without a shipment fails with YDM00017. Unlike the load branch, this
                // branch closes rows whether or not adding is complete.
                YFS_Shipment shipment = oChild.getShipment();

                if (shipment == null) {
                    throw new YFCException("YDM00017");
                } else {
                    if (isShipmentPalletized(shipment)) // Close all the open
                    // pallets for this
                    // shipment
                    {
                        if (YFCLogUtil.isDebugEnabled()) {
                            _cat
                                    .debug("<-----addContainerToOpenParentContainer1: Shipment Pallatized "
                                            + shipment.getShipment_Key());
                        }
                        // Close all the Open Containers for this shipment
                        closeOpenContainers(oEnv, shipment, null, oParent);
                    }
                }
            } else if (YFCUtils.equals(_mixLoadFlag, "N")) {
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat
                            .debug("<-----addContainerToOpenParentContainer : MIX_LOAD :"
                                    + _mixLoadFlag);
                }
                // Check if Load containers have to be closed.
                YFS_Load load = oChild.getLoad(null);

                // A child with no load closes nothing.
                if (load != null) {
                    List shipmentList = load.getLoadShipmentList();
                    // Closing starts as allowed and is cancelled by the first shipment that is not
                    // fully palletized; null shipments are skipped. Example: a load with shipment
                    // A all on pallets and shipment B holding a loose case is not closed.
                    boolean bCloseLoadContainers = true;
                    for (Iterator i = shipmentList.iterator(); i.hasNext();) {
                        YFS_Load_Shipment loadShipment = (YFS_Load_Shipment) i
                                .next();
                        YFS_Shipment shipment = loadShipment.getShipment();

                        if (shipment != null) {
                            if (!isShipmentPalletized(shipment)) // Load
                            // spread
                            // over
                            // multiple
                            // shipment
                            // and
                            // not
                            // yet
                            // palletized.
                            {
                                bCloseLoadContainers = false;
                                if (YFCLogUtil.isDebugEnabled()) {
                                    _cat
                                            .debug("<-----addContainerToOpenParentContainer2: Load Shipment Not Pallatized "
                                                    + shipment.getShipment_Key());
                                }
                                break;
                            }
                        }
                    }

                    // Load rows are closed only when every shipment is palletized and the caller
                    // marked adding complete.
                    if (bCloseLoadContainers && oAddingComplete) {
                        if (YFCLogUtil.isDebugEnabled()) {
                            _cat
                                    .debug("<-----addContainerToOpenParentContainer3: Load Pallatized "
                                            + load.getLoad_No());
                        }
                        closeOpenContainers(oEnv, null, load, oParent);
                    }
                }
            }
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
                _cat.endTimer("addContainerToOpenParentContainer");
            }
        }

        return;
    }

	/**
	 * Filters open rows on LPN_NO equal to the given container SCM, the key that ties a row to its
	 * parent container.
	 */
	PLTQueryBuilder getContainerForLpnNo(String parentScm) {
		PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder();
		whereClauseBuilder.appendString("LPN_NO", "=", parentScm);
		return whereClauseBuilder;
	}

    /**
     * Does nothing and returns null; the overload taking container objects does the work.
     */
    public YFCDocument addContainerToOpenParentContainer(YFSContext oEnv,
            YFCDocument oInDoc) {
        return null;
    }

    /**
     * Checks that EnterpriseCode (WMS00030) and Node (WMS00054) are set and that LocationId, and
     * TargetLocationId when given, exist at that node (WMS00037). It then adjusts the LPN input
     * for its type and looks the LPN up by LPNNo. An existing LPN fails with WMS00087 only when
     * IgnoreExistingContainer is exactly "N"; otherwise it is returned, and openContainer skips
     * creation.
     */
    private YFS_LPN_Hdr validateInputForOpen(YFSContext oEnv, YFCElement oElem) {
        new StringBuffer();

        if (YFCObject.isVoid(oElem.getAttribute("EnterpriseCode")))
            throw new YFCException("WMS00030");

        if (YFCObject.isVoid(oElem.getAttribute("Node")))
            throw new YFCException("WMS00054");

        PLTQueryBuilder builder = getLocationQuery(oElem);
        YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(
                oEnv, builder);

        if (oLoc == null) {
            YFCException ex = new YFCException("WMS00037");
            ex.setAttribute("LocationId", oElem.getAttribute("LocationId"));
            ex.setAttribute("Node", oElem.getAttribute("Node"));
            throw ex;
        }

        // The target location is optional and is checked only when supplied, against the same
        // node.
        if (!YFCObject.isVoid(oElem.getAttribute("TargetLocationId"))) {
            PLTQueryBuilder builder1 = getLocationForNodeKeyQuery(oElem);
            YFS_Location oLoc1 = YFS_LocationDBHome.getInstance()
                    .selectWithWhere(oEnv, builder1);
            if (oLoc1 == null) {
                YFCException ex = new YFCException("WMS00037");
                ex.setAttribute("LocationId", oElem
                        .getAttribute("TargetLocationId"));
                ex.setAttribute("Node", oElem.getAttribute("Node"));
                throw ex;
            }
        }

        // Also validate for container validity
        WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, oElem, true);

        YFS_LPN_Hdr lpn = getLPNObject(oEnv, oElem);

        // Check if container is already Opened.
        if (lpn != null) {
            if (YFCObject.equals(oElem.getAttribute("IgnoreExistingContainer"),
                    "N"))
                throw new YFCException(
                        "WMS00087");
        }
        return lpn;
    }

	/**
	 * Matches a location row by NODE_KEY and the request's TargetLocationId.
	 */
	PLTQueryBuilder getLocationForNodeKeyQuery(YFCElement oElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oElem.getAttribute("Node"));
		builder.appendAND().appendString("LOCATION_ID", "=",
		        oElem.getAttribute("TargetLocationId"));
		return builder;
	}

	/**
	 * Matches a location row by NODE_KEY and the request's LocationId.
	 */
	PLTQueryBuilder getLocationQuery(YFCElement oElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oElem.getAttribute("Node"));
		builder.appendAND().appendString("LOCATION_ID", "=",
		        oElem.getAttribute("LocationId"));
		return builder;
	}

    /**
     * Validates a suggest request and fills the Container, Shipment and Load element fields. It
     * requires a Container child, a Node and an existing ship node; unless IsDummyContainer is
     * "Y", it also requires an ActivityCode that exists. When no ShipmentContainerKey is given,
     * the container needs a ContainerNo or ContainerScm, and a shipment or load key, resolved from
     * the Shipment or Load child when absent.
     */
    private void validateInputForSuggest(YFSContext oEnv, YFCElement oElem) {
        // Overwrites whatever the previous call on this instance left in the field.
        _cntrElem = oElem.getChildElement("Container");

        if (_cntrElem == null) {
            YFCException yex = new YFCException("WMS00024");
            // The exception's attribute names come from localized system strings; the found node
            // is left null.
            yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
                    "Container");
            yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"), null);
            throw yex;
        }

        if (YFCObject.isVoid(oElem.getAttribute("Node"))) {
            throw new YFCException("WMS00054");
        }

        PLTQueryBuilder sNodeWhereBuilder = getShipNodeQuery(oElem);

        YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance()
                .selectWithWhere(oEnv, sNodeWhereBuilder);

        if (oShip == null) {
            throw new YFCException("WMS00042");
        }

        // Dummy requests skip the activity checks, so they may carry no activity code at all.
        if (!YFCObject.equals("Y", oElem.getAttribute("IsDummyContainer"))) {
            // Activity Code
            if (YFCObject.isVoid(oElem.getAttribute("ActivityCode"))) {
                YFCException ex = new YFCException("WMS00063");
                ex.setAttribute("ActivityCode", oElem
                        .getAttribute("ActivityCode"));
                throw ex;
            }

            // Activity Code
            YFS_Activity activity = YFS_ActivityDBHome.getInstance()
                    .selectWithKey(oEnv, oElem);
            if (YFCObject.isNull(activity)) {
                YFCException ex = new YFCException(
                        "WMS00172");
                ex.setAttribute("ActivityCode", oElem
                        .getAttribute("ActivityCode"));
                throw ex;
            }
        }
        // Derive ContainerScm from PalletId or CaseId when it is not passed
        if (YFCObject.isVoid(_cntrElem.getAttribute("ContainerScm"))) {
            // ContainerScm is derived only when PalletId or CaseId is present; the massaged
            // element's LPNNo is copied into ContainerScm.
            if (!YFCObject.isVoid(_cntrElem.getAttribute("PalletId"))
                    || !YFCObject.isVoid(_cntrElem.getAttribute("CaseId"))) {
                WMSLPNTypeHelper.getInstance().massageInputElement(oEnv,
                        _cntrElem, true);
                // Need to set lpnNo
                _cntrElem.setAttribute("ContainerScm", _cntrElem
                        .getAttribute("LPNNo"));
            }
        }

        _shipmentElem = _cntrElem.getChildElement("Shipment");
        _loadElem = _cntrElem.getChildElement("Load");

        // A given ShipmentContainerKey skips the remaining checks, since that key alone identifies
        // the container.
        if (YFCObject.isVoid(_cntrElem.getAttribute("ShipmentContainerKey"))) {
            if (YFCObject.isVoid(_cntrElem.getAttribute("ContainerNo"))
                    && YFCObject.isVoid(_cntrElem.getAttribute("ContainerScm"))) {
                throw new YFCException(
                        "YDM00066");
            }
            // When a LoadKey or ShipmentKey is already present, nothing more is resolved.
            if (!(YFCObject.isVoid(_cntrElem.getAttribute("LoadKey")) && YFCObject
                    .isVoid(_cntrElem.getAttribute("ShipmentKey")))) {

            } else {
                YFS_Shipment oShipment = null;
                // A Shipment child takes precedence over a Load child. Example: when both are
                // present, only ShipmentKey is set and the Load child is ignored.
                if (_shipmentElem != null) {
                    YDMFactory.getInstance();
                    oShipment = YDMFactory.getCache(oEnv)
                            .getShipmentWithUniqueKeys(
                                    oEnv,
                                    _shipmentElem.getAttribute("ShipmentNo"),
                                    _shipmentElem.getAttribute("ShipNode"),
                                    _shipmentElem
                                            .getAttribute("SellerOrganizationCode"));

                    // A Shipment child that names no existing shipment fails with YDM00017.
                    if (oShipment == null) {
                        throw new YFCException("YDM00017");
                    }

                    _cntrElem.setAttribute("ShipmentKey", oShipment
                            .getShipment_Key());
                } else if (_loadElem != null) {
                    YFS_Load oLoad = YFS_LoadDBHome.getInstance().selectWithKey(
                            oEnv, _loadElem);
                    // A Load child that names no existing load fails with YDM00029.
                    if (oLoad == null) {
                        throw new YFCException(
                                "YDM00029");
                    } else {
                        _cntrElem.setAttribute("LoadKey", oLoad.getLoad_Key());
                    }
                }

                // Either a shipment or a load is required
                if (YFCObject.isVoid(_cntrElem.getAttribute("LoadKey"))
                        && YFCObject.isVoid(_cntrElem
                                .getAttribute("ShipmentKey"))) {
                    // Reached when neither child was given, so no key could be set.
                    throw new YFCException(
                            "YDM00065");
                }
            }
        }
    }

	/**
	 * Matches a ship node row by SHIP_NODE equal to the request's Node; the three validators share
	 * this filter.
	 */
	PLTQueryBuilder getShipNodeQuery(YFCElement oElem) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("SHIP_NODE", "=", oElem.getAttribute("Node"));
		return builder;
	}

    /**
     * Builds the createLPN request: a CreateLPN root with enterprise and node, an LPN child and
     * its LPNLocation child holding the request's LocationId.
     */
    private YFCDocument getInputForCreateLPN(YFSContext oEnv, YFCElement elem) {
        YFCDocument invDoc = null;
        YFCElement createLpnElem = null;
        YFCElement lpnElem = null;
        YFCElement lpnLocationElem = null;

        invDoc = YFCDocument.createDocument("CreateLPN", oEnv.getYFCLocale());
        createLpnElem = invDoc.getDocumentElement();
        createLpnElem
                .setAttribute("EnterpriseCode", elem
                        .getAttribute("EnterpriseCode"));
        createLpnElem.setAttribute("Node", elem.getAttribute("Node"));

        lpnElem = createLpnElem.createChild("LPN");
        // The id attribute name comes from LPNType. Example: LPNType "Pallet" with LPNNo "P100"
        // gives PalletId="P100", and "Case" gives CaseId; a void LPNType gives a bare "Id"
        // attribute.
        lpnElem.setAttribute(elem.getAttribute("LPNType") + "Id", elem
                .getAttribute("LPNNo"));
        // The LPN is created as an inbound (non-outbound) container.
        lpnElem.setAttribute("IsOutboundContainer", "N");

        lpnLocationElem = lpnElem.createChild("LPNLocation");
        lpnLocationElem.setAttribute("LocationId", elem
                .getAttribute("LocationId"));

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("<-----getInputForCreateLPN: "
                    + invDoc.getDocumentElement());
        }
        return invDoc;
    }

    /**
     * Looks the LPN up through the WMS cache by the element's LPNNo; callers treat a null result
     * as "no such LPN".
     */
    private YFS_LPN_Hdr getLPNObject(YFSContext oEnv, YFCElement elem) {
        YFS_LPN_Hdr oLpn = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv,
                elem.getAttribute("LPNNo"), false, false, false);
        return oLpn;
    }

    /**
     * Hands all four identifiers to the shipment container cache, which decides which of them to
     * use.
     */
    private YFS_Shipment_Container getShipmentContainerObject(YFSContext oEnv,
            YFCElement elem) {
        YFS_Shipment_Container oCont = YDMFactory.getCache(oEnv)
                .getShipmentContainer(oEnv,
                        elem.getAttribute("ShipmentContainerKey"),
                        elem.getAttribute("ContainerNo"),
                        elem.getAttribute("ShipmentKey"),
                        elem.getAttribute("LoadKey"));
        return oCont;
    }

    /**
     * Prefers the ShipmentKey on the first element; without it, the shipment is found by
     * ShipmentNo, ShipNode and SellerOrganizationCode on the second.
     */
    private YFS_Shipment getShipmentObject(YFSContext oEnv, YFCElement pkElem,
            YFCElement uniqElem) {
        YFS_Shipment oShipment;

        if (!YFCObject.isVoid(pkElem.getAttribute("ShipmentKey"))) {
            oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,
                    pkElem.getAttribute("ShipmentKey"));

        } else {
            oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(
                    oEnv, uniqElem.getAttribute("ShipmentNo"),
                    uniqElem.getAttribute("ShipNode"),
                    uniqElem.getAttribute("SellerOrganizationCode"));
        }
        return oShipment;
    }

    /**
     * Decides whether matching should look for shipping containers. The result is true unless the
     * activity found by the element's key belongs to the OUTBOUND_INVENTORY_CONTAINER_BUILD group,
     * or no activity is found and IsDummyContainer is "Y". Example: a dummy request without an
     * activity code finds no activity, so the result is false; an activity from any other group
     * gives true even for a dummy request.
     */
    private boolean isShippingContainer(YFSContext oEnv, YFCElement oElem) {
        boolean isShippingContainer = true;

        YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithKey(
                oEnv, oElem);

        if (!YFCObject.isNull(oActivity)) {
            if (YFCUtils.equals(oActivity.getActivity_Group_Id(),
                    "OUTBOUND_INVENTORY_CONTAINER_BUILD")) {
                isShippingContainer = false;
            }
        } else if (YFCObject.equals("Y", oElem.getAttribute("IsDummyContainer"))) {
            isShippingContainer = false;
        }
        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("<-----isShippingContainer: " + isShippingContainer);
        }

        return isShippingContainer;
    }

    /**
     * Builds the filter for suggestOpenContainer as an OpenContainer element turned into a where
     * clause. It always sets IsShippingContainer and LPNType and copies ZoneId and Node when
     * present. For a dummy request without an activity code it adds only a shipment or load key;
     * otherwise the mix flags pick one key restriction plus a ship date.
     */
    private PLTQueryBuilder getQueryForMatchingOpenContainer(YFSContext oEnv,
            YFCElement oElem, YFS_Shipment_Container container) {
        YFCElement oWhereClauseElem = YFCDocument.createDocument("OpenContainer")
                .getDocumentElement();
        if (isShippingContainer(oEnv, oElem)) {
            oWhereClauseElem.setAttribute("IsShippingContainer", "Y");
        } else {
            oWhereClauseElem.setAttribute("IsShippingContainer", "N");
        }

        // Any LPNType other than "Case", including a void one, is matched as Pallet.
        if (YFCObject.equals(oElem.getAttribute("LPNType"), "Case"))
            oWhereClauseElem.setAttribute("LPNType", "Case");
        else
            oWhereClauseElem.setAttribute("LPNType", "Pallet");

        if (!YFCObject.isVoid(oElem.getAttribute("ZoneId")))
            oWhereClauseElem.setAttribute("ZoneId", oElem
                    .getAttribute("ZoneId"));

        if (!YFCObject.isVoid(oElem.getAttribute("Node")))
            oWhereClauseElem.setAttribute("Node", oElem.getAttribute("Node"));

        // Must run before the flag checks below, which read the flags it sets; a null container
        // leaves the flags as they were.
        getActivityConstraints(
                oElem.getAttribute("ActivityCode"),
                oEnv, container);

        // Check for Dummy Container and fill the input for matching
        // opencontainer recon
        if (YFCUtils.equals("Y", oElem.getAttribute("IsDummyContainer"))
                && YFCObject.isVoid(oElem.getAttribute("ActivityCode"))) {
            // A dummy request matches on the container's shipment key or, without one, on its load
            // key paired with ShipmentKeyQryType VOID; no ship date is added on this path.
            if (!YFCObject.isVoid(container.getShipment_Key()))
                oWhereClauseElem.setAttribute("ShipmentKey", container
                        .getShipment_Key());
            else if ((container.getLoad_Key() != null)) {
                oWhereClauseElem.setAttribute("LoadKey", container.getLoad_Key());
                oWhereClauseElem.setAttribute("ShipmentKeyQryType", "VOID");
            }
        } else {

            // Check Mixing Flag and fill the input for matching opencontainer
            // recon

            if (YFCUtils.equals("N", _mixShipmentFlag)) {
                // The chain applies one restriction only: shipment beats load, and load beats
                // SCAC. Example: constraints holding ShipmentKey and SCAC set all three flags to
                // "N", yet only ShipmentKey is added, with no Scac term.
                if (!YFCObject.isVoid(container.getShipment_Key()))
                    oWhereClauseElem.setAttribute("ShipmentKey", container
                            .getShipment_Key());
            } else if (YFCUtils.equals("N", _mixLoadFlag)) {
                if ((container.getLoad_Key() != null)) {
                    oWhereClauseElem.setAttribute("LoadKey", container
                            .getLoad_Key());
                    oWhereClauseElem.setAttribute("ShipmentKeyQryType", "VOID");
                }
            } else if (YFCUtils.equals("N", _mixScacFlag)) {
                if (!YFCObject.isVoid(container.getScac())) {
                    // The SCAC match is paired with load and shipment key query types of VOID.
                    oWhereClauseElem.setAttribute("Scac", container.getScac());
                    oWhereClauseElem.setAttribute("LoadKeyQryType", "VOID");
                    oWhereClauseElem.setAttribute("ShipmentKeyQryType", "VOID");

                }
            }
            // The ship date is set apart from the chain. When dates may mix, the filter uses
            // HIGH_DATE, so only rows whose date was never replaced by a child's date match.
            if (YFCUtils.equals("N", _mixShipDateFlag)) {
                oWhereClauseElem.setAttribute("ShipDate", container.getExpected_Ship_Date());
            } else {
                oWhereClauseElem.setAttribute("ShipDate", (YFCDate.HIGH_DATE));
            }
        }
        return getContainerQuery(oWhereClauseElem);
    }

	/**
	 * getWhereClausePS turns the element's attributes into an open-container where clause.
	 */
	PLTQueryBuilder getContainerQuery(YFCElement oWhereClauseElem) {
		return YFS_Open_ContainerDBHome.getInstance().getWhereClausePS(
                oWhereClauseElem);
	}

    /**
     * Stamps the open row with the first child's keys the mix flags restrict, then saves it. The
     * shipment key beats the load key; SCAC and ship date are set on their own. The row is marked
     * as a shipping container unless the child's parent container group is INVENTORY, and this
     * method never sets that flag back to "N".
     */
    private void updateOpenContainer(YFS_Shipment_Container oChildContainer,
            YFS_Open_Container oOpenContr) {
        if (YFCObject.equals(_mixShipmentFlag, "N")) {
            oOpenContr.setShipment_Key(oChildContainer.getShipment_Key());
        } else if (YFCObject.equals(_mixLoadFlag, "N")) {
            // Check if Load Key needs to be updated.
            YFS_Load sLoad = oChildContainer.getLoad(null);
            // With load mixing forbidden but no load on the child, the row's load key is left
            // unchanged.
            if (sLoad != null) {
                oOpenContr.setLoad_Key(sLoad.getLoad_Key());
            }
        }

        if (YFCObject.equals(_mixScacFlag, "N")) {
            oOpenContr.setScac(oChildContainer.getScac());
        }

        if (YFCObject.equals(_mixShipDateFlag, "N")) {
            oOpenContr.setShip_Date(oChildContainer.getExpected_Ship_Date());
        }

        // Mark the open container as a shipping container unless the child's
        // parent container group is INVENTORY.
        if (!YFCObject.isVoid(oChildContainer)
                && !YFCUtils.equals(oChildContainer
                        .getParent_Container_Group(), "INVENTORY")) {
            oOpenContr.setIs_Shipping_Container("Y");
        }
        oOpenContr.update();
    }

    /**
     * Sets the four mix flags from the constraint map the activity gives for this container. A
     * ShipmentKey constraint also forbids load mixing. Example: a map with LoadKey and SCAC gives
     * shipment "Y", load "N", SCAC "N" and ship date "Y". A null container returns at once,
     * leaving the flags from the previous call.
     */
    private void getActivityConstraints(String oActivityCode,
            YFSContext oEnv, YFS_Shipment_Container oContainer) {
        if (YFCObject.isNull(oContainer))
            return;

        Map constraintsMap = WMSContainerizationUtils.getActivityConstraints(
                oContainer, oEnv, oActivityCode);
        if (constraintsMap.containsKey("ShipmentKey")) {
            _mixShipmentFlag = "N";
            _mixLoadFlag = "N";
        } else {
            _mixShipmentFlag = "Y";
            if (constraintsMap.containsKey("LoadKey")) {
                _mixLoadFlag = "N";
            } else {
                _mixLoadFlag = "Y";
            }
        }
        if (constraintsMap.containsKey("SCAC")) {
            _mixScacFlag = "N";
        } else {
            _mixScacFlag = "Y";
        }
        if (constraintsMap.containsKey("ExpectedShipDate")) {
            _mixShipDateFlag = "N";
        } else {
            _mixShipDateFlag = "Y";
        }

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("<-----getActivityConstraints: "
                    + constraintsMap.toString());
        }
    }

    /**
     * True when each container of the shipment is a pallet or already has a parent container.
     * Example: pallet P1, case C1 inside P1 and case C2 with no parent give false at C2; an empty
     * container list gives true.
     */
    private boolean isShipmentPalletized(YFS_Shipment ship) {
        boolean bIsPalletized = true;
        // Get all the containers for this shipment and loop thru the
        // container list.
        List contnrList = ship.getContainerList();

        for (Iterator i = contnrList.iterator(); i.hasNext();) {
            YFS_Shipment_Container container = (YFS_Shipment_Container) i
                    .next();
            // All Containers need to be pallets. If you find one
            // container as case and it is not in a pallet break the loop
            // and return false.
            if (!YFCUtils.equals(container.getContainer_Type(), "Pallet")
                    && YFCObject.isVoid(container.getParent_Container_Key())) {
                bIsPalletized = false;
                break;
            }
        }
        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("<-----isShipmentPalletized : ---->" + bIsPalletized
                    + " for :" + ship.getShipment_Key());
        }
        return bIsPalletized;
    }

    /**
     * Closes every open row of the given shipment, or of the load when no shipment is given. Each
     * row is sent to the packing manager's addToContainer with AddingComplete "Y" when a container
     * is supplied and its enterprise may run PACK under physical count plans. Each row is then
     * deleted, whether or not packing ran.
     */
    private void closeOpenContainers(YFSContext oEnv, YFS_Shipment oShip,
            YFS_Load oLoad, YFS_Shipment_Container oContainer) {
        // Build Pallet and associate cases.
        YFCDocument inputForAPIDoc = null;
        // This document is replaced for each row in the loop below.
        inputForAPIDoc = YFCDocument.createDocument("Container", oEnv
                .getYFCLocale());
        // Each row gets its own input element, created at the start of its pass.
        YFCElement apiInputElem = inputForAPIDoc.getDocumentElement();
        // A shipment filter takes precedence; the load is used only when no shipment is given.
        PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();

        if (oShip != null) {
            sWhereClauseBuilder.appendString("SHIPMENT_KEY", "=", oShip
                    .getShipment_Key());
        } else {
            sWhereClauseBuilder.appendString("LOAD_KEY", "=", oLoad
                    .getLoad_Key());
        }

        if (YFCLogUtil.isDebugEnabled()) {
            _cat.debug("<-----Close Open Containers :  ---->"
                    + sWhereClauseBuilder.getReadableWhereClause());
        }

        List palletList = YFS_Open_ContainerDBHome.getInstance().listWithWhere(
                oEnv, sWhereClauseBuilder, Integer.MAX_VALUE);

        if (YFCLogUtil.isDebugEnabled() && palletList != null) {
            _cat.debug("<-----Close Open Containers : No. of Pallets ---->"
                    + palletList.size());
        }

        for (Iterator i = palletList.iterator(); i.hasNext();) {
            YFS_Open_Container openContr = (YFS_Open_Container) i.next();
            apiInputElem = YFCDocument.createDocument("Container", oEnv
                    .getYFCLocale()).getDocumentElement();

            // Close load history document for containers
            // spanning multiple shipments.
            if (YFCObject.equals(openContr.getIs_Shipping_Container(), "Y")) {
                // The load key is used in place of the shipment key only when the supplied
                // container is this row's parent (its SCM equals the row's LPN number) and is a
                // load container. Example: closing shipment S with load container "P7" sends row
                // P7 with LoadKey and row P8 with ShipmentKey S.
                boolean bCheckForLoad = (!YFCObject.isVoid(oContainer));
                bCheckForLoad = bCheckForLoad && YFCObject.equals(oContainer.getContainer_Scm(),
                        openContr.getLPN_No());
                bCheckForLoad = bCheckForLoad && oContainer.isLoadContainer();
                // When no load was passed, the supplied container's load is taken; the parameter
                // keeps that value for the rows that follow.
                oLoad = (YFCObject.isVoid(oLoad) && !YFCObject.isVoid(oContainer)) ? oContainer.getLoad() : oLoad;
                if (YFCLogUtil.isDebugEnabled()) {
                    _cat
                            .debug("<-----Close Open Containers : bCheckForLoad ---->"
                                    + bCheckForLoad);
                }
                // Without a shipment, the load key is always used.
                if (oShip != null && !bCheckForLoad)
                    apiInputElem.setAttribute("ShipmentKey", oShip
                            .getShipment_Key());
                else
                    apiInputElem.setAttribute("LoadKey", oLoad.getLoad_Key());
            }
            // Every row is closed at its own node, with its LPN number as the container SCM.
            apiInputElem.setAttribute("ContainerScm", openContr.getLPN_No());
            apiInputElem.setAttribute("AddingComplete", "Y");
            apiInputElem.createChild("PackLocation").setAttribute("Node",
                    openContr.getNode_Key());

            if (YFCLogUtil.isDebugEnabled()) {
                _cat
                        .debug("<-----Close Open Containers : Input to addToContainer ---->"
                                + apiInputElem);
            }
            // PACK is checked per row, against the supplied container's enterprise.
            WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
            String activityGroupID = "PACK";
            if (!YFCObject.isNull(oContainer)) {
                boolean canProceed = oPCUtil.canActivityBePerformed(
                        oEnv, activityGroupID,oContainer.getEnterprise_Code());
                if (canProceed) {
                    YDMFactory.getInstance().getPackingManager()
                            .addToContainer(oEnv,
                                    apiInputElem.getOwnerDocument());
                }
            } else {
                _cat
                        .debug("The container has been built.But it cannot be closed/moved to 'packed' status as 'PACKING' has been blocked in a PhysicalCountPlan(s)");
            }
            // The row is removed even when packing was skipped.
            openContr.delete();
        }
    }

    /**
     * Lists open rows for a node, filtered by the request's attributes and, when SortStationId is
     * set, limited to the station's locations. When a TargetLocationId finds nothing, the staging
     * drop-off locations between source and target are tried in turn as targets, and the first one
     * with rows wins. Rows are returned under OpenContainers, shaped by the listOpenContainers
     * template.
     */
    public YFCDocument listOpenContainers(YFSContext oEnv, YFCDocument oInDoc) {
        boolean bStation = false;
        YFCElement inpElem = oInDoc.getDocumentElement();
        validateInputForList(oEnv, inpElem);
        // Set values into LPN no to use YFS_Open_ContainerDB.getWhereClausePS
        if (!YFCObject.isVoid(inpElem.getAttribute("PalletId"))) {
            // PalletId or CaseId is copied to LPNNo in the caller's own element so
            // getWhereClausePS filters on it; validateInputForList has already rejected requests
            // carrying both.
            inpElem.setAttribute("LPNNo", inpElem.getAttribute("PalletId"));
        }
        if (!YFCObject.isVoid(inpElem.getAttribute("CaseId"))) {
            inpElem.setAttribute("LPNNo", inpElem.getAttribute("CaseId"));
        }
        if (!YFCObject.isVoid(inpElem.getAttribute("SortStationId"))) {
            bStation = true;
        }
        PLTQueryBuilder builder = getOpenContainerWhereClauseQuery(oEnv,
                bStation, inpElem);
        _cat.debug("Where statement for listOpenContainers:"
                + builder.getReadableWhereClause());
        List OpenContainers = YFS_Open_ContainerDBHome.getInstance()
                .listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        _cat.debug("Size of OpenContainers:" + OpenContainers.size());
        if (!YFCObject.isVoid(inpElem.getAttribute("TargetLocationId"))) {
            if (OpenContainers.size() == 0) {
                String sTarget = inpElem.getAttribute("TargetLocationId"), sLoc = inpElem
                        .getAttribute("LocationId"), sNode = inpElem
                        .getAttribute("Node");

                // Candidates come in order: the target's in-staging chain, then the source's
                // out-staging chain.
                List DropOffs = getDropOffList(oEnv, sTarget, sLoc, sNode);
                for (Iterator i = DropOffs.iterator(); i.hasNext();) {
                    YFS_Location oLoc = (YFS_Location) i.next();
                    // Each try overwrites TargetLocationId in the input element, so after the loop
                    // it holds the last location tried.
                    inpElem.setAttribute("TargetLocationId", oLoc
                            .getLocation_Id());
                    // Rebuilds the filter the same way getOpenContainerWhereClauseQuery does, with
                    // only the target changed.
                    builder = YFS_Open_ContainerDBHome.getInstance()
                            .getWhereClausePS(inpElem);
                    if (bStation) {
                        builder = appendSortLocations(oEnv, builder, inpElem);
                    }
                    builder.appendWhereByDefault();
                    OpenContainers = YFS_Open_ContainerDBHome.getInstance()
                            .listWithWhere(oEnv, builder, Integer.MAX_VALUE);
                    if (OpenContainers.size() > 0) {
                        break;
                    }
                }// End of For.
            }
        }

        YFCDocument outDoc = YFCDocument.createDocument("OpenContainers");
        YFCElement outElem = outDoc.getDocumentElement();
        prepareOutputForList(oEnv, outElem, oInDoc, OpenContainers);
        return outDoc;
    }

	/**
	 * Turns the request's attributes into the row filter, adds the sort-station location limit
	 * when asked, then the default where terms.
	 */
	PLTQueryBuilder getOpenContainerWhereClauseQuery(YFSContext oEnv, boolean bStation, YFCElement inpElem) {
		PLTQueryBuilder whereClauseBuilder = YFS_Open_ContainerDBHome
				.getInstance().getWhereClausePS(inpElem);
		if (bStation) {
			whereClauseBuilder = appendSortLocations(oEnv, whereClauseBuilder,
					inpElem);
		}
		whereClauseBuilder.appendWhereByDefault();
		return whereClauseBuilder;
	}

    /**
     * Closes the open rows of a sorting station: rows are chosen by node, by optional LPN numbers
     * and by station locations when SortStationId is set. Each row gets an LPN-level task when
     * eligible child tasks exist and is deleted either way. When any task was created, task
     * availability for the node is refreshed. Returns null.
     */
    public YFCDocument closeSortingContainers(YFSContext oEnv,
            YFCDocument oInDoc) {
        YFCElement inpElem = oInDoc.getDocumentElement();
        validateInputForCloseSortingContainers(oEnv, inpElem);
        PLTQueryBuilder whereBuilder = getCloseSortingContainerWhereClauseQuery(
                oEnv, inpElem);
        _cat.debug("Where Statement formed:"
                + whereBuilder.getReadableWhereClause());
        List containerList = YFS_Open_ContainerDBHome.getInstance()
                .listWithWhere(oEnv, whereBuilder, Integer.MAX_VALUE);
        for (Iterator i = containerList.iterator(); i.hasNext();) {
            YFS_Open_Container oCont = (YFS_Open_Container) i.next();
            createLPNLevelTask(oEnv, oCont, inpElem);
            oCont.delete();
        }
        if (bTasksCreated) {
            YFS_User_ActivityCustomDBHome.getInstance()
                    .setTaskAvailabilityForOrganization(oEnv,
                            inpElem.getAttribute("Node"), true);
        }

        return null;
    }

	/**
	 * Always filters on NODE_KEY. An LPN_NO IN list is added only when Containers has at least one
	 * Container child, and then the LPNNo of every child is read. Example: children with LPNNo C1
	 * and C2 give NODE_KEY = node AND LPN_NO IN (C1, C2).
	 */
	PLTQueryBuilder getCloseSortingContainerWhereClauseQuery(YFSContext oEnv, YFCElement inpElem) {
		YFCElement containers = inpElem.getChildElement("Containers");
		PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
		whereBuilder.appendString("NODE_KEY", "=", inpElem
				.getAttribute("Node"));

		if (containers != null
				&& !YFCObject.isVoid(containers.getChildElement("Container"))) {
			ArrayList containersList = new ArrayList();
			for (Iterator i = containers.getChildren(); i.hasNext();) {
				YFCElement contELem = (YFCElement) i.next();
				containersList.add(contELem.getAttribute("LPNNo"));
			}
			whereBuilder.appendAND().appendStringForIN("LPN_NO",
					(String[]) containersList
							.toArray(new String[containersList.size()]));
		}
		// Now appendSortLocations
		if (!YFCObject.isVoid(inpElem.getAttribute("SortStationId"))) {
			// The station limit is built in its own builder and then merged into the main one.
			PLTQueryBuilder whereClauseBuilder = new PLTQueryBuilder(false);
			whereClauseBuilder = appendSortLocations(oEnv,
					whereClauseBuilder, inpElem);
			whereBuilder.appendQueryBuilder(whereClauseBuilder);
		}
		return whereBuilder;
	}

    /**
     * Creates one task that moves the whole container and puts eligible existing tasks behind it.
     * Eligible tasks are status-1400 tasks of this node whose source LPN is the container or one
     * of its child LPNs, and that either have no predecessor or one in completed status. Each is
     * changed to wait on the new task, holding a dependency, with its source location, zone and
     * aisle cleared. With no eligible task, nothing is created and no event is raised.
     */
    private void createLPNLevelTask(YFSContext oEnv,
            YFS_Open_Container oCont, YFCElement inpElem) {
        List validChildTasksList = new ArrayList();
        YFS_Task oTask = YFS_Task.newInstance(oEnv);
        oTask.setSource_LPN_No(oCont.getLPN_No());
        oTask.setSource_LPN_Type(oCont.getLPN_Type());
        oTask.setSource_Location_Id(oCont.getLocation_Id());
        oTask.setOrganization_Code(inpElem.getAttribute("Node"));
        // The enterprise key is set only when the row has an LPN header.
        if (oCont.getLPNHdr() != null)
            oTask.setEnterprise_Key(oCont.getLPNHdr().getOrganization_Code());
        PLTQueryBuilder whereBuilder = getTaskQuery(oCont, inpElem);
        List taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,
                whereBuilder, Integer.MAX_VALUE);

        for (Iterator i = taskList.iterator(); i.hasNext();) {
            YFS_Task task = (YFS_Task) i.next();
            if (YFCObject.isVoid(task.getPredecessor_Task_Id())) {
                validChildTasksList.add(task);
            } else {
                YFS_Task predTask = task.getPredecessor_Task();
                if (predTask.isTaskInCompletedStatus()) {
                    validChildTasksList.add(task);
                }
            }
        }
        _cat.debug("Size of the Successor Tasks List"
                + validChildTasksList.size());
        if (validChildTasksList.size() > 0) {
            WMSMoveTaskManager oMngr = new WMSMoveTaskManager(oEnv);
            // createTask runs before the loop, which copies oTask's id into each child task as its
            // predecessor.
            oMngr.createTask(oTask, false, false, false);
            bTasksCreated = true;
            for (Iterator i = validChildTasksList.iterator(); i.hasNext();) {
                YFS_Task childTask = (YFS_Task) i.next();
                childTask.setPredecessor_Task_Id(oTask.getTask_Id());
                childTask.setException_Hold("N");
                childTask.setDependency_Hold("Y");
                childTask.setSource_Location_Id("");
                childTask.setSource_Zone_Id("");
                childTask.setSource_Aisle(0L);
                childTask.update();
            }
            raiseEvent(oEnv, oTask);
        }
    }

	/**
	 * Filters tasks by ORGANIZATION_CODE equal to the Node attribute, TASK_STATUS "1400", and a
	 * SOURCE_LPN_NO in the container plus its child LPNs. Example: container L1 with children L2
	 * and L3 gives SOURCE_LPN_NO IN (L1, L2, L3).
	 */
	PLTQueryBuilder getTaskQuery(YFS_Open_Container oCont, YFCElement inpElem) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", inpElem
		        .getAttribute("Node"));
		sWhereBuilder.appendAND().appendString("TASK_STATUS", "=", "1400");
		List childLPNList = new ArrayList();
		childLPNList.add(oCont.getLPN_No());
		for (Iterator i = oCont.getChildLPNList().iterator(); i.hasNext();) {
		    YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) i.next();
		    childLPNList.add(oLPNHdr.getLPN_No());
		}
		sWhereBuilder.appendAND().appendStringForIN("SOURCE_LPN_NO",
		        (String[]) childLPNList
		                .toArray(new String[childLPNList.size()]));
		_cat.debug("Where Statement for Task List:"
		        + sWhereBuilder.getReadableWhereClause());
		return sWhereBuilder;
	}

    /**
     * Raises CLOSE_SORTING_CONTAINER ON_SUCCESS only when the event manager says it is needed. The
     * task XML is shaped by the event template and sent with the task buffer and the task's node
     * key.
     */
    private void raiseEvent(YFSContext oEnv, YFS_Task oTask) {
        YFSEventManager oEventManager = new YFSEventManager();
        boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv,
                "CLOSE_SORTING_CONTAINER",
                "ON_SUCCESS");
        if (bEventRequired) {
            YFCDocument oDoc = YFCDocument.createDocument();

            YFCDocument oTemplateDoc = YCPTemplateManager.getInstance()
                    .getEventTemplate(oEnv,
                            "CLOSE_SORTING_CONTAINER",
                            "ON_SUCCESS",
                            oTask.getTaskBuf());
            YFCElement oElem = oTask.getXML(oDoc, oTemplateDoc
                    .getDocumentElement());
            oDoc.appendChild(oElem);

            _cat.debug("Output Doc for Event:" + oDoc.getDocumentElement());

            oEventManager.raiseEvent(oEnv, oTask.getTaskBuf(),
                    oDoc,
                    "CLOSE_SORTING_CONTAINER",
                    "ON_SUCCESS", oTask.getNode_Key());
        }

    }

    /**
     * Restricts the builder to the locations of the sort station's equipment details. When the
     * station has no detail rows, the builder comes back unchanged, so no station limit applies.
     * Example: details at locations S1 and S2 add AND YFS_OPEN_CONTAINER.LOCATION_ID IN (S1, S2).
     */
    private PLTQueryBuilder appendSortLocations(YFSContext oEnv,
    		PLTQueryBuilder builder, YFCElement inpElem) {

		PLTQueryBuilder whereBuilder = getEquipmentQuery(inpElem);
		List sortStationDtls = YFS_Equipment_DetailDBHome.getInstance()
		        .listWithWhere(oEnv, whereBuilder, Integer.MAX_VALUE);
		if (sortStationDtls.size() > 0) {
		    ArrayList sortStationList = new ArrayList();
		    for (Iterator i = sortStationDtls.iterator(); i.hasNext();) {
		        YFS_Equipment_Detail oDtl = (YFS_Equipment_Detail) i.next();
		        sortStationList.add(oDtl.getLocation_Id());
		    }
		    builder = builder.appendAND().appendStringForIN(
		            "YFS_OPEN_CONTAINER.LOCATION_ID",
		            (String[]) sortStationList
		                    .toArray(new String[sortStationList.size()]));
		}
		_cat.debug("Where Clause after append" + builder.getReadableWhereClause());
		return builder;
	}

	/**
	 * Matches equipment detail rows by NODE_KEY and EQUIPMENT_ID equal to the request's Node and
	 * SortStationId.
	 */
	PLTQueryBuilder getEquipmentQuery(YFCElement inpElem) {
		PLTQueryBuilder whereBuilder = new PLTQueryBuilder();
		whereBuilder.appendString("NODE_KEY", "=", inpElem.getAttribute("Node"));
		whereBuilder.appendAND().appendString("EQUIPMENT_ID", "=",
		        inpElem.getAttribute("SortStationId"));
		return whereBuilder;
	}

    /**
     * Requires an OpenContainer root (WMS00024), a Node (WMS00054) that exists as a ship node
     * (WMS00042), and at most one of PalletId and CaseId (WMS00028).
     */
    private void validateInputForList(YFSContext oEnv, YFCElement inpElem) {
        if (!YFCObject.equals(inpElem.getNodeName(), "OpenContainer")) {
            YFCException ex = new YFCException("WMS00024");
            ex.setAttribute("ExpectedNode", "OpenContainer");
            throw ex;
        }
        if (YFCObject.isVoid(inpElem.getAttribute("Node"))) {
            throw new YFCException("WMS00054");
        }

        PLTQueryBuilder sNodeWhereBuilder = getShipNodeQuery(inpElem);

        YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance()
                .selectWithWhere(oEnv, sNodeWhereBuilder);

        if (oShip == null) {
            throw new YFCException("WMS00042");
        }

        if (!YFCObject.isVoid(inpElem.getAttribute("PalletId"))
                && !YFCObject.isVoid(inpElem.getAttribute("CaseId"))) {
            throw new YFCException("WMS00028");
        }
    }

    /**
     * Requires a SortingStation root (WMS00024) and a Node (WMS00054) that exists as a ship node
     * (WMS00042).
     */
    private void validateInputForCloseSortingContainers(YFSContext oEnv,
            YFCElement inpElem) {
        if (!YFCObject.equals(inpElem.getNodeName(), "SortingStation")) {
            YFCException ex = new YFCException("WMS00024");
            ex.setAttribute("ExpectedNode", "SortingStation");
            throw ex;
        }
        if (YFCObject.isVoid(inpElem.getAttribute("Node"))) {
            throw new YFCException("WMS00054");
        }

        PLTQueryBuilder sNodeWhereBuilder = getShipNodeQuery(inpElem);

        YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance()
                .selectWithWhere(oEnv, sNodeWhereBuilder);

        if (oShip == null) {
            throw new YFCException("WMS00042");
        }
    }

    /**
     * Collects staging drop-off locations. It follows the in-staging links from the target
     * location, then the out-staging links from the source location, adding each location not
     * already in the list. Example: target T whose in-staging is S1, S1's in-staging S2, and
     * source L whose out-staging is O1, give [S1, S2, O1]. An unknown target or source adds
     * nothing from its side.
     */
    private List getDropOffList(YFSContext oEnv, String sTarget, String sLoc, String sNode) {
        List DropOff = new ArrayList();

        YFS_Location movingLocation = YFS_LocationCustomDBHome.instance
                .getLocationFromLocationId(oEnv, sTarget, sNode);
        if (movingLocation != null) {
            while (movingLocation.getInStagingLocation() != null) {
                if (!DropOff.contains(movingLocation.getInStagingLocation())) {
                    DropOff.add(movingLocation.getInStagingLocation());
                }
                movingLocation = movingLocation.getInStagingLocation();
            }
        }

        movingLocation = YFS_LocationCustomDBHome.instance
                .getLocationFromLocationId(oEnv, sLoc, sNode);
        if (movingLocation != null) {
            while (movingLocation.getOutStagingLocation() != null) {
                if (!DropOff.contains(movingLocation.getOutStagingLocation())) {
                    DropOff.add(movingLocation.getOutStagingLocation());
                }
                movingLocation = movingLocation.getOutStagingLocation();
            }
        }
        return DropOff;
    }

    /**
     * Appends the listOpenContainers template to the input document and uses its
     * OpenContainers/OpenContainer element to shape each row. Each row's XML is built in a scratch
     * document and imported under outElem, so an empty list leaves OpenContainers empty.
     */
    private void prepareOutputForList(YFSContext oEnv, YFCElement outElem,
            YFCDocument inDoc, List OpenContainers) {
        YFCDocument oDoc = YFCDocument.createDocument();
        YCPTemplateManager.getInstance().appendTemplate(oEnv,
                "listOpenContainers", inDoc);
        YFCElement oTempElem = inDoc.getDocumentElement().getChildElement("Template");
        _cat.debug("Template Obtained:Before:" + oTempElem);
        oTempElem = oTempElem.getChildElement("OpenContainers");
        if ((oTempElem != null)) {
            // When the template lacks OpenContainers, the null template is passed to getXML for
            // every row.
            oTempElem = oTempElem.getChildElement("OpenContainer");
        }
        _cat.debug("Template Obtained:" + oTempElem);

        for (Iterator i = OpenContainers.iterator(); i.hasNext();) {
            YFS_Open_Container oOpenCont = (YFS_Open_Container) i.next();
            YFCNode Node = oOpenCont.getXML(oDoc, oTempElem);
            _cat.debug("OutPut Elem:" + Node);
            outElem.importNode(Node);
        }
    }
}
