package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Last_Transact_LocnDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_Last_Transact_Locn;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCDocumentStruct;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.ycp.em.server.YCPTaskManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class WMSSCPlatformBeforeRegisterTaskCompletionEP implements YCPExtension {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeRegisterTaskCompletionEP.class);

    /* (non-Javadoc)
     * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
     */
    @Override
    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        //The code to support Physical Count Plan
        beforeRegisterTaskCompletion(oEnv, context);

        // This runs after the count-plan check but never reads the canProceed value that check
        // sets, so the last putaway location is recorded even when the task is blocked.
        updateTargetLocation(oEnv, context);
    }

    /*
     * Method to update Last_Transact_Locn with Current Target LocationId <br>
     * 1. Get Task detail via getTaskDetails call using the Task element coming to register event<br>
     * 2. Validate the task status, TaskStatus should not be 9000 or 2000<br>
     * 3. Initialize required key values from details <br>
     * 4. Store Target Location from input, else from the task<br>
     * 5. Execute necessary queries to check for record in YFS_Last_Transact_Locn and execute updates/insert as required<br>
     */
    private void updateTargetLocation(YFSContext env, Object context) {

        YSCDocumentStruct docStruct = (YSCDocumentStruct)context;
        YFCElement regTaskElem = docStruct.getInDocument().getDocumentElement();
        YFCDocument taskDoc = getTaskDetails(env, regTaskElem);
        // With no task details returned, nothing is looked up or written.
        if(!YFCObject.isVoid(taskDoc)) {
            YFCElement taskElem = taskDoc.getDocumentElement();
            YFCElement invElem = taskElem.getChildElement("Inventory");
            if(YFCObject.isVoid(invElem)) {
                cat.debug("Inventory Element is Empty in task detail. Nothing to check");
                return;
            }

            String sTaskStatus = taskElem.getAttribute("TaskStatus");

            // Tasks in status 9000 or 2000 never change the last transacted location.
            if(YFCObject.equals(sTaskStatus, "9000")
            || YFCObject.equals(sTaskStatus, "2000")) {
                //Nothing to update for these task statuses
                return;
            }

            String sSourceCaseId = invElem.getAttribute("SourceCaseId");
            String sSourcePalletId = invElem.getAttribute("SourcePalletId");
            boolean isLPN = false;
            YFS_LPN_Dtl lpnDtl = null;
            // Either source id marks the task as LPN inventory, even when no LPN detail is found.
            // Such a task takes no key values from the task inventory.
            if(!YFSObject.isVoid(sSourcePalletId) || !YFSObject.isVoid(sSourceCaseId)) {
                lpnDtl = getLpnDtl(env, sSourceCaseId, sSourcePalletId);
                //process further as the task inventory is of type lpn
                isLPN = true;
            }

            String sTargetLocationId = regTaskElem.getAttribute("TargetLocationId");

            //Check if No Target Location Option is enabled. The entry is made in common code
            //with code value <node>/<enterprisekey>
            boolean bNoTargetLocation = isNoTargetLocationEnabled(env, taskElem, lpnDtl);
            //If the input has no target location, fall back to the one on the task
            if(YFCObject.isVoid(sTargetLocationId)) {
                // A target location in the registration input takes precedence over the one stored
                // on the task.
                sTargetLocationId = taskElem.getAttribute("TargetLocationId");
            }

            //Check if Target Location is Entered for Task
            if(bNoTargetLocation && !YFCObject.isVoid(sTargetLocationId)) {
                //Get necessary params for key lookup
                String sNode = taskElem.getAttribute("Node");
                // A blank key value is a single space, not an empty string, so the select below
                // and the insert use the same value. For example, a task with no Segment is looked
                // up and stored with SEGMENT " ", and it matches its own earlier row.
                String sItemId = " ";
                String sProductClass = " ";
                String sUOM = " ";
                String sInventoryStatus = " ";
                String sSegment = " ";
                String sSegmentType= " ";
                String sEnterpriseCode = " ";

                if(!YFCObject.isVoid(lpnDtl)) {
                    sItemId = !YFCObject.isVoid(lpnDtl.getInventory_Item().getItem_Id()) ? lpnDtl.getInventory_Item().getItem_Id() : " ";
                    sProductClass = !YFCObject.isVoid(lpnDtl.getInventory_Item().getProduct_Class()) ? lpnDtl.getInventory_Item().getProduct_Class() : " ";
                    sUOM = !YFCObject.isVoid(lpnDtl.getInventory_Item().getUom()) ? lpnDtl.getInventory_Item().getUom() : " ";
                    sInventoryStatus = !YFCObject.isVoid(lpnDtl.getInventory_Status()) ? lpnDtl.getInventory_Status() : " ";
                    sSegment = !YFCObject.isVoid(lpnDtl.getSegment()) ? lpnDtl.getSegment() : " ";
                    sSegmentType = !YFCObject.isVoid(lpnDtl.getSegment_Type()) ? lpnDtl.getSegment_Type() : " ";
                    sEnterpriseCode = !YFCObject.isVoid(lpnDtl.getInventory_Item().getOrganization_Code()) ? lpnDtl.getInventory_Item().getOrganization_Code() : " ";
                } else if(!isLPN) {
                    //Task has no source case or pallet, get parameters from Task Inventory
                    sItemId = !YFCObject.isVoid(invElem.getAttribute("ItemId")) ? invElem.getAttribute("ItemId") : " ";
                    sProductClass = !YFCObject.isVoid(invElem.getAttribute("ProductClass")) ? invElem.getAttribute("ProductClass") : " ";
                    sUOM = !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure")) ? invElem.getAttribute("UnitOfMeasure") : " ";
                    sInventoryStatus = !YFCObject.isVoid(invElem.getAttribute("InventoryStatus")) ? invElem.getAttribute("InventoryStatus") : " ";
                    sSegment = !YFCObject.isVoid(invElem.getAttribute("Segment")) ? invElem.getAttribute("Segment") : " ";
                    sSegmentType = !YFCObject.isVoid(invElem.getAttribute("SegmentType")) ? invElem.getAttribute("SegmentType") : " ";
                    YFCElement itemElem = invElem.getChildElement("Item");
                    sEnterpriseCode = !YFCObject.isVoid(itemElem.getAttribute("OrganizationCode")) ? itemElem.getAttribute("OrganizationCode") : " ";
                }//For an LPN task with no lpn entity found, the key values stay blank

                //store the queryBuilder from getBuilderForLastTransactedLocation method
                PLTQueryBuilder builder = getBuilderForLastTransactedLocation(sItemId, sProductClass, sUOM, sInventoryStatus, sSegment, sSegmentType, sNode, sEnterpriseCode);

                // A row matches only when all eight key values agree: item, node, product class,
                // UOM, inventory status, enterprise, segment type and segment.
                YFS_Last_Transact_Locn locn = YFS_Last_Transact_LocnDBHome.getInstance().selectWithWhere(env, builder);
                if(!YFSObject.isVoid(locn)) {
                    //Only Set and update if the last putaway location is not equal to target location id
                    if(!YFSObject.equals(locn.getTarget_Location_Id(), sTargetLocationId)) {
                        locn.setTarget_Location_Id(sTargetLocationId);
                        cat.debug("In Register task completion,Last putaway location is updated for existing location");
                        //Since locn object is avail no need to execute the builder
                        locn.update();
                    }
                } else {
                    //New Record needs to be inserted with All input params
                    YFS_Last_Transact_Locn transLocn = YFS_Last_Transact_Locn.newInstance(env);
                    transLocn.setItem_Id(sItemId);
                    transLocn.setNode_Key(sNode);
                    transLocn.setProduct_Class(sProductClass);
                    transLocn.setUnit_Of_Measure(sUOM);
                    transLocn.setInventory_Status(sInventoryStatus);
                    transLocn.setEnterprise_Code(sEnterpriseCode);
                    transLocn.setSegment(sSegment);
                    transLocn.setSegment_Type(sSegmentType);
                    transLocn.setTarget_Location_Id(sTargetLocationId);
                    cat.debug("In Register task completion,Last putaway location is inserted");
                    transLocn.insert();
                }
            }
        }
    }

    /**
     * Reads the UserDefined common codes of the DEFAULT organization and checks for one matching the task's Node and Enterprise Key <br>
     * This Validation happens only if the Activity Group is of type PUTAWAY
     */
    private boolean isNoTargetLocationEnabled(YFSContext env, YFCElement taskElem, YFS_LPN_Dtl lpnDtl) {
        YFCElement taskTypeElem = taskElem.getChildElement("TaskType");
        String sActivityGroupId = taskTypeElem.getAttribute("ActivityGroupId");

        // Any activity group other than PUTAWAY returns false, so no last transacted location is
        // written for it.
        if(YFCObject.equals("PUTAWAY", sActivityGroupId)) {
            // The task's OrganizationCode, not its Node attribute, is compared with the first part
            // of the code value.
            String sNode = taskElem.getAttribute("OrganizationCode");
            String sEnterpriseKey = taskElem.getAttribute("EnterpriseKey");
            if(!YFCCommon.isStringVoid(sNode) && !YFCCommon.isStringVoid(sEnterpriseKey)) {
                YFS_Common_CodeDBHome codeDBHome = YFS_Common_CodeDBHome.getInstance();
                PLTQueryBuilder builder = getCommonCodeListBuilder();
                List commonCodeList = new ArrayList();
                //Execute the Querybuilder
                codeDBHome.listWithWhere(env, builder, commonCodeList, Integer.MAX_VALUE);
                for(Iterator itr = commonCodeList.iterator();itr.hasNext();) {
                    YFS_Common_Code code = (YFS_Common_Code)itr.next();
                    String codeValue = code.getCode_Value();//Structure Node/EnterpriseKey
                    //Split it using the delimiter
                    String[] pairs = codeValue.trim().split("/");
                    if(pairs.length == 2  && sNode.equals(pairs[0]) && sEnterpriseKey.equals(pairs[1])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * This selects the UserDefined common codes of the DEFAULT organization that hold the
     * Node/EnterpriseKey entries.
     */
    private PLTQueryBuilder getCommonCodeListBuilder() {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("CODE_TYPE", "=","UserDefined");
        builder.appendAND();
        builder.appendString("ORGANIZATION_CODE", "=","DEFAULT");
        return builder;
    }

    /**
     * Get the first LPN detail whose outermost LPN number is the case id, or else the pallet id
     * @param context
     * @param sSourceCaseId
     * @param sSourcePalletId
     * @return the LPN detail, or null if none is found
     */
    private YFS_LPN_Dtl getLpnDtl(YFSEnvironment context, String sSourceCaseId, String sSourcePalletId) {

        // The case id takes precedence over the pallet id. Only the first detail under that
        // outermost LPN is used.
        String  lpnNo = !YFCObject.isVoid(sSourceCaseId) ? sSourceCaseId : sSourcePalletId;
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("OUTER_MOST_LPN_NO", "=", lpnNo);
        List lpnDtls = YFS_LPN_DtlDBHome.getInstance().listWithWhere((YFSContext)context, builder, Integer.MAX_VALUE);
        if(lpnDtls != null && lpnDtls.size() > 0) {
            return (YFS_LPN_Dtl)lpnDtls.get(0);
        }
        return null;
    }

    private YFCDocument getTaskDetails(YFSContext env, YFCElement taskElem) {
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        YFCElement inElem = inDoc.getDocumentElement();
        inElem.setAttribute("OrganizationCode", taskElem.getAttribute("OrganizationCode"));
        // TaskKey is preferred, and TaskId is sent only when the key is blank.
        if(!YFCObject.isVoid(taskElem.getAttribute("TaskKey"))) {
            inElem.setAttribute("TaskKey", taskElem.getAttribute("TaskKey"));
        } else {
            inElem.setAttribute("TaskId", taskElem.getAttribute("TaskId"));
        }

        // The template is set just for this call and cleared right after, so later getTaskDetails
        // calls on the same environment do not pick it up.
        env.setApiTemplate("getTaskDetails", getTemplateForTaskDetails());

        YCPTaskManagerImpl impl = new YCPTaskManagerImpl();
        YFCDocument outDoc = impl.getTaskDetails(env, inElem, "getTaskDetails");

        env.clearApiTemplate("getTaskDetails");
        return outDoc;
    }

    /**
     * Output template for the getTaskDetails call
     * @return the template document
     */
    private Document getTemplateForTaskDetails() {
        // Every attribute read from the task details must be named here: TaskStatus,
        // TargetLocationId, Node, the Inventory fields, Item/OrganizationCode and
        // TaskType/ActivityGroupId. One left out comes back void, which silently changes the
        // checks that read it.
        YFCDocument tempDoc = YFCDocument.createDocument("Task");
        YFCElement tempElem = tempDoc.getDocumentElement();
        tempElem.setAttribute("OrganizationCode", "");
        tempElem.setAttribute("EnterpriseKey","");
        tempElem.setAttribute("TaskKey", "");
        tempElem.setAttribute("TaskId", "");
        tempElem.setAttribute("TargetLocationId", "");
        tempElem.setAttribute("Node", "");
        tempElem.setAttribute("TaskStatus","");
        YFCElement invElem = tempElem.createChild("Inventory");
        invElem.setAttribute("ItemId", "");
        invElem.setAttribute("ProductClass", "");
        invElem.setAttribute("UnitOfMeasure", "");
        invElem.setAttribute("Segment", "");
        invElem.setAttribute("SegmentType", "");
        invElem.setAttribute("InventoryStatus", "");
        invElem.setAttribute("SourceCaseId", "");
        invElem.setAttribute("SourcePalletId", "");
        YFCElement itemElem = invElem.createChild("Item");
        itemElem.setAttribute("ItemID", "");
        itemElem.setAttribute("OrganizationCode", "");

        YFCElement taskTypeElem = tempElem.createChild("TaskType");
        taskTypeElem.setAttribute("ActivityGroupId", "");
        taskTypeElem.setAttribute("ActivityCode", "");

        return tempDoc.getDocument();
    }

    /**
     * The column values must match those written on insert, blanks included, or each call inserts
     * a new row instead of updating the existing one.
     */
    private PLTQueryBuilder getBuilderForLastTransactedLocation(String sItemId, String sProductClass, String sUOM, String sInventoryStatus, String sSegment, String sSegmentType, String sNode, String sEnterpriseCode) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ITEM_ID", "=", sItemId);
        builder.appendAND();
        builder.appendString("NODE_KEY", "=", sNode);
        builder.appendAND();
        builder.appendString("PRODUCT_CLASS", "=", sProductClass);
        builder.appendAND();
        builder.appendString("Uom", "=", sUOM);
        builder.appendAND();
        builder.appendString("INVENTORY_STATUS", "=", sInventoryStatus);
        builder.appendAND();
        builder.appendString("Enterprise_Key", "=", sEnterpriseCode);
        builder.appendAND();
        builder.appendString("SEGMENT_TYPE", "=", sSegmentType);
        builder.appendAND();
        builder.appendString("Segment", "=", sSegment);
        return builder;
    }

    private void beforeRegisterTaskCompletion(YFSContext oEnv, Object context) {

        YSCDocumentStruct docStruct = (YSCDocumentStruct)context;

        String activityGroupID = "";
        String eCode = "";
        WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();

        //Input document
        YFCElement task = docStruct.getInDocument().getDocumentElement();
        // Batch calls return before the struct is touched, so canProceed, activity group and
        // enterprise code are not set at all.
        if(task.getBooleanAttribute("CallFromBatch")){
            //No implemention called from batch!
            return;
        }
        String strTaskId = task.getAttribute("TaskId");
        String strTaskKey = "";
        boolean canProceed = true;
        // TaskKey is read only when TaskId is blank, so the task query filters on a single column.
        if(YFCObject.isVoid(strTaskId)){
            strTaskKey = task.getAttribute("TaskKey");
        }

        YFS_Task oTask = null;

        PLTQueryBuilder sWhereBuff = getQueryBuilderForTask(strTaskId, strTaskKey);

        // With neither id nor key, no select runs. oTask stays null, and the struct gets
        // canProceed true with empty activity group and enterprise code.
        if(!(YFCObject.isVoid(strTaskId) && YFCObject.isVoid(strTaskKey)))
        {
            oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv, sWhereBuff);
        }


        if(!YFCObject.isVoid(oTask) && !(YFCObject.isVoid(oTask.getTask_Type())) )
        {
            PLTQueryBuilder sWhereClause = getQueryBuilderForTaskType(oTask);
            YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, sWhereClause);
            // Only tasks whose type runs on a Mobile device, compared case-insensitively, are
            // checked against the physical count plan.
            if(oTaskType.getExecution_Device().equalsIgnoreCase("Mobile")) {
                activityGroupID = oTask.getActivity_Group_Id();
                eCode = oTask.getEnterprise_Key();
                // A pack-while-pick task must pass for both PACK and OUTBOUND_PICKING. The &&
                // stops after the first refusal, so the pick check is not called when packing is
                // refused.
                if(oPCUtil.isPackWhilePickTask(oEnv, oTask)) {
                    String sActivityGroupPack = "PACK";
                    String sActivityGroupPick = "OUTBOUND_PICKING";

                    //Both the pack and the pick activity must be allowed
                    canProceed = oPCUtil.canActivityBePerformed(oEnv, sActivityGroupPack, eCode, oTask)
                            && oPCUtil.canActivityBePerformed(oEnv, sActivityGroupPick, eCode, oTask);
                    if(!canProceed)
                        cat.debug(" The task with activity group " + activityGroupID + " cannot be performed as Phy Count Plan is on...");
                } else {
                    canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID, eCode, oTask);
                }
            } else {
                //No check for non-mobile devices
                canProceed = true;
            }
        }

        // These values are always written on a non-batch call, including the defaults when no task
        // or task type was found.
        docStruct.setCanProceed(canProceed);
        docStruct.setActivityGroupId(activityGroupID);
        docStruct.setECode(eCode);
    }



    /**
     * Method to get a query builder for YFS_Task_Type DBHome type
     * @param oTask
     * @return
     */
    PLTQueryBuilder getQueryBuilderForTaskType(YFS_Task oTask)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("TASK_TYPE", "=", oTask.getTask_Type());
        builder.appendAND();
        // The organization column is named through the table code and the DBHome column mapping
        // instead of a literal.
        builder.appendString(YFS_Task_Type.getTableCode() + "." + YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", oTask.getOrganization_Code());
        return builder;
    }


    /**
     * Method to get a query builder for YFS_Task DBHome type
     * @param strTaskId
     * @param strTaskKey
     * @return
     */
    PLTQueryBuilder getQueryBuilderForTask(String strTaskId, String strTaskKey)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        if(!YFCObject.isVoid(strTaskId)){
            builder.appendString("TASK_ID", "=", strTaskId);
        }
        if(!YFCObject.isVoid(strTaskKey)){
            builder.appendString("TASK_KEY", "=", strTaskKey);
        }
        return builder;
    }

}
