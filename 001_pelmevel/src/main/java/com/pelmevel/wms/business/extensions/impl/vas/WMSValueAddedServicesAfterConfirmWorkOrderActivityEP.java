/*
 * Turns a freshly confirmed work order activity into inventory changes, then queues a move of the
 * pallet to the next activity's location. contribute passes the validator struct to
 * confirmWorkOrderActivity. That method runs the inventory updates only when the confirmed
 * activity is the work order's inventory update activity, and the move only when its sequence
 * number is at or after that activity. The updates wrap the parent and each component in Inventory
 * objects as consumed or created (swapped for "DKIT"), then adjust demand and supply. On nodes
 * whose DCM real-time flag is "Y", location inventory is adjusted instead, after completing open
 * or held tasks and pulling stock to the activity location. getComponentDtlElemForEntity builds
 * the Inventory detail XML with ship-by date, serial and tag breakdowns that these adjustments
 * split quantities over.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ComponentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASItemUtils;
import com.pelmevel.shared.vas.struct.VASWorkOrderActivityValidatorStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs after a work order activity is confirmed: updates demand, supply and
 * location inventory for the work order and its components, completes open
 * tasks and creates a move task to the location of the next activity.
 */

public class WMSValueAddedServicesAfterConfirmWorkOrderActivityEP implements YCPExtension {
    /**
     * Shared log category for the whole class. Each major private method wraps its body in
     * beginTimer/endTimer inside try/finally, so the timer for that method name is closed even
     * when a YFCException or other exception leaves the method.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSValueAddedServicesAfterConfirmWorkOrderActivityEP.class);

    /**
     * Extension point entry. The context object must be a VASWorkOrderActivityValidatorStruct, or
     * the cast throws ClassCastException before any work is done. The extensionPoint name is not
     * consulted, so the same logic runs for whatever point this class is registered on.
     */
    public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        confirmWorkOrderActivity(oEnv, (VASWorkOrderActivityValidatorStruct) context);
    }

    /**
     * Unpacks the struct and decides which of the two phases run. Inventory updates go first and
     * the move task second, so the move is created only after stock has been adjusted at the
     * current activity's location. The location and task lists start as null and are handed down
     * as working lists to the task-completion helpers.
     */
    private void confirmWorkOrderActivity(YFSContext oEnv, VASWorkOrderActivityValidatorStruct struct) {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        List oLocationList = null; // list of locations for work order
        List oTaskList = null; // list of tasks for work order
        YFS_Ship_Node oNode = struct.getNode();
        YFS_Work_Order_Activity_Dtl activityDtl = struct.getActivityDetail();
        YFCElement activityDtlElem = struct.getActivityDtlElem();
        YFS_Work_Order_Activity oWorkOrderActivity = struct.getWorkOrderActivity();
        YFS_Work_Order_Alloc_Cons workOrderAllocCons = struct.getWorkOrderAllocConsiderations();
        struct.getWorkOrderDocument();
        
        // Map from activity code to YFS_Work_Order_Activity, as the lookup below shows; it must
        // contain the work order's inventory update activity code, because the result is
        // dereferenced right after without a null check.
        Map mapActivities = struct.getActivityMap();

        if (YFCObject.isVoid(oWorkOrder.getInv_Upd_Activity_Code()))
            return; // nothing to do without an inventory update activity
        // This resolves the activity whose confirmation triggers inventory changes; its sequence
        // number is the threshold for creating move tasks below.
        YFS_Work_Order_Activity oInvUpdActivity = (YFS_Work_Order_Activity) mapActivities.get(oWorkOrder.getInv_Upd_Activity_Code());

        // both inventory updates and moves will be applicable only when
        // inventory update activity is captured.
        if (YFCObject.equals(oInvUpdActivity.getActivity_Code(), oWorkOrderActivity.getActivity_Code()))
            doInventoryUpdates(oEnv, oWorkOrder, oNode, activityDtl, oWorkOrderActivity, workOrderAllocCons, activityDtlElem,
                    oLocationList, oTaskList);

            // We follow the sequence of update first and then move.
        if (oWorkOrderActivity.getActivity_Seq_No() >= oInvUpdActivity.getActivity_Seq_No()) {
            createMoveTask(oWorkOrder, oEnv, oNode, activityDtl, oWorkOrderActivity);
        }
    }

    /**
     * Holds one side of the inventory change: either the parent work order or one of its
     * components, never both through these constructors. The quantity is kept in the entity's own
     * units. This lets updateInventory treat parent and component entries alike and lets later
     * code pick the matching manager overload through getFilledItemEntity.
     */
    private class Inventory {

        YFS_Work_Order workorder = null;
        YFS_Work_Order_Component workordercomponent = null;
        double quantity = 0.0;

        /**
         * Parent entry: the quantity is the confirmed quantity as given, one unit of the parent
         * item per unit confirmed.
         */
        Inventory(YFS_Work_Order o, double confirmQty) {
            workorder = o;
            setQuantity(confirmQty);
        }

        /**
         * Component entry: the quantity is scaled by the component's per-unit quantity. Confirming
         * 5 kits of a component with Component_Quantity 2 gives 10.
         */
        Inventory(YFS_Work_Order_Component o, double confirmQty) {
            workordercomponent = o;
            setQuantity(confirmQty * workordercomponent.getComponent_Quantity());
        }

        /**
         * Returns whichever entity was set. Callers test this result with instanceof
         * YFS_Work_Order_Component to choose between the work order and component overloads of the
         * VAS and WMS manager calls.
         */
        public YFCEntity getFilledItemEntity() {
            if (workorder != null) {
                return workorder;
            } else {
                return workordercomponent;
            }
        }

        /**
         * This and the following item getters read the attribute from the work order when one is
         * set, otherwise from the component, and return null when neither is set. They supply the
         * item criteria for the task query in getOpenAndHeldTasksForWorkOrder and the serial
         * fallback in completeTaskForQty.
         */
        public String getItem_ID() {
            if (workorder != null) {
                return workorder.getItem_ID();
            } else if (workordercomponent != null) {
                return workordercomponent.getItem_ID();
            } else {
                return null;
            }
        }

        public String getUom() {
            if (workorder != null) {
                return workorder.getUom();
            } else if (workordercomponent != null) {
                return workordercomponent.getUom();
            } else {
                return null;
            }
        }

        public String getProduct_Class() {
            if (workorder != null) {
                return workorder.getProduct_Class();
            } else if (workordercomponent != null) {
                return workordercomponent.getProduct_Class();
            } else {
                return null;
            }
        }

        public String getSegment_Type() {
            if (workorder != null) {
                return workorder.getSegment_Type();
            } else if (workordercomponent != null) {
                return workordercomponent.getSegment_Type();
            } else {
                return null;
            }
        }

        public String getSegment() {
            if (workorder != null) {
                return workorder.getSegment();
            } else if (workordercomponent != null) {
                return workordercomponent.getSegment();
            } else {
                return null;
            }
        }

        public YDate getShip_By_Date() {
            if (workorder != null) {
                return workorder.getShip_By_Date();
            } else if (workordercomponent != null) {
                return workordercomponent.getShip_By_Date();
            } else {
                return null;
            }
        }

        public String getSerial_No() {
            if (workorder != null) {
                return workorder.getSerial_No();
            } else if (workordercomponent != null) {
                return workordercomponent.getSerial_No();
            } else {
                return null;
            }
        }

        public String getTag_Number() {
            if (workorder != null) {
                return workorder.getTag_Number();
            } else if (workordercomponent != null) {
                return workordercomponent.getTag_Number();
            } else {
                return null;
            }
        }

        /**
         * Lazily built cache of tag attribute name to value. Once built it is reused, including
         * when it stays empty because the entity has no tag, so the tag record is read at most
         * once per Inventory.
         */
        Map tagAttributes = null;

        /**
         * Fills the cache from the work order tag or the component tag, whichever the wrapped
         * entity has. A missing tag leaves an empty map, not null, so callers can iterate entrySet
         * without a check.
         */
        public Map getTagAttributes() {
            if (tagAttributes != null) {
                return tagAttributes;
            }

            tagAttributes = new HashMap();

            if (workorder != null) {
                if (workorder.getWorkOrderTag() != null) {
                    loadTagAttrs(tagAttributes, workorder.getWorkOrderTag(),
                            workorder.getWorkOrderTag().getXMLAttributeNames());
                }
            } else if (workordercomponent != null) {
                if (workordercomponent.getWorkOrderComponentTag() != null) {
                    loadTagAttrs(tagAttributes, workordercomponent.getWorkOrderComponentTag(),
                            workordercomponent.getWorkOrderComponentTag().getXMLAttributeNames());
                }
            }

            return tagAttributes;
        }

        /**
         * Copies each XML attribute of the tag entity into the map under its XML name. Key columns
         * and audit columns (lock id, create/modify program, timestamp and user) are left out, so
         * only descriptive tag values become task query criteria.
         */
        private void loadTagAttrs(Map tagAttrs, YFCEntity entity, Set attrs) {
            // copy the attributes from the set, skipping keys and audit columns
            Iterator i = attrs.iterator();
            String name;
            while (i.hasNext()) {
                name = (String) (i.next());
                if (YFCObject.equals(name, "WorkOrderKey") || YFCObject.equals(name, "WorkOrderTagKey") ||
                        YFCObject.equals(name, "WorkOrderComponentTagKey") || YFCObject.equals(name, "WorkOrderComponentKey")
                        || YFCObject.equals(name, "Lockid") || YFCObject.equals(name, "Createprogid")
                        || YFCObject.equals(name, "Createts") || YFCObject.equals(name, "Createuserid")
                        || YFCObject.equals(name, "Modifyprogid") || YFCObject.equals(name, "Modifyts")
                        || YFCObject.equals(name, "Modifyuserid")) {
                    continue;
                }

                tagAttrs.put(name, entity.getAttrForXMLName(name));
            }
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double d) {
            quantity = d;
        }

    }

    /**
     * Works out how much is newly confirmed and which inventory is consumed or created, then hands
     * both lists to updateInventory. Work order "DKIT" means the parent is consumed and components
     * created; any other group code creates the parent and consumes components.
     */
    private void doInventoryUpdates(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl, YFS_Work_Order_Activity activityBeingConfirmed,
            YFS_Work_Order_Alloc_Cons workOrderAllocCons, YFCElement activityDtlElem,
            List oLocationList, List oTaskList) {
        _cat.beginTimer("doInventoryUpdates");
        try {
            // Value of QuantityCompleted before this confirmation. It is null when the entity has
            // no earlier value recorded, and that is treated as zero so the whole completed
            // quantity counts as new.
            Double DQtyCompleted = (Double) activityDtl.getOldValue("QuantityCompleted");
            if (DQtyCompleted == null) {
                DQtyCompleted = new Double(0);
            }
            // Only the increment is processed, so repeated partial confirmations do not double
            // count. Example: 3 were completed before and 8 are completed now, so 5 is being
            // confirmed.
            double quantityBeingConfirmed = activityDtl.getQuantity_Completed() - DQtyCompleted.doubleValue();
            if (YFCLogUtil.isVerboseEnabled())
                _cat.verbose("Quantity Being confirmed is : " + quantityBeingConfirmed);

            List consumed = new ArrayList();
            List created = new ArrayList();

            if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
                    "DKIT")) {
                // consume fg for dekit
                consumed.add(new Inventory(oWorkOrder, quantityBeingConfirmed));
            } else {
                // create fg for kit/atomic
                created.add(new Inventory(oWorkOrder, quantityBeingConfirmed));
            }

            // Every component gets its own Inventory scaled by its component quantity, placed on
            // the side opposite to the parent.
            for (Iterator oIter2 = oWorkOrder.getWorkOrderComponentList().iterator(); oIter2.hasNext();) {
                YFS_Work_Order_Component oWorkOrderComponent = (YFS_Work_Order_Component) oIter2.next();

                if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
                        "DKIT")) {
                    created.add(new Inventory(oWorkOrderComponent, quantityBeingConfirmed));
                } else {
                    consumed.add(new Inventory(oWorkOrderComponent, quantityBeingConfirmed));
                }
            }

            // Both lists are passed together; updateInventory processes all consumed entries
            // before any created ones.
            updateInventory(consumed, created, oEnv, oWorkOrder, oNode, activityDtl, activityBeingConfirmed,
                    workOrderAllocCons, activityDtlElem,
                    oLocationList, oTaskList);
        } finally {
            _cat.endTimer("doInventoryUpdates");
        }
    }

    // Creates a move task from the location of the confirmed activity to the
    // location of the next activity
    private void createMoveTask(YFS_Work_Order oWorkOrder, YFSContext oEnv, YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl, YFS_Work_Order_Activity activityBeingConfirmed) {
        _cat.beginTimer("createMoveTask");

        try {
            // There is no location
            if (!isActivityLocationMandatory(oNode))
                return;

            YFS_Work_Order_Activity oNextWorkOrderActivity = null;
            // If there are activities, the one that has more than the
            // activity that is
            // being confirmed should be the one to be given as target location
            if (!YFCObject.isVoid(activityDtl.getLPN_No()) &&
                    YFCObject.equals("PalletId", activityDtl.getLPN_Type())) {
                List activities = oWorkOrder.getWorkOrderActivityList();
                // Filter the activities that have a sequence number
                // greater than the one being confirmed

                List nextActivities = new ArrayList();
                // Keeps only activities whose sequence number is strictly greater than the one
                // being confirmed; activities with an equal sequence are not treated as next.
                for (Iterator i = activities.iterator(); i.hasNext();) {
                    YFS_Work_Order_Activity oActivity = (YFS_Work_Order_Activity) i.next();

                    if (oActivity.getActivity_Seq_No() > activityBeingConfirmed.getActivity_Seq_No()) {
                        nextActivities.add(oActivity);
                    }
                }

                if (nextActivities.size() > 0) {

                    // The next activity is the one with the lowest sequence number
                    oNextWorkOrderActivity = (YFS_Work_Order_Activity) Collections.min(nextActivities,
                            new Comparator() {

                                // Collections.min calls this raw Object overload, which casts and
                                // delegates to the typed overload below.
                                public int compare(Object o1, Object o2) {
                                    return compare((YFS_Work_Order_Activity) o1, (YFS_Work_Order_Activity) o2);
                                }

                                public int compare(YFS_Work_Order_Activity o1, YFS_Work_Order_Activity o2) {
                                    // The sign of the sequence difference orders the activities.
                                    // Sequences 30 and 20 give 10, so 20 sorts first and the
                                    // smallest later sequence wins.
                                    return (int) (o1.getActivity_Seq_No() - o2.getActivity_Seq_No());
                                }

                            });
                }
            }

            // if there is no nextWorkOrderActivity found it would mean that
            // this
            // is the final activity, hence no need to create tasks for that.
            if (oNextWorkOrderActivity == null)
                return;

            // We have the next activity. Get location from detail.
            List nextWorkOrdActDtlList = oNextWorkOrderActivity.getWork_Order_Activity_DtlList();

            // A next activity without details has no location to move to, so no task is created.
            if (nextWorkOrdActDtlList.size() == 0)
                return;

            // Get location for next activity
            YFS_Work_Order_Activity_Dtl oNextActDtl = null;
            // Picks the first detail of the next activity that has a location. The reset to null
            // at the end of each non-matching pass means the variable is null after the loop when
            // no detail has a location.
            for (Iterator i = nextWorkOrdActDtlList.iterator(); i.hasNext();) {
                oNextActDtl = (YFS_Work_Order_Activity_Dtl) i.next();
                if (!YFCObject.isVoid(oNextActDtl.getActivity_Location_Id())) {
                    break;
                }

                oNextActDtl = null;
            }

            if (oNextActDtl == null)
                return;

            // We have the next activity detail.
            YFS_Work_Order_Activity_Dtl oCurrentActDtl = activityDtl;
            // The enterprise's inventory organization code is used as the task's enterprise key,
            // matching the key used when tasks are queried elsewhere in this class.
            YFS_Organization oEnterprise = getEnterprise(oEnv, oWorkOrder);

            // Create the move task.
            YFS_Task oNewTask = YFS_Task.newInstance(oEnv);
            // The node key fills both the node and the organization code. The source is the
            // confirmed detail's location and LPN, and the target is the next activity detail's
            // location. No target LPN is set, so the pallet moves as a whole.
            oNewTask.setNode_Key(oWorkOrder.getNode_Key());
            oNewTask.setOrganization_Code(oWorkOrder.getNode_Key());
            oNewTask.setEnterprise_Key(oEnterprise.getInventory_Organization_Code());
            oNewTask.setSource_Location_Id(oCurrentActDtl.getActivity_Location_Id());
            oNewTask.setSource_LPN_No(oCurrentActDtl.getLPN_No());
            oNewTask.setSource_LPN_Type(oCurrentActDtl.getLPN_Type());
            oNewTask.setTarget_Location_Id(oNextActDtl.getActivity_Location_Id());
            oNewTask.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
            oNewTask.setWork_Order_No(oWorkOrder.getWork_Order_No());
            oNewTask.setDocument_Type(oWorkOrder.getDocument_Type());

            // Creates the task through the WMS work order manager only when no task already
            // matches on organization, enterprise, source and target location and source LPN.
            // Confirming the same pallet again therefore does not add a second identical move.
            if (!isTaskAlreadyExisting(oNewTask, oEnv)) {
                WMSFactory.getInstance().getWMSWorkOrderManager().createMoveTask(oEnv,
                        oNewTask);
            }

        } finally {
            _cat.endTimer("createMoveTask");
        }
    }

    /**
     * Applies the consumed and created entries. For each entry it derives a detail element with
     * serial, tag and ship-by date breakdown. Consumed entries reduce demand and then location
     * inventory or actual supply. Created entries reduce allocation supply and then add location
     * inventory or actual supply. Serial records for a kitted or dekitted parent are checked or
     * recorded first, so the parent serial can be tied to the location adjustments.
     */
    private void updateInventory(List consumed, // Inventory entries to be consumed
            List created, // Inventory entries to be created
            YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl, YFS_Work_Order_Activity activityBeingConfirmed,
            YFS_Work_Order_Alloc_Cons workOrderAllocCons, YFCElement activityDtlElem,
            List oLocationList, List oTaskList) {
        _cat.beginTimer("updateInventory");
        try {
            YFS_Work_Order_Alloc_Cons oWOAllocnCons = workOrderAllocCons;

            // Computed once and reused for every entry, so all entries of one confirmation take
            // the same path: location inventory or supply only.
            boolean isActivityLocationMandatory = isActivityLocationMandatory(oNode);
            // Create LPN if LPN is given and it is not created.

            boolean bNewLPN = false;

            // When locations are tracked and the detail names both an LPN number and type, the LPN
            // is created if it does not exist. Only for consumed entries does the returned flag
            // make adjustLocationInventory first try to move inventory at the activity location
            // into the new LPN.
            if (isActivityLocationMandatory && !YFCObject.isVoid(activityDtl.getLPN_No())
                    && !YFCObject.isVoid(activityDtl.getLPN_Type())) {
                bNewLPN = WMSFactory.getInstance().getWMSWorkOrderManager().createLPNIfNotPresent(oEnv,
                        oWorkOrder, activityBeingConfirmed, activityDtl);
            }
            // LPN-only work order: a requested quantity of 0 with an LPN on the work order means
            // the LPN itself is processed. Open tasks are completed or the LPN is moved, and the
            // method returns before any item-level demand, supply or serial processing. On nodes
            // without location tracking nothing at all is done here.
            if (oWorkOrder.getQuantity_Requested() == 0 &&
                    !YFCObject.isVoid(oWorkOrder.getLPN_No()) &&
                    !YFCObject.isVoid(oWorkOrder.getLPN_Type())) {
                if (isActivityLocationMandatory)
                    adjustLPNInventory(oEnv, oWorkOrder, oNode, activityDtl, activityBeingConfirmed);
                return;
            }
            boolean bIsDeKitting = false;
            if (YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
                    "DKIT")) {
                bIsDeKitting = true;
            }

            // For kitting record the serial no for the parent.
            // For dekitting the serial of the parent must already exist
            // at the node.
            YFS_Global_Serial_Num oParentSerial = null;
            // A parent serial is handled only for kitting ("KIT") or dekitting ("DKIT"), when a
            // serial is given on the work order or on the activity detail, and when the work order
            // has an item.
            if ((bIsDeKitting ||
                    YFCObject.equals(oWorkOrder.getService_Item_Group_Code(),
                            "KIT"))
                    &&
                    (!YFCObject.isVoid(oWorkOrder.getSerial_No()) ||
                    !YFCObject.isVoid(activityDtl.getSerial_No()))
                    &&
                    !YFCObject.isVoid(oWorkOrder.getItem_ID())) {
                // Reads the item's settings at the node; the last two arguments are passed as
                // empty strings. Only items flagged serial tracked "Y" go on to the serial checks
                // below.
                YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(
                        oEnv,
                        oWorkOrder.getNode_Key(), // org code
                        oWorkOrder.getEnterprise_Code(), // ent code
                        oWorkOrder.getItem_ID(), // itemid
                        oWorkOrder.getUom(), // uom
                        "",
                        "");
                if (!YFCObject.isVoid(oItem) && YFCObject.equals(oItem.getIs_Serial_Tracked(), "Y")) {
                    // A null component asks for the parent detail element. Its Inventory child
                    // holds a SerialDetail copied from the activity detail when that detail names
                    // a serial.
                    YFCElement detailElem = getComponentDtlElemForEntity(null,
                            oWorkOrder,
                            oEnv,
                            activityDtl,
                            activityDtlElem);
                    YFCElement inventoryElem = detailElem.getChildElement("Inventory");
                    YFCElement inSerialElem = null;
                    if (!YFCObject.isVoid(inventoryElem)) {
                        inSerialElem = inventoryElem.getChildElement("SerialDetail");
                    }
                    // The lookup element takes the serial attributes given for this confirmation
                    // or, when none, the work order's own serial number. Item, unit, product
                    // class, enterprise and VAS location are then always taken from the work
                    // order.
                    YFCElement serialElem = YFCDocument.createDocument("SerialDetail").getDocumentElement();
                    if (!YFCObject.isVoid(inSerialElem))
                        serialElem.setAttributes(inSerialElem.getAttributes());
                    else
                        serialElem.setAttribute("SerialNo", oWorkOrder.getSerial_No());
                    serialElem.setAttribute("ItemID", oWorkOrder.getItem_ID());
                    serialElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
                    serialElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());
                    serialElem.setAttribute("OrganizationCode", oWorkOrder.getEnterprise_Code());
                    serialElem.setAttribute("LocationId", oWorkOrder.getVASLocation());
                    YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(
                            oEnv,
                            serialElem);

                    // Dekitting needs a serial that already exists: it must be saved (not new,
                    // with a key), belong to this work order's node and be flagged at the node.
                    // Otherwise WMS00085 is thrown with the serial attributes.
                    if (bIsDeKitting) {
                        // Should be an exception, since on dekitting the
                        // serial no. should already exists and
                        // be at the shipnode.

                        if (YFCObject.isVoid(oSerial) ||
                                oSerial.isNewRecord() ||
                                YFCObject.isVoid(oSerial.getGlobal_Serial_Key()) ||
                                !YFCObject.equals(oSerial.getShipnode_Key(),
                                        oWorkOrder.getNode_Key()) ||
                                !YFCObject.equals(oSerial.getAt_Node(), "Y")) {
                            YFCException yex = new YFCException("WMS00085");
                            yex.setAttributes(serialElem.getAttributes());
                            throw yex;
                        }
                    } else // kit
                    {
                        // Record the serial if it does not exist yet.
                        if (YFCObject.isVoid(oSerial) ||
                                oSerial.isNewRecord() ||
                                YFCObject.isVoid(oSerial.getGlobal_Serial_Key())) {
                            oSerial = INVFactory.getInstance().getGlobalSerialManager().recordSerialInventory(
                                    oEnv,
                                    serialElem,
                                    false);
                        }
                    }
                    // The same serial is used on the parent's side: consumed entries in kitting
                    // and created entries in dekitting.
                    oParentSerial = oSerial;
                }
            }

            // consume
            for (Iterator i = consumed.iterator(); i.hasNext();) {
                Inventory inv = (Inventory) i.next();
                YFS_Work_Order_Component oWorkOrderComp = null;
                if (inv.getFilledItemEntity() instanceof YFS_Work_Order_Component) {
                    oWorkOrderComp = (YFS_Work_Order_Component) inv.getFilledItemEntity();
                }
                // The parent serial is passed for consumed inventory only if it is kitting.
                YFS_Global_Serial_Num oTempParentSerial = oParentSerial;
                if (bIsDeKitting) {
                    oTempParentSerial = null;
                }

                YFCElement detailElem = getComponentDtlElemForEntity(oWorkOrderComp,
                        oWorkOrder,
                        oEnv,
                        activityDtl,
                        activityDtlElem);

                if (YFCLogUtil.isVerboseEnabled())
                    _cat.verbose("Consumed Detail Elem is : " + detailElem);

                // The false flag turns the quantity negative, so demand is reduced by exactly the
                // consumed amount. Example: 10 consumed reduces demand by 10.
                adjustDemand(inv, oWOAllocnCons.getAllocation_Demand_Type_For_Consumed(), false, oEnv, oWorkOrder);

                if (isActivityLocationMandatory) {
                    adjustLocationInventory(inv, false, bNewLPN, detailElem, oTempParentSerial, oEnv, oWorkOrder, oNode,
                            activityDtl, activityBeingConfirmed,
                            oLocationList, oTaskList);
                } else {
                    // Without location tracking, actual supply of the consumed type is reduced,
                    // split over the serial, tag and ship-by date detail lines where present.
                    adjustSupply(inv, oWOAllocnCons.getActual_Supply_For_Consumed(), false, detailElem, oEnv, oWorkOrder);
                }
            }

            // create
            for (Iterator i = created.iterator(); i.hasNext();) {
                Inventory inv = (Inventory) i.next();
                YFS_Work_Order_Component oWorkOrderComp = null;
                if (inv.getFilledItemEntity() instanceof YFS_Work_Order_Component) {
                    oWorkOrderComp = (YFS_Work_Order_Component) inv.getFilledItemEntity();
                }
                // The parent serial is passed for created inventory only if it is dekitting.
                YFS_Global_Serial_Num oTempParentSerial = oParentSerial;
                if (!bIsDeKitting) {
                    oTempParentSerial = null;
                }

                YFCElement detailElem = getComponentDtlElemForEntity(oWorkOrderComp,
                        oWorkOrder,
                        oEnv,
                        activityDtl,
                        activityDtlElem);

                if (YFCLogUtil.isVerboseEnabled())
                    _cat.verbose("Created Detail Elem is : " + detailElem);

                // Passing null as the detail element makes adjustSupply issue one negative
                // adjustment for the full quantity instead of one per detail line.
                adjustSupply(inv, oWOAllocnCons.getAllocation_Supply_Type_For_Created(), false, null, oEnv, oWorkOrder); // reduces the allocation supply
                if (isActivityLocationMandatory) {
                    adjustLocationInventory(inv, true, false, detailElem, oTempParentSerial, oEnv, oWorkOrder, oNode,
                            activityDtl, activityBeingConfirmed,
                            oLocationList, oTaskList);
                } else {
                    // With the positive flag the created quantity is added, split over the detail
                    // lines first and any remainder added without breakdown.
                    adjustSupply(inv, oWOAllocnCons.getActual_Supply_Type_Created(), true, detailElem, oEnv, oWorkOrder);
                }

            }
        } finally {
            _cat.endTimer("updateInventory");
        }
    }

    /**
     * Negates the quantity for reductions and sends it to the VAS work order manager. It uses the
     * work order overload for the parent and the component overload otherwise. Every call in this
     * class passes false, so demand is only ever reduced here.
     */
    private void adjustDemand(Inventory inv,
            String sDemandType,
            boolean positive,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder) {
        YFCEntity oItemEntity = inv.getFilledItemEntity();
        double dQtyToProcess = inv.getQuantity();

        // update demand for the item
        if (!positive) {
            dQtyToProcess = -1.0 * dQtyToProcess;
        }

        if (oItemEntity instanceof YFS_Work_Order) {
            VASFactory.getInstance().getWorkOrderManager(oEnv).adjustDemand(oEnv,
                    oWorkOrder,
                    dQtyToProcess,
                    sDemandType);
        } else {
            VASFactory.getInstance().getWorkOrderManager(oEnv).adjustDemand(oEnv,
                    oWorkOrder,
                    (YFS_Work_Order_Component) oItemEntity,
                    dQtyToProcess,
                    sDemandType);
        }
    }

    /**
     * Spreads the entry's quantity over the Inventory children of the detail element, using each
     * child's Quantity attribute, and sends any remainder as a single adjustment without a
     * breakdown. Example: quantity 10 with children of 4 and 3 gives calls for 4, 3 and then 3.
     * The loop stops as soon as the remaining quantity is no longer above zero.
     */
    private void adjustSupply(Inventory inv,
            String sSupplyType,
            boolean positive,
            YFCElement detailElem,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder) {
        _cat.beginTimer("adjustSupply");
        try {
            double dQtyToProcess = inv.getQuantity();
            if (!YFCObject.isVoid(detailElem)) {
                for (Iterator iter = detailElem.getChildren();
                        iter.hasNext() && (dQtyToProcess > 0);) {
                    YFCElement inventoryElem = (YFCElement) iter.next();
                    double dDtlQtyToProcess = inventoryElem.getDoubleAttribute("Quantity");
                    dQtyToProcess -= dDtlQtyToProcess;
                    adjustSupplyForQty(inv,
                            sSupplyType,
                            positive,
                            inventoryElem,
                            dDtlQtyToProcess,
                            oEnv,
                            oWorkOrder);
                }
            }

            if (dQtyToProcess > 0) {
                // updated supply for remaining items.
                adjustSupplyForQty(inv,
                        sSupplyType,
                        positive,
                        null,
                        dQtyToProcess,
                        oEnv,
                        oWorkOrder);
            }
        } finally {
            _cat.endTimer("adjustSupply");
        }
    }

    /**
     * Applies one supply adjustment of the given type. It negates the quantity when the flag is
     * false and calls the work order or component overload of the VAS work order manager with the
     * detail line, which may be null.
     */
    private void adjustSupplyForQty(Inventory oInv,
            String sSupplyType,
            boolean bPositive,
            YFCElement inventoryElem,
            double dQtyToProcess,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder) {
        // update supply for the item
        YFCEntity oItemEntity = oInv.getFilledItemEntity();
        if (!bPositive) {
            dQtyToProcess = -1.0 * dQtyToProcess;
        }

        if (oItemEntity instanceof YFS_Work_Order) {
            VASFactory.getInstance().getWorkOrderManager(oEnv).adjustSupply(oEnv,
                    oWorkOrder,
                    dQtyToProcess,
                    sSupplyType,
                    inventoryElem);
        } else {
            VASFactory.getInstance().getWorkOrderManager(oEnv).adjustSupply(oEnv,
                    oWorkOrder,
                    (YFS_Work_Order_Component) oItemEntity,
                    dQtyToProcess,
                    sSupplyType,
                    inventoryElem);
        }
    }

    // Returns the open and held tasks of the work order for the inventory
    private List getOpenAndHeldTasksForWorkOrder(Inventory inv,
            YFS_Ship_Node oNode,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            List oLocationList) {
        _cat.beginTimer("getOpenAndHeldTasksForWorkOrder");
        try {
            YFCDocument docTaskList = YFCDocument
                    .createDocument(YFS_TaskDBHome.getInstance().getXMLName());

            YFCElement eTask = docTaskList.getDocumentElement();
            eTask.setAttribute("OrganizationCode", oNode.getShipnode_Key());
            eTask.setAttribute("Node", oNode.getShipnode_Key());
            eTask.setAttribute("EnterpriseKey", getEnterprise(oEnv, oWorkOrder).getInventory_Organization_Code());
            // set in/or condition on the different locations for which this
            // workorder has
            // activities in it.
            if (!YFCObject.isVoid(oLocationList) && oLocationList.size() > 0) {
                YFCElement complexQryElem = YCPComplexQuery.createComplexQuery(eTask);
                YFCElement expParentElem = YCPComplexQuery.createORElement(complexQryElem);
                for (int i = 0; i < oLocationList.size(); i++) {
                    String sOneOfVASLocation = (String) oLocationList.get(i);
                    YCPComplexQuery.createExpElement(expParentElem, "TargetLocationId", sOneOfVASLocation);
                }
            }
            YFCElement inventory = eTask.getChildElement("Inventory", true);
            inventory.setAttribute("ItemId", inv.getItem_ID());
            inventory.setAttribute("UnitOfMeasure", inv.getUom());
            inventory.setAttribute("ProductClass", inv.getProduct_Class());
            inventory.setAttribute("SegmentType", inv.getSegment_Type());
            inventory.setAttribute("Segment", inv.getSegment());
            inventory.setAttribute("SerialNo", inv.getSerial_No());
            // The high date is used as the value for no ship-by date, so the criterion is added
            // only for a real date.
            if (!YFCObject.equals(inv.getShip_By_Date(), YDate.getHighDate())) {
                inventory.setDateAttribute("ShipByDate", inv.getShip_By_Date());
            }
            if (!YFCObject.isVoid(inv.getTag_Number())) {
                YFCElement tagAttributes = inventory.getChildElement("TagAttributes", true);
                tagAttributes.setAttribute("TagNumber", inv.getTag_Number());

                for (Iterator i = inv.getTagAttributes().entrySet().iterator(); i.hasNext();) {
                    Map.Entry entry = (Map.Entry) i.next();
                    String sName = (String) entry.getKey();
                    Object oVal = entry.getValue();

                    if (YFCObject.isVoid(oVal)) {
                        // Tag attributes named with the "Extn_" prefix go under an Extn child with
                        // the five-character prefix removed. For example "Extn_Color" becomes
                        // Color on Extn.
                        if (sName.startsWith("Extn_")) {
                            YFCElement eExtnElem = tagAttributes.getChildElement(
                                    "Extn", true);
                            sName = sName.substring(5);
                            setAttributeonElement(oVal, sName, eExtnElem);
                        } else {
                            setAttributeonElement(oVal, sName, tagAttributes);
                        }
                    }
                }
            }

            // TaskReferences limits the result to tasks linked to this work order key.
            YFCElement taskReferences = eTask.getChildElement("TaskReferences", true);
            taskReferences.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
            List taskList = YFS_TaskCustomDBHome.getInstance().getTaskList(oEnv, docTaskList, true);
            // A void result is returned as it came back, so callers must handle null as well as an
            // empty list.
            if (YFCObject.isVoid(taskList))
                return taskList;

            List openTasks = new ArrayList();
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                YFS_Task oTask = (YFS_Task) i.next();
                if (YFCObject.equals(oTask.getTask_Status(), "1100") ||
                        YFCObject.equals(oTask.getTask_Status(), "1400"))
                    openTasks.add(oTask);
            }
            return openTasks;
        } finally {
            _cat.endTimer("getOpenAndHeldTasksForWorkOrder");
        }
    }

    /**
     * Looks up the organization for the work order's enterprise code. The result is not cached
     * here, so each caller triggers its own lookup.
     */
    private YFS_Organization getEnterprise(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
        return YCPFactory.getInstance().getOrganization(oEnv, oWorkOrder.getEnterprise_Code());
    }

    /**
     * Writes a value with the setter that matches its runtime type: timestamp, date, Double and
     * Long each get a typed setter. Any other value, including null, is cast to String and set as
     * text, so a value of another type fails with ClassCastException.
     */
    private void setAttributeonElement(Object x, String sName, YFCElement elem) {
        if (x instanceof YTimestamp) {
            elem.setDateTimeAttribute(sName, (YTimestamp) x);
        } else if (x instanceof YDate) {
            elem.setDateAttribute(sName, (YDate) x);
        } else if (x instanceof Double) {
            elem.setDoubleAttribute(sName, (Double) x);
        } else if (x instanceof Long) {
            elem.setDoubleAttribute(sName, ((Long) x).longValue());
        } else {
            elem.setAttribute(sName, (String) x);
        }
    }

    // build Inventory Element Tag
    private YFCElement getComponentDtlElemForEntity(YFS_Work_Order_Component oWorkOrderComp,
            YFS_Work_Order oWorkOrder,
            YFSContext oEnv,
            YFS_Work_Order_Activity_Dtl activityDtl,
            YFCElement activityDtlElem) {
        YFCElement detailElem = null;
        boolean bConsiderTagSerialElem = false;

        // work order
        if (YFCObject.isVoid(oWorkOrderComp)) {
            YFCElement listElem = YFCDocument.createDocument(
                    YFS_Work_OrderDBHome.getInstance().getListXMLName()).getDocumentElement();
            detailElem = listElem.createChild("Inventory");

            // The activity detail's ShipByDate is used only when it is set and is not the high
            // date. A conflicting real date already stored on the work order is rejected.
            if (!YFCObject.isVoid(activityDtlElem.getAttribute("ShipByDate")) &&
                    !YFCObject.equals(activityDtlElem.getAttribute("ShipByDate"), YDate.getHighDate())) {
                if (!YFCObject.equals(oWorkOrder.getShip_By_Date(), YDate.getHighDate()) &&
                        !YFCObject.equals(oWorkOrder.getShip_By_Date(), activityDtlElem.getAttribute("ShipByDate"))) {
                    YFCException yex = new YFCException("VAS00042");
                    yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                    yex.setAttribute("ShipByDate", activityDtlElem.getAttribute("ShipByDate"));
                    throw yex;
                }

                detailElem.setAttribute("ShipByDate", activityDtlElem.getAttribute("ShipByDate"));
                bConsiderTagSerialElem = true;
            }
            if (!YFCObject.isVoid(activityDtlElem.getAttribute("SerialNo"))) {
                if (!YFCObject.isVoid(oWorkOrder.getSerial_No()) &&
                        !YFCObject.equals(oWorkOrder.getSerial_No(), activityDtlElem.getAttribute("SerialNo"))) {
                    YFCException yex = new YFCException("VAS00042");
                    yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                    yex.setAttribute("SerialNo", activityDtlElem.getAttribute("SerialNo"));
                    throw yex;
                }

                // The SerialDetail of the activity detail is copied in full, then SerialNo is set
                // from the activity detail attribute so it wins over any copied value.
                YFCElement workOrderSerialDtlElem = detailElem.getChildElement("SerialDetail", true);
                YFCElement serialDtlElem = activityDtlElem.getChildElement("SerialDetail");
                if (!YFCObject.isVoid(serialDtlElem)) {
                    workOrderSerialDtlElem.setAttributes(serialDtlElem.getAttributes());
                }
                workOrderSerialDtlElem.setAttribute("SerialNo", activityDtlElem.getAttribute("SerialNo"));
                // A serial identifies one unit, so the parent confirmation must be exactly 1. Any
                // other QuantityBeingConfirmed raises YCP0035 with the quantity and serial.
                if (!YFCObject.equals(activityDtlElem.getDoubleAttribute("QuantityBeingConfirmed"), 1.0)) {
                    YFCException yex = new YFCException("YCP0035");
                    yex.setAttribute("QuantityBeingConfirmed", activityDtlElem.getAttribute("QuantityBeingConfirmed"));
                    yex.setAttribute("SerialNo", activityDtlElem.getAttribute("SerialNo"));
                    throw yex;
                }

                bConsiderTagSerialElem = true;
            }

            // tag
            YFCElement tagElem = activityDtlElem.getChildElement(
                    YFS_Work_Order_TagDBHome.getInstance().getXMLName());
            if (!YFCObject.isVoid(tagElem)) {
                YFS_Work_Order_Tag oWorkOrderTag = YFS_Work_Order_Tag.newInstance();
                oWorkOrderTag.setAttributes(tagElem);
                oWorkOrderTag.setWork_Order(oWorkOrder);
                // VASItemUtils.getTag resolves the tag number from the given tag attributes. The
                // tag line is added only when a number comes back, and it must equal any tag
                // number already on the work order.
                String sTagNo = VASItemUtils.getTag(oEnv, oWorkOrderTag);
                if (!YFCObject.isVoid(sTagNo)) {
                    if (!YFCObject.isVoid(oWorkOrder.getTag_Number()) &&
                            !YFCObject.equals(oWorkOrder.getTag_Number(), sTagNo)) {
                        YFCException yex = new YFCException("VAS00042");
                        yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                        yex.setAttributes(tagElem.getAttributes());
                        throw yex;
                    }
                    YFCElement workOderTagElem = detailElem.createChild("TagDetail");
                    workOderTagElem.setAttributes(tagElem.getAttributes());
                    VASItemUtils.setExtnTagAttributes(tagElem, workOderTagElem);
                    workOderTagElem.setAttribute("TagNumber", sTagNo);
                    bConsiderTagSerialElem = true;
                }
            }
            // The breakdown quantity is set on both the Inventory child and the list root only
            // when a ship-by date, serial or tag was found. Without any of these the parent
            // element carries no Quantity, and supply and task matching fall back to the undivided
            // quantity.
            if (bConsiderTagSerialElem) {
                detailElem.setDoubleAttribute("Quantity",
                        activityDtlElem.getDoubleAttribute("QuantityBeingConfirmed"));
                listElem.setDoubleAttribute("Quantity",
                        activityDtlElem.getDoubleAttribute("QuantityBeingConfirmed"));
            }

            return listElem;
        }

        // components
        // get from activityDtlElem
        YFCElement componentListElem = activityDtlElem.getChildElement(
                YFS_Work_Order_ComponentDBHome.getInstance().getListXMLName());
        // Created lazily, only when a matching component element is found.
        YFCDocument componentListDoc = null;

        // Total component quantity for this confirmation. Example: component quantity 2 times 5
        // being confirmed gives 10; detail lines may not add up to more than this.
        double dCompQtyToConfirm = oWorkOrderComp.getComponent_Quantity() *
                activityDtlElem.getDoubleAttribute("QuantityBeingConfirmed");

        // The total quantity specified in the detail elements.
        // Must not exceed the quantity to be confirmed.
        double dDtlQuantity = 0.0;

        if (!YFCObject.isVoid(componentListElem)) {
            for (Iterator iter = componentListElem.getChildren();
                    iter.hasNext();) {
                YFCElement workOrderCompElem = (YFCElement) iter.next();
                boolean bConsiderElem = false;

                // set the work order key so the element can be matched
                // against the component of this work order.
                workOrderCompElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());

                if (!oWorkOrderComp.equals(workOrderCompElem)) {
                    continue;
                }

                // The output document is created only on the first match, so a null return means
                // no component element matched this component.
                if (YFCObject.isVoid(componentListDoc)) {
                    componentListDoc = YFCDocument.createDocument(
                            YFS_Work_Order_ComponentDBHome.getInstance().getListXMLName());
                }
                YFCElement componentListDocElem = componentListDoc.getDocumentElement();
                detailElem = componentListDocElem.createChild("Inventory");

                if (!YFCObject.isVoid(workOrderCompElem.getAttribute("ShipByDate")) &&
                        !YFCObject.equals(activityDtlElem.getAttribute("ShipByDate"), YDate.getHighDate())) {

                    if (!YFCObject.equals(oWorkOrderComp.getShip_By_Date(), YDate.getHighDate()) &&
                            !YFCObject.equals(oWorkOrderComp.getShip_By_Date(),
                                    workOrderCompElem.getAttribute("ShipByDate"))) {
                        YFCException yex = new YFCException("VAS00042");
                        yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                        yex.setAttribute("WorkOrderComponentKey", oWorkOrderComp.getWork_Order_Component_Key());
                        yex.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
                        yex.setAttribute("Uom", oWorkOrderComp.getUom());
                        yex.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
                        yex.setAttribute("ShipByDate", workOrderCompElem.getAttribute("ShipByDate"));
                        throw yex;
                    }

                    detailElem.setAttribute("ShipByDate", workOrderCompElem.getAttribute("ShipByDate"));
                    bConsiderElem = true;
                    // last to process is qty
                    if (YFCObject.isVoid(workOrderCompElem.getAttribute("SerialNo"))) {
                        // A ship-by date line without a serial defaults to the full component
                        // quantity for this confirmation.
                        workOrderCompElem.setDoubleAttribute("Quantity", dCompQtyToConfirm);
                    }
                }

                if (!YFCObject.isVoid(workOrderCompElem.getAttribute("SerialNo"))) {
                    if (!YFCObject.isVoid(oWorkOrderComp.getSerial_No()) &&
                            !YFCObject.equals(oWorkOrderComp.getSerial_No(),
                                    workOrderCompElem.getAttribute("SerialNo"))) {
                        YFCException yex = new YFCException("VAS00042");
                        yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                        yex.setAttribute("WorkOrderComponentKey", oWorkOrderComp.getWork_Order_Component_Key());
                        yex.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
                        yex.setAttribute("Uom", oWorkOrderComp.getUom());
                        yex.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
                        yex.setAttribute("SerialNo", workOrderCompElem.getAttribute("SerialNo"));
                        throw yex;
                    }

                    YFCElement workOrderSerialDtlElem = detailElem.getChildElement("SerialDetail", true);
                    YFCElement serialDtlElem = workOrderCompElem.getChildElement("SerialDetail");
                    if (!YFCObject.isVoid(serialDtlElem)) {
                        workOrderSerialDtlElem.setAttributes(serialDtlElem.getAttributes());
                    }
                    workOrderSerialDtlElem.setAttribute("SerialNo", workOrderCompElem.getAttribute("SerialNo"));
                    // A serial line may hold at most one unit. More raises YCP0035, and the line's
                    // quantity is then forced to 1 whatever was given.
                    if (workOrderCompElem.getDoubleAttribute("Quantity") > 1) {
                        YFCException yex = new YFCException("YCP0035");
                        yex.setAttribute("QuantityBeingConfirmed", activityDtlElem.getAttribute("QuantityBeingConfirmed"));
                        yex.setAttribute("SerialNo", activityDtlElem.getAttribute("SerialNo"));
                        throw yex;
                    }

                    bConsiderElem = true;
                    workOrderCompElem.setDoubleAttribute("Quantity", 1.0);
                }

                // tag
                YFCElement tagElem = workOrderCompElem.getChildElement(
                        YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
                if (!YFCObject.isVoid(tagElem)) {
                    YFS_Work_Order_Component_Tag oWorkOrderCompTag = YFS_Work_Order_Component_Tag.newInstance();
                    oWorkOrderCompTag.setAttributes(tagElem);
                    oWorkOrderCompTag.setWork_Order_Component(oWorkOrderComp);
                    String sTagNo = VASItemUtils.getTag(oEnv, oWorkOrderCompTag);
                    if (!YFCObject.isVoid(sTagNo)) {
                        if (!YFCObject.isVoid(oWorkOrderComp.getTag_Number()) &&
                                !YFCObject.equals(oWorkOrderComp.getTag_Number(), sTagNo)) {
                            YFCException yex = new YFCException("VAS00042");
                            yex.setAttribute("WorkOrderNo", oWorkOrder.getWork_Order_No());
                            yex.setAttribute("WorkOrderComponentKey", oWorkOrderComp.getWork_Order_Component_Key());
                            yex.setAttribute("ItemID", oWorkOrderComp.getItem_ID());
                            yex.setAttribute("Uom", oWorkOrderComp.getUom());
                            yex.setAttribute("ProductClass", oWorkOrderComp.getProduct_Class());
                            yex.setAttributes(tagElem.getAttributes());
                            throw yex;
                        }
                        YFCElement workOderTagElem = detailElem.createChild("TagDetail");
                        workOderTagElem.setAttributes(tagElem.getAttributes());
                        VASItemUtils.setExtnTagAttributes(tagElem, workOderTagElem);
                        workOderTagElem.setAttribute("TagNumber", sTagNo);
                        bConsiderElem = true;
                        // A tag line without a serial also defaults to the full component
                        // quantity, computed the same way as dCompQtyToConfirm.
                        if (YFCObject.isVoid(workOrderCompElem.getAttribute("SerialNo"))) {
                            workOrderCompElem.setDoubleAttribute("Quantity",
                                    oWorkOrderComp.getComponent_Quantity() *
                                            activityDtlElem.getDoubleAttribute("QuantityBeingConfirmed"));
                        }
                    }
                }

                // qty considered this far, add it up to the
                // dDtlQuantity
                if (bConsiderElem) {
                    if (workOrderCompElem.getDoubleAttribute("Quantity") == 0) {
                        workOrderCompElem.setDoubleAttribute("Quantity", dCompQtyToConfirm - dDtlQuantity);
                        detailElem.setDoubleAttribute("Quantity", dCompQtyToConfirm - dDtlQuantity);
                        dDtlQuantity += workOrderCompElem.getDoubleAttribute("Quantity");

                        break; // no need to iterate further
                    }
                    // Otherwise the line's own quantity is copied to its Inventory child and added
                    // to the running total that is checked below.
                    detailElem.setDoubleAttribute("Quantity", workOrderCompElem.getDoubleAttribute("Quantity"));
                    dDtlQuantity += workOrderCompElem.getDoubleAttribute("Quantity");
                }
            }
        }

        // No matching component element: callers get null and treat the whole component quantity
        // as one undivided line.
        if (YFCObject.isVoid(componentListDoc))
            return null;

        // The lines may not exceed the component quantity. Example: lines of 7 and 5 against 10
        // fail. When any SerialDetail is present the error is VAS80_007, otherwise YCP0035, both
        // carrying the line total and the allowed quantity.
        if (dDtlQuantity > dCompQtyToConfirm) {
            if (!YFCObject.isVoid(componentListDoc.getElementsByTagName("SerialDetail")) &&
                    componentListDoc.getElementsByTagName("SerialDetail").getLength() > 0 &&
                    !YFCObject.isVoid(componentListDoc.getElementsByTagName("SerialDetail").item(0))) {
                YFCException yex = new YFCException("VAS80_007");
                yex.setAttribute(YFS_Work_Order_ComponentDBHome.getInstance().getXMLName() +
                        " " + "Quantity",
                        Double.toString(dDtlQuantity));
                yex.setAttribute("QuantityBeingConfirmed", Double.toString(dCompQtyToConfirm));
                throw yex;
            } else {
                YFCException yex = new YFCException("YCP0035");
                yex.setAttribute(YFS_Work_Order_ComponentDBHome.getInstance().getXMLName() +
                        " " + "Quantity",
                        Double.toString(dDtlQuantity));
                yex.setAttribute("QuantityBeingConfirmed", Double.toString(dCompQtyToConfirm));
                throw yex;
            }
        }

        // The root Quantity holds the detailed total. completeOpenTasks compares it with the
        // quantity needed to decide whether generic tasks may still be completed.
        componentListDoc.getDocumentElement().setDoubleAttribute("Quantity", dDtlQuantity);

        return componentListDoc.getDocumentElement();
    }

    /**
     * Handles an LPN-only work order at a location-tracked node. Open or held tasks of the work
     * order are completed toward the activity detail's location and LPN. Only when none was
     * completed is the LPN moved straight to the activity location by the WMS work order manager.
     */
    private void adjustLPNInventory(YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl,
            YFS_Work_Order_Activity activityBeingConfirmed) {
        _cat.beginTimer("adjustLPNInventory");

        try {
            // Complete the open tasks of the work order, targeting the
            // location and LPN of the activity detail
            boolean bTaskFound = completeOpenTaskForLPN(oEnv, oWorkOrder, oNode, activityDtl);

            // if no open task was found, move the LPN to the activity location
            if (!bTaskFound) {
                WMSFactory.getInstance().getWMSWorkOrderManager().moveLPNToActivityLocation(oEnv,
                        oWorkOrder,
                        activityBeingConfirmed,
                        activityDtl);
            }

        } finally {
            _cat.endTimer("adjustLPNInventory");
        }

    }

    /**
     * Adjusts inventory at the activity location for one entry. For consumption it first brings
     * the stock there by completing open tasks, then by moving inventory into a new LPN, then from
     * earlier activities' locations, and finally deducts the whole consumed quantity. For creation
     * the positive quantity is added directly. The parent serial and detail element go with the
     * adjustment to the WMS work order manager.
     */
    private void adjustLocationInventory(Inventory inv,
            boolean positive,
            boolean bIsNewLPN,
            YFCElement detailElem,
            YFS_Global_Serial_Num oParentSerial,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl,
            YFS_Work_Order_Activity activityBeingConfirmed,
            List oLocationList,
            List oTaskList) {

        _cat.beginTimer("adjustLocationInventory");

        try {
            activityDtl.getActivity_Location_Id();
            double dQtyToProcess = inv.getQuantity();

            YFS_Work_Order_Component oWorkOrderComp = null;
            if (inv.getFilledItemEntity() instanceof YFS_Work_Order_Component) {
                oWorkOrderComp = (YFS_Work_Order_Component) inv.getFilledItemEntity();
            }
            // For consumption, complete the open tasks first and bring any
            // quantity still missing to the activity location.
            if (!positive) {
                // The result is the quantity that the completed tasks did not bring to the
                // activity location; it is zero or more.
                double dQtyNeededAtActLocn = completeOpenTasks(
                        inv,
                        activityDtl.getActivity_Location_Id(),
                        detailElem,
                        dQtyToProcess,
                        oWorkOrder,
                        oEnv,
                        oNode,
                        activityDtl,
                        oLocationList,
                        oTaskList);
                if (dQtyNeededAtActLocn > 0) {
                    YFS_Work_Order_Activity_Dtl oActivityDtl = activityDtl;
                    // A detail with neither a location nor an LPN has no place to bring stock to,
                    // so the remaining need is dropped.
                    if (YFCObject.isVoid(oActivityDtl.getActivity_Location_Id()) &&
                            YFCObject.isVoid(oActivityDtl.getLPN_No())) {
                        dQtyNeededAtActLocn = 0.0;
                    } else {
                        // For an LPN created during this confirmation, stock of the item already
                        // at the same activity location is moved into it first. A source detail
                        // with the same activity code and location stands for that stock.
                        if (bIsNewLPN && dQtyNeededAtActLocn > 0.0) {
                            YFS_Work_Order_Activity_Dtl oSourceActivityDtl = YFS_Work_Order_Activity_Dtl.newInstance(oEnv);
                            oSourceActivityDtl.setActivity_Code(oActivityDtl.getActivity_Code());
                            oSourceActivityDtl.setActivity_Location_Id(oActivityDtl.getActivity_Location_Id());
                            double dQtyMoved = WMSFactory.getInstance().getWMSWorkOrderManager().moveInvBeingConsumedIfPresent(
                                    oEnv,
                                    oWorkOrder,
                                    oWorkOrderComp,
                                    oSourceActivityDtl,
                                    oActivityDtl,
                                    detailElem,
                                    dQtyNeededAtActLocn);
                            dQtyNeededAtActLocn -= dQtyMoved;
                        }

                        // Whatever is still missing is pulled from the locations or LPNs of
                        // earlier activities in sequence order.
                        if (dQtyNeededAtActLocn > 0.0) {
                            dQtyNeededAtActLocn -= moveInvBeingConsumedToActLocn(
                                    inv,
                                    oActivityDtl,
                                    detailElem,
                                    dQtyNeededAtActLocn,
                                    oEnv,
                                    oWorkOrder,
                                    activityBeingConfirmed);
                        }
                    }
                }

                // The location adjustment always uses the full consumed quantity as a negative
                // value, whatever amount the tasks and moves above actually brought.
                dQtyToProcess = -1.0 * dQtyToProcess;

                _cat.verbose(" -ive Quantity is : " + dQtyToProcess);
            }
            // A zero quantity, for example when the confirmed increment is 0, skips the manager
            // call.
            if (dQtyToProcess != 0) {
                WMSFactory.getInstance().getWMSWorkOrderManager().adjustLocationInventory(
                        oEnv,
                        oWorkOrder,
                        oWorkOrderComp,
                        activityDtl,
                        detailElem,
                        dQtyToProcess,
                        oParentSerial);
            }
        } finally {
            _cat.endTimer("adjustLocationInventory");
        }
    }

    /**
     * Walks every activity with a lower sequence than the one being confirmed and, for each detail
     * with a location or LPN, asks the manager to move up to the remaining quantity from there to
     * the current detail. It returns the total moved. Example: need 5, the first source moves 3
     * and the second 4; the remainder drops to -2, so 5 is returned, not 7.
     */
    private double moveInvBeingConsumedToActLocn(Inventory inv,
            YFS_Work_Order_Activity_Dtl oActivityDtl,
            YFCElement detailElem,
            double dQtyToMove,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Work_Order_Activity activityBeingConfirmed) {
        double dOldQtyToMove = dQtyToMove;
        YFS_Work_Order_Component oWorkOrderComp = null;
        if (inv.getFilledItemEntity() instanceof YFS_Work_Order_Component) {
            oWorkOrderComp = (YFS_Work_Order_Component) inv.getFilledItemEntity();
        }

        List oActivityDtlList = new ArrayList();
        List activities = oWorkOrder.getWorkOrderActivityList();
        for (Iterator i = activities.iterator(); i.hasNext();) {
            YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) i.next();
            if (oWorkOrderActivity.getActivity_Seq_No() < activityBeingConfirmed.getActivity_Seq_No()) {
                oActivityDtlList = oWorkOrderActivity.getWork_Order_Activity_DtlList();
                for (int j = 0; j < oActivityDtlList.size(); j++) {
                    YFS_Work_Order_Activity_Dtl oSourceActivityDtl = (YFS_Work_Order_Activity_Dtl) oActivityDtlList.get(j);
                    if (YFCObject.isVoid(oSourceActivityDtl.getActivity_Location_Id()) &&
                            YFCObject.isVoid(oSourceActivityDtl.getLPN_No())) {
                        continue;
                    }

                    double dQtyMoved = WMSFactory.getInstance().getWMSWorkOrderManager().moveInvBeingConsumedIfPresent(
                            oEnv,
                            oWorkOrder,
                            oWorkOrderComp,
                            oSourceActivityDtl,
                            oActivityDtl,
                            detailElem,
                            dQtyToMove);
                    dQtyToMove -= dQtyMoved;
                    if (dQtyToMove <= 0.0) {
                        return dOldQtyToMove;
                    }
                }
            }
        }

        return (dOldQtyToMove - dQtyToMove);
    }

    /**
     * Builds a detail that is never saved, holding the task's source location and LPN, and asks
     * the WMS work order manager how much of this entity, limited to the given detail line, is
     * available there.
     */
    private double getMovableDtlQtyForTask(Inventory oInv,
            YFS_Task oTask,
            YFCElement inventoryElem,
            YFS_Work_Order oWorkOrder,
            YFSContext oEnv) {
        YFS_Work_Order_Activity_Dtl oSourceActDtl = YFS_Work_Order_Activity_Dtl.newInstance(oEnv);
        oSourceActDtl.setActivity_Location_Id(oTask.getSource_Location_Id());
        oSourceActDtl.setLPN_No(oTask.getSource_LPN_No());
        oSourceActDtl.setLPN_Type(oTask.getSource_LPN_Type());

        YFS_Work_Order_Component oWorkOrderComp = null;
        if (oInv.getFilledItemEntity() instanceof YFS_Work_Order_Component) {
            oWorkOrderComp = (YFS_Work_Order_Component) oInv.getFilledItemEntity();
        }

        return WMSFactory.getInstance().getWMSWorkOrderManager().getAvailableQty(oEnv,
                oWorkOrder,
                oWorkOrderComp,
                oSourceActDtl,
                inventoryElem);
    }

    /**
     * Queries the tasks of the work order at the node, limited by the work order's segment type
     * and segment. Each one in status 1100 or 1400 is completed toward the activity detail, and
     * the method returns true when at least one was completed. Without item criteria, every open
     * or held task of the work order matching the segment is completed.
     */
    private boolean completeOpenTaskForLPN(YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl) {
        _cat.beginTimer("completeOpenTaskForLPN");
        try {
            YFCDocument docTaskList = YFCDocument.createDocument(
                    YFS_TaskDBHome.getInstance().getXMLName());

            YFCElement eTask = docTaskList.getDocumentElement();
            eTask.setAttribute("OrganizationCode", oNode.getShipnode_Key());
            eTask.setAttribute("Node", oNode.getShipnode_Key());

            eTask.setAttribute("EnterpriseKey", getEnterprise(oEnv, oWorkOrder).getInventory_Organization_Code());
            YFCElement inventory = eTask.getChildElement("Inventory", true);
            inventory.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
            inventory.setAttribute("Segment", oWorkOrder.getSegment());

            YFCElement taskReferences = eTask.getChildElement("TaskReferences", true);
            taskReferences.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());

            YCPTaskManagerInterface oTaskManager = YSCFactory.getInstance().getTaskManagerImpl();
            List taskList = oTaskManager.getTaskList(oEnv, docTaskList);

            if (taskList == null || taskList.size() == 0)
                return false;

            List openTasks = new ArrayList();
            for (Iterator i = taskList.iterator(); i.hasNext();) {
                YFS_Task oTask = (YFS_Task) i.next();
                if (YFCObject.equals(oTask.getTask_Status(), "1100") ||
                        YFCObject.equals(oTask.getTask_Status(), "1400"))
                    openTasks.add(oTask);
            }

            _cat.verbose("Task list size for LPN is : " + openTasks.size());

            boolean bTasksFound = false;
            for (Iterator i = openTasks.iterator(); i.hasNext();) {
                YFS_Task anOpenTask = (YFS_Task) i.next();
                YFCDocument docTask = YFCDocument
                        .createDocument(YFS_TaskDBHome.getInstance().getXMLName());
                docTask.getDocumentElement().setAttribute("TaskKey", anOpenTask.getTask_Key());
                if (!YFCObject.isVoid(activityDtl.getActivity_Location_Id())) {
                    docTask.getDocumentElement().setAttribute
                            ("TargetLocationId", activityDtl.getActivity_Location_Id());
                }

                // A target LPN is sent only when the activity detail has an LPN that differs in
                // number or type from the work order's own LPN. Completing into the LPN the work
                // order already names needs no target LPN.
                if (!(YFCObject.equals(oWorkOrder.getLPN_No(), activityDtl.getLPN_No()) && YFCObject.equals(oWorkOrder.getLPN_Type(), activityDtl.getLPN_Type())) &&
                        !YFCObject.isVoid(activityDtl.getLPN_No())) {
                    docTask.getDocumentElement().setAttribute("TargetLPNNo", activityDtl.getLPN_No());
                    docTask.getDocumentElement().setAttribute("TargetLPNType", activityDtl.getLPN_Type());
                }

                // Unassigned tasks are assigned to the current user as part of the completion;
                // tasks already assigned keep their user.
                if (YFCObject.isVoid(anOpenTask.getAssigned_To_User_Id())) {
                    String sUserId = oEnv.getUserId();
                    docTask.getDocumentElement().setAttribute
                            ("AssignedToUserId", sUserId);
                }
                if (YFCLogUtil.isVerboseEnabled())
                    _cat.verbose
                            ("input for register task compl (for LPN): " +
                                    docTask.getDocumentElement());
                anOpenTask.registerTaskCompletion
                        (docTask.getDocumentElement());
                bTasksFound = true;
            }
            return bTasksFound;
        } finally {
            _cat.endTimer("completeOpenTaskForLPN");
        }
    }

    /**
     * Merges the open and held tasks for an entry into the working task list, loading the work
     * order's locations first when none are given. New tasks are appended after existing ones and
     * tasks already present (by equals) are skipped, so getNextTask can keep walking forward. The
     * task list must be non-null, since its size is read directly.
     */
    private void loadTasksForWorkOrder(Inventory inv,
            String sOverridenLocationId,
            YFS_Ship_Node oNode,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Work_Order_Activity_Dtl activityDtl,
            List oLocationList,
            List oTaskList) {

        if (YFCObject.isVoid(oLocationList)) {
            loadLocationsForWorkOrder(inv, sOverridenLocationId, oWorkOrder, activityDtl, oLocationList);
        }

        List openTasks = getOpenAndHeldTasksForWorkOrder(inv, oNode, oEnv, oWorkOrder, oLocationList);
        if (oTaskList.size() == 0) {
            oTaskList.addAll(openTasks);
        } else {
            if (!YFCObject.isVoid(openTasks) && openTasks.size() > 0) {
                // Add only those that are not already in the list.
                for (int i = 0; i < openTasks.size(); i++) {
                    YFS_Task oTask = (YFS_Task) openTasks.get(i);
                    if (!oTaskList.contains(oTask)) {
                        if (YFCLogUtil.isVerboseEnabled()) {
                        }

                        oTaskList.add(oTask);
                    }
                }
            }
        }

    }

    /**
     * A task counts as existing when one row matches the where clause built from the new task's
     * fields.
     */
    private boolean isTaskAlreadyExisting(YFS_Task oTask, YFSContext oEnv) {
        PLTQueryBuilder sWhere = getWhereClauseForTask(oTask);
        YFS_Task oExistingTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv,
                sWhere);
        return (oExistingTask != null);
    }

    /**
     * Builds an AND of equality conditions on organization code, enterprise key, source and target
     * location and source LPN type and number, all taken from the given task.
     */
    PLTQueryBuilder getWhereClauseForTask(YFS_Task oTask) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ORGANIZATION_CODE", "=",
                oTask.getOrganization_Code());
        builder.appendAND();
        builder.appendString("ENTERPRISE_KEY", "=",
                oTask.getEnterprise_Key());
        builder.appendAND();
        builder.appendString("SOURCE_LOCATION_ID", "=",
                oTask.getSource_Location_Id());
        builder.appendAND();
        builder.appendString("TARGET_LOCATION_ID", "=",
                oTask.getTarget_Location_Id());
        builder.appendAND();
        builder.appendString("SOURCE_LPN_TYPE", "=",
                oTask.getSource_LPN_Type());
        builder.appendAND();
        builder.appendString("SOURCE_LPN_NO", "=",
                oTask.getSource_LPN_No());
        return builder;
    }

    /**
     * Collects distinct location ids in this order: the overriding location, the confirmed
     * detail's location, then each detail location of every activity on the work order. Void ids
     * and repeats are skipped.
     */
    private void loadLocationsForWorkOrder(Inventory oInv,
            String sOverridenLocationId,
            YFS_Work_Order oWorkOrder,
            YFS_Work_Order_Activity_Dtl activityDtl,
            List oLocationList) {
        oLocationList = new ArrayList();
        if (!YFCObject.isVoid(sOverridenLocationId)) {
            oLocationList.add(sOverridenLocationId);
        }

        String sActivityLocationId = activityDtl.getActivity_Location_Id();
        if (!YFCObject.isVoid(sActivityLocationId) &&
                !oLocationList.contains(sActivityLocationId)) {
            oLocationList.add(sActivityLocationId);
        }
        List oActivityList = oWorkOrder.getWorkOrderActivityList();
        for (int i = 0; i < oActivityList.size(); i++) {
            YFS_Work_Order_Activity oActivity = (YFS_Work_Order_Activity) oActivityList.get(i);

            List oActivityDtlList = oActivity.getWork_Order_Activity_DtlList();
            for (int j = 0; j < oActivityDtlList.size(); j++) {
                YFS_Work_Order_Activity_Dtl oActivityDtl = (YFS_Work_Order_Activity_Dtl) oActivityDtlList.get(j);
                if (YFCObject.isVoid(oActivityDtl.getActivity_Location_Id()) ||
                        oLocationList.contains(oActivityDtl.getActivity_Location_Id())) {
                    continue;
                }
                oLocationList.add(oActivityDtl.getActivity_Location_Id());
            }
        }
    }

    /**
     * Completes tasks against each detail line. It takes tasks in list order, and for each task
     * walks the lines that fit it. Each line's TaskQuantity records what earlier tasks already
     * brought, so a line is never asked for more than its Quantity. Example: a line of 6 with
     * TaskQuantity 2 and 10 available at the task source moves 4. It returns the total moved
     * across all tasks.
     */
    private double completeTasksForDtlItems(Inventory oInv,
            YFCElement detailElem,
            double dQuantityNeeded,
            YFS_Work_Order oWorkOrder,
            YFSContext oEnv,
            YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl,
            List oLocationList,
            List oTaskList) {
        double dTotalTaskCompletedQty = 0;

        // Match the open tasks against the detail inventory
        YFS_Task oTask = null;
        // The loop ends when the need is met or no later eligible task remains. getNextTask always
        // moves past the previous task, so each task is visited at most once in this pass.
        while (dQuantityNeeded > 0.0 &&
                !YFCObject.isVoid(oTask = getNextTask(oTask, oTaskList))) {
            for (Iterator j = detailElem.getChildren();
                    j.hasNext() &&
                            oTask.getQuantity() > 0.0 &&
                            dQuantityNeeded > 0.0;) {
                YFCElement inventoryElem = (YFCElement) j.next();
                if (!isTaskForSameOrAnyInventory(oTask, inventoryElem)) {
                    continue;
                }
                double dCompletedQty = inventoryElem.getDoubleAttribute(
                        "TaskQuantity", 0.0);
                double dQtyRequiredToMove = inventoryElem.getDoubleAttribute("Quantity");
                if (dQtyRequiredToMove - dCompletedQty > 0.0) {
                    double dQtyToMove = getMovableDtlQtyForTask(
                            oInv,
                            oTask,
                            inventoryElem,
                            oWorkOrder,
                            oEnv);
                    dQtyToMove = Math.min(dQtyRequiredToMove - dCompletedQty,
                            dQtyToMove);

                    double dQtyMoved = completeTaskForQty(
                            oInv, // inventory without breakup
                            oTask,
                            dQtyToMove,
                            inventoryElem,
                            oNode,
                            oEnv,
                            oWorkOrder,
                            activityDtl,
                            oLocationList,
                            oTaskList);

                    inventoryElem.setDoubleAttribute("TaskQuantity",
                            dCompletedQty + dQtyMoved);
                    dTotalTaskCompletedQty += dQtyMoved;
                    dQuantityNeeded -= dQtyMoved;
                }
            }
        }

        return dTotalTaskCompletedQty;
    }

    /**
     * Returns the first task after the given one that still has quantity and is in status 1100 or
     * 1400. It starts from the top of the list when the given task is null or not in the list, and
     * returns null for a void or empty list or when nothing further qualifies.
     */
    private YFS_Task getNextTask(YFS_Task oInTask, List oTaskList) {
        if (YFCObject.isVoid(oTaskList) || oTaskList.size() == 0)
            return null;
        int index = -1;
        if (!YFCObject.isVoid(oInTask)) {
            if (YFCLogUtil.isVerboseEnabled()) {
            }

            index = oTaskList.indexOf(oInTask);
            if (index < 0) {
                index = -1;
            }
        }

        index++;

        for (; index < oTaskList.size(); index++) {
            YFS_Task oTask = (YFS_Task) oTaskList.get(index);
            if (oTask.getQuantity() > 0.0 &&
                    (YFCObject.equals(oTask.getTask_Status(), "1100") ||
                            YFCObject.equals(oTask.getTask_Status(), "1400")))
            {
                if (YFCLogUtil.isVerboseEnabled()) {
                }
                return oTask;
            }
        }

        return null;
    }

    /**
     * A task fits a detail line unless a real value on both sides conflicts. The check covers the
     * ship-by date (the task's high date means none), the tag number and the serial number, so a
     * task with no tag or serial fits any line.
     */
    private boolean isTaskForSameOrAnyInventory(YFS_Task oTask, YFCElement inventoryElem) {
        String sShipByDate = inventoryElem.getAttribute("ShipByDate");
        if (!YFCObject.isVoid(sShipByDate) &&
                !YFCObject.equals(oTask.getShip_By_Date(), YDate.getHighDate()) &&
                !YFCObject.equals((YFCDate) oTask.getShip_By_Date(),
                        (YFCDate) YDate.getYFCDate(sShipByDate))) {
            return false;
        }

        // if the input tag is filled, task tag should either be void or same
        // as inputTag
        // If both the input tag and task tag are void, then its ok.

        YFCElement tagDtlElem = inventoryElem.getChildElement("TagDetail");
        String sTagNumber = "";
        if (!YFCObject.isVoid(tagDtlElem)) {
            sTagNumber = tagDtlElem.getAttribute("TagNumber");
        }
        if (!YFCObject.isVoid(sTagNumber) && !YFCObject.isVoid(oTask.getTag_Number()) &&
                !YFCObject.equals(oTask.getTag_Number(), sTagNumber)) {
            return false;
        }

        // same rule for the serial no
        YFCElement serialDtlElem = inventoryElem.getChildElement("SerialDetail");
        String sSerialNo = "";
        if (!YFCObject.isVoid(serialDtlElem)) {
            sSerialNo = serialDtlElem.getAttribute("SerialNo");
        }
        if (!YFCObject.isVoid(sSerialNo) &&
                !YFCObject.isVoid(oTask.getSerial_No()) &&
                !YFCObject.equals(oTask.getSerial_No(), sSerialNo)) {
            return false;
        }

        return true;
    }

    /**
     * Completes one task in status 1100 or 1400 toward the activity detail's location and LPN,
     * with the detail line's ship-by date, tag and serial when given. It returns the quantity
     * completed, and 0 for a task in any other status. A task that fits within the quantity to
     * move is completed whole; a larger task is completed only for that quantity and the task list
     * is reloaded.
     */
    private double completeTaskForQty(Inventory oInv, // inventory without
                                                        // breakup
            YFS_Task anOpenTask,
            double dQtyToMove,
            YFCElement detailElem, // detail element for inv with tag/serial
            YFS_Ship_Node oNode,
            YFSContext oEnv,
            YFS_Work_Order oWorkOrder,
            YFS_Work_Order_Activity_Dtl activityDtl,
            List oLocationList,
            List oTaskList) {
        double dQtyCompleted = 0;
        if (YFCObject.equals(anOpenTask.getTask_Status(), "1100") ||
                YFCObject.equals(anOpenTask.getTask_Status(), "1400")) {
            YFCDocument docTask = YFCDocument
                    .createDocument(YFS_TaskDBHome.getInstance().getXMLName());
            docTask.getDocumentElement().setAttribute("TaskKey", anOpenTask.getTask_Key());
            if (!YFCObject.isVoid(activityDtl.getActivity_Location_Id())) {
                docTask.getDocumentElement().setAttribute("TargetLocationId", activityDtl.getActivity_Location_Id());
            }
            if (!YFCObject.isVoid(activityDtl.getLPN_No())) {
                docTask.getDocumentElement().setAttribute("TargetLPNNo", activityDtl.getLPN_No());
                docTask.getDocumentElement().setAttribute("TargetLPNType", activityDtl.getLPN_Type());
            }
            if (!YFCObject.isVoid(detailElem)) {
                if (!YFCObject.isVoid(detailElem.getAttribute("ShipByDate"))) {
                    YFCElement inventoryElem = docTask.getDocumentElement().getChildElement("Inventory", true);
                    inventoryElem.setAttribute("ShipByDate", detailElem.getAttribute("ShipByDate"));
                }
                YFCElement tagDtlElem = detailElem.getChildElement("TagDetail");
                if (!YFCObject.isVoid(tagDtlElem)) {
                    YFCElement inventoryElem = docTask.getDocumentElement().getChildElement("Inventory", true);
                    YFCElement tagAttrsElem = inventoryElem.createChild("TagAttributes");
                    tagAttrsElem.setAttributes(tagDtlElem.getAttributes());

                    VASItemUtils.setExtnTagAttributes(tagDtlElem, tagAttrsElem);
                }
                YFCElement serialDtlElem = detailElem.getChildElement("SerialDetail");
                if (!YFCObject.isVoid(serialDtlElem)) {
                    YFCElement inventoryElem = docTask.getDocumentElement().getChildElement("Inventory", true);
                    YFCElement serialNoDtlsElem = inventoryElem.createChild("SerialNumberDetails");
                    YFCElement serialNoDtlElem = serialNoDtlsElem.createChild("SerialNumberDetail");
                    serialNoDtlElem.setAttributes(serialDtlElem.getAttributes());
                }
            } else {
                // serial no can also be specified on the inventory
                String sSerialNo = oInv.getSerial_No();
                if (!YFCObject.isVoid(sSerialNo)) {
                    YFCElement inventoryElem = docTask.getDocumentElement().getChildElement("Inventory", true);
                    YFCElement serialNoDtlsElem = inventoryElem.createChild("SerialNumberDetails");
                    YFCElement serialNoDtlElem = serialNoDtlsElem.createChild("SerialNumberDetail");
                    serialNoDtlElem.setAttribute("SerialNo", anOpenTask.getSerial_No());
                }
            }

            // Whole completion case. Example: a task of 4 with 6 to move completes the full task;
            // the returned quantity is the task's quantity as read after the completion call.
            if (anOpenTask.getQuantity() <= dQtyToMove) {
                if (YFCObject.isVoid(anOpenTask.getAssigned_To_User_Id())) {
                    String sUserId =
                            oEnv.getUserId();
                    docTask.getDocumentElement().setAttribute ("AssignedToUserId", sUserId);
                }

                if (YFCLogUtil.isVerboseEnabled()) {
                    
                }
                anOpenTask.registerTaskCompletion(docTask.getDocumentElement());

                dQtyToMove -= anOpenTask.getQuantity();
                dQtyCompleted = anOpenTask.getQuantity();
            } else {
                // The task holds more than the quantity to move,
                // so complete it only for the quantity to move.

                YFCElement elemInv = docTask.getDocumentElement().getChildElement("Inventory", true);
                elemInv.setDoubleAttribute("Quantity", dQtyToMove);

                if (YFCObject.isVoid(anOpenTask.getAssigned_To_User_Id())) {
                    String sUserId =
                            oEnv.getUserId();
                    docTask.getDocumentElement().setAttribute
                            ("AssignedToUserId", sUserId);
                }

                if (YFCLogUtil.isVerboseEnabled()) {
                    
                }
                anOpenTask.registerTaskCompletion(docTask.getDocumentElement());

                // reload the tasks of the work order to pick up tasks
                // created by the partial completion.
                loadTasksForWorkOrder(oInv,
                        null,
                        oNode,
                        oEnv,
                        oWorkOrder,
                        activityDtl,
                        oLocationList,
                        oTaskList);
                dQtyCompleted = dQtyToMove;
                dQtyToMove = 0.0;
            }
        }

        return dQtyCompleted;
    }

    /**
     * Brings the quantity needed to the activity location by completing tasks, and returns what is
     * still missing, never below zero. Tasks are loaded into a new list, so each call starts from
     * fresh task data. Detail lines are served first. Generic completion of the remainder is
     * skipped when the lines cover the whole need. Example: need 10, lines of 4 with 3 completed
     * leave 7, generic tasks complete 5, so 2 is returned.
     */
    private double completeOpenTasks(Inventory inv,
            String sLocationId,
            YFCElement detailElem,
            double quantityNeeded,
            YFS_Work_Order oWorkOrder,
            YFSContext oEnv,
            YFS_Ship_Node oNode,
            YFS_Work_Order_Activity_Dtl activityDtl,
            List oLocationList,
            List oTaskList) {

        oTaskList = new ArrayList();
        loadTasksForWorkOrder(inv, sLocationId, oNode, oEnv, oWorkOrder, activityDtl, oLocationList, oTaskList);
        // With no open or held tasks, nothing is brought and the full need is returned to
        // adjustLocationInventory for the move steps.
        if (oTaskList == null || oTaskList.size() == 0)
            return quantityNeeded;

        double dTotalTaskCompletedQty = 0;

        boolean bHasNonTagged = true;

        if (!YFCObject.isVoid(detailElem)) {
            // Detail lines are served only when the detail element carries a positive Quantity,
            // which getComponentDtlElemForEntity sets from the total of the lines.
            if (detailElem.getDoubleAttribute("Quantity") > 0) {
                if (YFCObject.equals(detailElem.getDoubleAttribute("Quantity"),
                        quantityNeeded))
                // The whole quantity is covered by the detail elements
                {
                    bHasNonTagged = false;
                }
                dTotalTaskCompletedQty = completeTasksForDtlItems(
                        inv, // inventory without breakup
                        detailElem,
                        detailElem.getDoubleAttribute("Quantity"),
                        oWorkOrder,
                        oEnv,
                        oNode,
                        activityDtl,
                        oLocationList,
                        oTaskList);
                quantityNeeded =
                        quantityNeeded - dTotalTaskCompletedQty;
            }
        }

        if (!bHasNonTagged)
            return quantityNeeded;

        YFS_Task anOpenTask = null;
        // Complete the generic tasks for the remaining qty, no other criteria
        // other than the location.
        while (quantityNeeded >
                0.0 && !YFCObject.isVoid(anOpenTask = getNextTask(anOpenTask, oTaskList))) {
            quantityNeeded -= completeTaskForQty(
                    inv, // inventory without breakup
                    anOpenTask,
                    quantityNeeded,
                    null, // inventory has already been considered
                    oNode,
                    oEnv,
                    oWorkOrder,
                    activityDtl,
                    oLocationList,
                    oTaskList);
        }

        // A completed task can bring more than was needed, which makes the remainder negative; it
        // is clamped to zero so callers never see a negative shortfall.
        if (quantityNeeded < 0.0) {
            quantityNeeded = 0.0;
        }

        return quantityNeeded;
    }

    /**
     * Location tracking follows the ship node's DCM real-time integration flag: only the value "Y"
     * turns on location inventory, LPN handling, task completion and move tasks.
     */
    private boolean isActivityLocationMandatory(YFS_Ship_Node oNode) {
        return YFCObject.equals(oNode.getDcm_Integration_Real_Time(), "Y");
    }

}
