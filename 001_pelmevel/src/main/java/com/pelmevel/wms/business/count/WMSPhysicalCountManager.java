/*
 * Starts, ends and reports physical counts at a ship node, taking and returning YFC XML documents.
 * Each public call first checks that the Node attribute names an existing ship node. With a plan
 * name, startPhysicalCount moves an Open plan to In Progress after creating and releasing one
 * count request per listed zone, and endPhysicalCount marks an In Progress plan Completed once
 * every count request under that plan name can be purged. Without a plan name, both work on a node
 * transaction attribute row named IsPhysicalCountOn, which getPhysicalCountStatus reads back. The
 * plan found by startPhysicalCount is kept in an instance field that the task query reads.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSPhysicalCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPhysicalCountManager.class);

    /**
     * Set by startPhysicalCount before getWhereClauseForTask reads its enterprise code, so that
     * query may only be built after the plan is loaded; being an instance field, it is shared by
     * all calls made on the same manager object.
     */
    YFS_Phy_Cnt_Plan plan = null;
    /**
	 * 
	 * This method is used to start physical count. An input document is as
	 * follows <PhysicalCount Node="shipnodekey" EnterpriseCode="enterpriseCode"
	 * PhysicalCountPlanName="phycntname"> <Zones><Zone ZoneId="SHPG" /><Zone
	 * ZoneId="RCV" /></Zones> </PhysicalCount>
	 * Without a plan name only the node level physical count flag is switched on.
	 * 
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
    public YFCDocument startPhysicalCount(YFSContext oEnv, YFCDocument inDoc) {
        // The timer opened here is closed in the finally block, so it also ends when an exception
        // leaves the method.
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("startPhysicalCount");
        }
        try {
            YFCElement inElement = inDoc.getDocumentElement();
            // Throws WMS00054 for a missing Node and WMS00042 when no ship node matches, before
            // any plan or attribute is touched.
            validateInXML(inElement, oEnv);
            String sNodeName = inElement.getAttribute("Node");
            String sEntName = inElement.getAttribute("EnterpriseCode");
            // A non-empty PlanName or PhysicalCountPlanName selects the plan path; otherwise only
            // the node level flag is switched on.
            if (validateInputForPlanInfo(inElement)) {
                // The lookup also replaces EnterpriseCode on inElement with the enterprise's
                // inventory organization code, so any later read of that attribute sees the
                // replaced value.
                plan = getPhysicalCountPlan(inElement, oEnv);

                // Only an Open plan may start; any other status raises WMS80_016 before anything
                // is changed.
                if (!plan.getStatus().equals("Open")) {
                    throw new YFCException("WMS80_016");
                }
                // When the node does not allow inventory operations during a count, the start is
                // refused with WMS80_022 if even one task matches the status 1300 filter built
                // from the plan.
                if (!isInvOpsAllowedWhilePhysicalCount(oEnv, sNodeName)) {
                    YFS_Task oTask = null;
                    PLTQueryBuilder sWhereBuff = getWhereClauseForTask();
                    oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, sWhereBuff);
                    if (!YFCObject.isNull(oTask)) {
                        throw new YFCException("WMS80_022");
                    }
                }

                // The start date, like the status below, is set on the in-memory plan and written
                // only by the update after the zone loop, so a failure in any zone leaves both
                // unwritten by this method.
                plan.setPhysical_Count_Start_Date(oEnv.getDBDate());
                //Iterate through the <Zones> elements in the xml

                YFCElement zones = inElement.getChildElement("Zones");
                // A missing Zones element and a Zones element without Zone children both raise
                // WMS80_018, so at least one zone is required.
                if (YFCObject.isVoid(zones)) {
                    throw new YFCException("WMS80_018");
                }
                YFCNodeList zonelist = zones.getElementsByTagName("Zone");
                if (YFCObject.isVoid(zonelist) || zonelist.getLength() <= 0) {
                    throw new YFCException("WMS80_018");
                }
                // Zones are handled from the last listed to the first; for zones SHPG then RCV,
                // RCV's request is created and released before SHPG's.
                for (int zoneCount = zonelist.getLength() - 1; zoneCount >= 0; zoneCount--) {
                    //Invoke the create count request api
                    YFSContext ctx = getContext(oEnv);
                    // Each request carries the plan's enterprise code rather than the input's,
                    // plus the input Node and plan name and this zone's ZoneId.
                    YFCDocument document = makeCreateCountDocument(inDoc, (YFCElement) zonelist.item(zoneCount), plan);
                    YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createCountRequest", document, "createCountRequest");

                    YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createCountRequest", document);

                    // The key read from the API output feeds the release just below, so each
                    // zone's request is released before the next zone is created.
                    String countRequestKey = outDoc.getDocumentElement().getAttribute("CountRequestKey");

                    //Invoke the release count api

                    YFCDocument releaseDoc = makeReleaseCountDocument(countRequestKey, sNodeName);

                    WMSCountReleaseManager oCountReleaseMgr = new WMSCountReleaseManager();

                    oCountReleaseMgr.releaseCountRequest(ctx, releaseDoc);

                }
                // Reached only when every zone succeeded; In Progress is the status
                // endPhysicalCount requires.
                plan.setStatus("In Progress");
                plan.update();
            } else {

                // This lookup ignores the attribute value, so an existing row set to N is found
                // and switched back to Y instead of a second row being inserted.
                PLTQueryBuilder sWhereBuf = getWhereClauseForNodeTranAttrsWithoutType(sNodeName);
                YFS_Node_Tran_Attr oNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(oEnv,
                        sWhereBuf);
                if (YFCObject.isVoid(oNodeTranAttr)) {
                    // First start at this node: a new IsPhysicalCountOn row keyed by the node name
                    // is created with value Y.
                    oNodeTranAttr = YFS_Node_Tran_Attr.newInstance(oEnv);
                    oNodeTranAttr.setNode_Key(sNodeName);
                    oNodeTranAttr.setAttribute_Name("IsPhysicalCountOn");
                    oNodeTranAttr.setAttribute_Value("Y");
                    oNodeTranAttr.updateRecursive();
                } else {
                    oNodeTranAttr.setAttribute_Value("Y");
                    oNodeTranAttr.updateRecursive();
                }

                // Raise the start physical count event for the node
                WMSEventBridge.raiseEntityEvent(oEnv, oNodeTranAttr, "START_PHYSICAL_COUNT",
                        "ON_SUCCESS", sNodeName);
            }
            // Both paths answer with a PhysicalCount element that carries only the Node.
            YFCDocument outDoc = YFCDocument.createDocument("PhysicalCount");
            YFCElement outElement = outDoc.getDocumentElement();
            outElement.setAttribute("Node", sNodeName);
            return outDoc;
        }

        finally {
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("startPhysicalCount");
            }
        }
    }

    /**
     * Matches the node's IsPhysicalCountOn row whatever its value, unlike
     * getWhereClauseForNodeTranAttrs, which also requires Y.
     */
    PLTQueryBuilder getWhereClauseForNodeTranAttrsWithoutType(String sNodeName) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNodeName);
        bldr.appendAND();
        bldr.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");
        return bldr;
    }

    /**
     * Example: a plan with enterprise code E1 gives TASK_STATUS = 1300 AND ENTERPRISE_KEY = E1;
     * with a null code only the status condition remains.
     */
    PLTQueryBuilder getWhereClauseForTask() {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("TASK_STATUS", "=", "1300");
        if (!YFCObject.isNull(plan.getEnterprise_Code())) {
            bldr.appendAND();
            bldr.appendString("ENTERPRISE_KEY", "=", plan.getEnterprise_Code());
        }
        return bldr;

    }

    private YFCDocument makeReleaseCountDocument(String countRequestKey, String nodeName) {
        YFCDocument inDocument = YFCDocument.createDocument("ReleaseCountRequest");
        YFCElement inElement = inDocument.getDocumentElement();
        inElement.setAttribute("CountRequestKey", countRequestKey);
        inElement.setAttribute("Node", nodeName);
        return inDocument;
    }

    /**
     * EnterpriseCode is the only optional attribute and is left out when the plan or its
     * enterprise code is null; RequestType is always PHYSICAL-COUNT.
     */
    private YFCDocument makeCreateCountDocument(YFCDocument doc, YFCElement node, YFS_Phy_Cnt_Plan oPlan) {
        YFCDocument inDocument = YFCDocument.createDocument("CreateCountRequest");
        YFCElement inElement = inDocument.getDocumentElement();

        if (!YFCObject.isNull(oPlan) && !YFCObject.isNull(oPlan.getEnterprise_Code())) {
            inElement.setAttribute("EnterpriseCode", oPlan.getEnterprise_Code());
        }
        inElement.setAttribute("Node", doc.getDocumentElement().getAttribute("Node"));
        inElement.setAttribute("PhysicalCountPlanName", doc.getDocumentElement().getAttribute("PhysicalCountPlanName"));
        inElement.setAttribute("ZoneId", node.getAttribute("ZoneId"));
        inElement.setAttribute("RequestType", "PHYSICAL-COUNT");
        return inDocument;
    }

    /**
     * A missing plan raises WMS80_015 with input values attached, so a caller never receives null
     * from this method.
     */
    private YFS_Phy_Cnt_Plan getPhysicalCountPlan(YFCElement inElement, YFSContext oEnv) {
        YFS_Phy_Cnt_Plan oPlan = null;

        String sNodeName = inElement.getAttribute("Node");
        // Must run before the where clause is built, because the clause reads the replaced
        // EnterpriseCode.
        addInvOrgCode(oEnv, inElement);
        PLTQueryBuilder sWhereBuf = getWhereClauseForPlan(inElement, sNodeName);
        oPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithWhere(oEnv, sWhereBuf);
        if (oPlan == null) {

            YFCException e = new YFCException("WMS80_015");
            e.setAttribute("Node", inElement.getAttribute("Node"));
            e.setAttribute("EnterpriseCode", inElement.getAttribute("EnterpriseCode"));
            e.setAttribute("PlanName", inElement.getAttribute("PlanName"));
            throw e;
        }

        return oPlan;
    }

    /**
     * The enterprise filter is added only for a non-empty code; the plan name comes from
     * PhysicalCountPlanName, else from PlanName (the form endPhysicalCount is given).
     */
    PLTQueryBuilder getWhereClauseForPlan(YFCElement inElement, String sNodeName) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNodeName);
        if (!YFCObject.isVoid(inElement.getAttribute("EnterpriseCode"))) {
            bldr.appendAND();
            bldr.appendString("ENTERPRISE_CODE", "=", inElement.getAttribute("EnterpriseCode"));
        }
        bldr.appendAND();
        bldr.appendString("PHY_CNT_PLAN_NAME", "=", YFCObject.isVoid(inElement.getAttribute("PhysicalCountPlanName"))
                ? inElement.getAttribute("PlanName") : inElement.getAttribute("PhysicalCountPlanName"));
        return bldr;
    }

    /**
     * Example: PlanName="" with PhysicalCountPlanName="Q1" gives true; both absent or both empty
     * gives false.
     */
    private boolean validateInputForPlanInfo(YFCElement inElem) {
        if (((inElem.hasAttribute("PlanName") && !YFCObject.isVoid(inElem.getAttribute("PlanName"))) || (inElem
                .hasAttribute("PhysicalCountPlanName") && !YFCObject.isVoid(inElem
                        .getAttribute("PhysicalCountPlanName"))))) {
            return true;
        }
        return false;
    }

    private void validateInXML(YFCElement inElement, YFSContext oEnv) {
        String sNodeName = inElement.getAttribute("Node");
        if (YFCObject.isVoid(sNodeName)) {
            YFCException ex = new YFCException("WMS00054");
            throw ex;
        }

        PLTQueryBuilder sWhere = getWhereClauseForNode(sNodeName);
        YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv, sWhere);
        if (YFCObject.isVoid(oNode)) {
            YFCException ex = new YFCException("WMS00042");
            ex.setAttribute("Node", sNodeName);
            throw ex;
        }
    }

    PLTQueryBuilder getWhereClauseForNode(String sNodeName) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("SHIP_NODE", "=", sNodeName);
        return bldr;
    }

    /**
     * This method is used to end physical count. The plan can only be completed
     * when all count requests related to that <Plan> can be purged. An input
     * document is as follows <PhysicalCount Node="shipnodekey" PlanName
     * ="PhysicalCountPlanNameXX"/>.
     * 
     * @param oEnv
     * @param inDoc
     * @return
     */
    public YFCDocument endPhysicalCount(YFSContext oEnv, YFCDocument inDoc) {
        YFCDocument outDoc = null;
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("endPhysicalCount");
        }
        try {
            YFCElement inElement = inDoc.getDocumentElement();
            validateInXML(inElement, oEnv);
            String sNodeName = inElement.getAttribute("Node");
            if (validateInputForPlanInfo(inElement)) {
                YFS_Phy_Cnt_Plan oPlan = getPhysicalCountPlan(inElement, oEnv);
                // Only an In Progress plan can be ended; any other status raises WMS80_017.
                if (!oPlan.getStatus().equals("In Progress")) {
                    throw new YFCException("WMS80_017");
                }
                // Count requests are found at the plan's node by the same plan name the plan
                // lookup used.
                String planName = YFCObject.isVoid(inElement.getAttribute("PhysicalCountPlanName"))
                        ? inElement.getAttribute("PlanName") : inElement.getAttribute("PhysicalCountPlanName");

                // Uses the node key stored on the plan rather than the input Node.
                List countRequestList = getCountRequests(oEnv, oPlan.getNode_Key(), planName);

                Iterator i = countRequestList.iterator();

                // The first request that cannot be purged stops the end with WMS00109 naming that
                // request, and the plan stays In Progress; an empty list goes straight to
                // completion.
                while (i.hasNext()) {
                    YFS_Count_Request cRequest = (YFS_Count_Request) i.next();
                    if (!cRequest.canCountBePurged()) {
                        YFCException ex = new YFCException("WMS00109");
                        ex.setAttribute("countPlanName", planName);
                        ex.setAttribute("countRequestKey", cRequest.getCount_Request_Key());
                        ex.setAttribute("countRequestNo", cRequest.getCount_Request_No());
                        ex.setAttribute("EnterpriseCode", cRequest.getEnterprise_Code());
                        ex.setAttribute("ZoneID", cRequest.getZone_Id());
                        throw ex;
                    }
                }
                // The plan is read again by primary key through the for-update select, and the
                // Completed status is set on that fresh row.
                oPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithPKForUpd(oEnv, oPlan.getPhy_Cnt_Plan_Key());
                oPlan.setStatus("Completed");
                oPlan.update();
            } else {
                // Only a row whose value is Y is found, so a node with no row or an N row is left
                // unchanged, while the end event is still raised.
                PLTQueryBuilder sWhereBuf = getWhereClauseForNodeTranAttrs(sNodeName);
                YFS_Node_Tran_Attr oNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(oEnv,
                        sWhereBuf);
                if (!YFCObject.isVoid(oNodeTranAttr)) {
                    oNodeTranAttr.setAttribute_Value("N");
                    oNodeTranAttr.updateRecursive();
                }
                // Raise the end physical count event for the node
                WMSEventBridge.raiseEntityEvent(oEnv, oNodeTranAttr, "END_PHYSICAL_COUNT",
                        "ON_SUCCESS", sNodeName);
            }

        }

        finally {
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("endPhysicalCount");
            }
        }
        return outDoc;
    }

    /**
     * Builds a new list of six status codes on every call, so a caller can change the list it gets
     * without affecting later calls.
     */
    private static List getPurgeblePickupStatus() {
        List pickupStatusForPurge = new ArrayList();
        pickupStatusForPurge.add("1200");
        pickupStatusForPurge.add("1200.01");
        pickupStatusForPurge.add("1300");
        pickupStatusForPurge.add("1500");
        pickupStatusForPurge.add("2000");
        pickupStatusForPurge.add("9000");
        return pickupStatusForPurge;
    }

    private List getCountRequests(YFSContext oEnv, String sNode, String planName) {
        PLTQueryBuilder sWhereBuf = getWhereClauseForcountReqList(sNode, planName);
        // Integer.MAX_VALUE puts no practical cap on the list. The match is on node and plan name,
        // across enterprises.
        List cRequestList = YFS_Count_RequestDBHome.getInstance().listWithWhere(oEnv, sWhereBuf, Integer.MAX_VALUE);
        return cRequestList;
    }

    /**
     * Example: node N1 and plan P1 give NODE_KEY = N1 AND PHY_CNT_PLAN_NAME = P1.
     */
    PLTQueryBuilder getWhereClauseForcountReqList(String sNode, String planName) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNode);
        bldr.appendAND();
        bldr.appendString("PHY_CNT_PLAN_NAME", "=", planName);
        return bldr;
    }

    /**
     * Returns the physical count status of a node. <PhysicalCount Node = shipnodekey/>
     * 
     * @param oEnv
     * @param inDoc
     * @return
     */
    public YFCDocument getPhysicalCountStatus(YFSContext oEnv, YFCDocument inDoc) {
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("getPhysicalCountStatus");
        }
        try {
            YFCElement inputElem = inDoc.getDocumentElement();
            validateInXML(inputElem, oEnv);
            YFCDocument outDoc = YFCDocument.createDocument("PhysicalCount");
            YFCElement outElem = outDoc.getDocumentElement();
            String sNodeName = inputElem.getAttribute("Node");

            PLTQueryBuilder sWhereBuf = getWhereClauseForNodeTranAttrs(sNodeName);
            // At most one row is fetched; any row whose value is Y reports Y, while no row or a
            // null list reports N.
            List colNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().listWithWhereUnCommited(oEnv, sWhereBuf, 1);
            if (colNodeTranAttr == null || colNodeTranAttr.size() == 0) {
                outElem.setAttribute("IsPhysicalCountOn", "N");
            } else {
                outElem.setAttribute("IsPhysicalCountOn", "Y");
            }
            return outDoc;
        }

        finally {
            if (YFCLogUtil.isTimerEnabled()) {
                cat.endTimer("getPhysicalCountStatus");
            }
        }
    }

    /**
     * Used by the status check and the node path of endPhysicalCount, which therefore see only a
     * flag that is currently Y.
     */
    PLTQueryBuilder getWhereClauseForNodeTranAttrs(String sNodeName) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("NODE_KEY", "=", sNodeName);
        bldr.appendAND();
        bldr.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");
        bldr.appendAND();
        bldr.appendString("ATTRIBUTE_VALUE", "=", "Y");
        return bldr;
    }

    /**
     * An env that is not a YFSContext gets a new YCPContext built from its user and program ids;
     * if that construction throws, null is returned.
     */
    private YFSContext getContext(YFSEnvironment env) {
        if (env instanceof YFSContext) {
            return (YFSContext) env;
        } else {
            try {
                return new YCPContext(env.getUserId(), env.getProgId());
            } catch (Exception e) {
                return null;
            }
        }
    }
    
    /**
     * The node name is used as the ship node primary key; only an exact Y in the allow flag
     * returns true, while empty or any other value returns false.
     */
    private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv, String sNode) {
        
        String sNodeKey = sNode;
        YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
        if (!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt()) && oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y")) {
            cat.debug("Rturning true");

            return true;
        }
        cat.debug("Returning false");
        return false;

    }

    // Replaces the enterprise code with the inventory organization code of that enterprise.
    private static YFCElement addInvOrgCode(YFSContext oEnv, YFCElement element) {

        String sOrgCode = "";
        if (!YFCObject.isVoid(element.getAttribute("EnterpriseCode"))) {
            sOrgCode = element.getAttribute("EnterpriseCode");
            PLTQueryBuilder sWhere = getWhereClauseForOrg(sOrgCode);
            YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, sWhere);
            // The code is replaced only when an organization row matches; otherwise the element
            // keeps the code it was given. The element is changed in place and also returned.
            if (oOrg != null) {
                element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
            }
        }
        return element;
    }
    static PLTQueryBuilder getWhereClauseForOrg(String sOrgCode) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("ORGANIZATION_CODE", "=", sOrgCode);
        return bldr;
    }

}
