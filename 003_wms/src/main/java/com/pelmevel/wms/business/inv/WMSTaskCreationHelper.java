/*
 * Queues tasks for one ship node in memory during a transaction and then writes them to the
 * database in one pass. getInstance registers the helper as a transaction singleton in the WMS
 * transaction cache. Callers add tasks with addTask or addTasks, which also record their locations
 * and update an in-memory location inventory tree. While they choose further tasks, the pend-in
 * and pend-out queries read that tree, so allocation decisions count tasks that are not yet saved.
 * createAllTasks then locks locations, consolidates, splits, runs the before-create user exit,
 * allocates, creates each task and removes the cache's transaction singletons. The bAllocate flag
 * is read both when tasks are added and when they are created, so setRequireAllocation must be
 * called before addTask to take effect consistently.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskCollectionAttributeHolder;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationInventoryTree;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.task.WMSTaskConsolidator;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.em.server.YCPReleaseTaskUtil;
import com.pelmevel.ycp.japi.ue.YCPBeforeCreateTaskUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.api.YSCUserExitProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * This class is used to create Tasks during the creation of a task reservation
 * operation. Instances of this objects are initialized in memory and then
 * addTask() is called for each task that will be created in the DB. The
 * createAllTasks() method caused these tasks to be created in the database
 */

public class WMSTaskCreationHelper {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskCreationHelper.class);

    /**
     * Transaction cache of the current context; replaced together with _oEnv and the allocation
     * manager whenever initContext sees a different context object.
     */
    private WMSTransactionCache _cache;
    private YFSContext _oEnv;
    /**
     * Private so that only getInstance creates helpers, which guarantees each new one is
     * registered in the transaction cache.
     */
    private WMSTaskCreationHelper(YFSContext oEnv, String sShipNode) {
        init(oEnv, sShipNode);
    }

    /**
     * Starts with an empty task list and an empty sorted location set; the inventory tree is built
     * lazily on first use.
     */
    private void init(YFSContext oEnv, String sShipNode) {
        initContext(oEnv);
        sNode = sShipNode;
        oAllTaskList = new ArrayList();
        oLocationSet = new TreeSet();
        oTaskMgr = YSCFactory.getInstance().getTaskManagerImpl();
    }


    private void initContext(YFSContext oEnv) {
        // Compares object identity, not equality, so passing the same context again keeps the
        // existing cache and allocation manager untouched.
        if (this._oEnv != oEnv) {
            if (this._oEnv != null) {
                cat.warn("Reinitializing Context! It should have been cleanup by now!");
            }
            _oEnv = oEnv;
            _cache = WMSFactory.getInstance().getCache(oEnv);
            // A new allocation manager is bound to the new context, because the old one would
            // still use the previous context.
            _oAllocMgr = new WMSAllocationManager(oEnv);
        }
    }

    /**
     * Returns the instance registered in the transaction cache. If one already
     * exists for the same ship node, no new instance is created.
     *
     * @param oEnv YFSContext
     * @param sShipNode ship node
     * @return WMSTaskCreationHelper
     */
    static public WMSTaskCreationHelper getInstance(YFSContext oEnv, String sShipNode) {
        // A void ship node is rejected with WMS00054 before the cache is consulted.
        if (YFCObject.isVoid(sShipNode)) {
            YFCException ex = new YFCException("WMS00054");
            throw ex;
        }
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
        // The singleton is keyed by class, so each transaction cache holds at most one helper,
        // whatever its ship node.
        WMSTaskCreationHelper tch = (WMSTaskCreationHelper) cache.getTransactionSingleton(WMSTaskCreationHelper.class);
        if (tch != null && !YFCObject.equals(tch.getShipNode(), sShipNode)) {
            // Queued tasks for the other node would otherwise be silently discarded or mixed with
            // this node's tasks, so the call fails instead.
            if (tch.getAllTasksList().size() > 0) {
                YFCException ex = new YFCException("Thread is being used for creating tasks in a different ship node " + tch.getShipNode());
                throw ex;
            }
            // no pending tasks for the other ship node, so the stale instance can be discarded
            cache.removeTransactionSingleton(WMSTaskCreationHelper.class);
            tch = null;
        }

        if (tch == null) {
            cat.debug("Instance of tch was null.");
            tch = new WMSTaskCreationHelper(oEnv, sShipNode);
            cache.registerTransactionSingleton(WMSTaskCreationHelper.class, tch);
        } else {
            // A reused helper may be handed a different context object than the one it was created
            // with, so its context-bound members are refreshed.
            tch.initContext(oEnv);
        }
        if (cat.isDebugEnabled()) cat.debug(
                "No of tasks already in memory to be created = " + tch.getAllTasksList().size());
        return tch;
    }

    public YFSContext getContext() {
        return this._oEnv;
    }

    public WMSTransactionCache getCache() {
        if (_cache == null)
            _cache = WMSFactory.getInstance().getCache(getContext());
        return _cache;
    }


    public String getShipNode() {
        return sNode;
    }

    /**
     * Lazy creation guards against a null list, so callers can always add to or iterate the
     * returned list.
     */
    public List getAllTasksList() {
        if (oAllTaskList == null) {
            oAllTaskList = new ArrayList();
        }
        return oAllTaskList;
    }

    /**
     * A TreeSet keeps the location ids unique and sorted, so lockAllLocations visits each location
     * once, in ascending id order.
     */
    public Set getLocationSet() {
        if (oLocationSet == null) {
            oLocationSet = new TreeSet();
        }
        return oLocationSet;
    }

    public WMSAllocationManager getAllocationManager() {
        if (_oAllocMgr == null)
            _oAllocMgr = new WMSAllocationManager(getContext());
        return _oAllocMgr;
    }

    public YCPTaskManagerInterface getTaskManagerImpl() {
        if (oTaskMgr == null)
            oTaskMgr = YSCFactory.getInstance().getTaskManagerImpl();
        return oTaskMgr;
    }

    /**
     * Built lazily for this helper's ship node; resetTaskList sets it back to null, so the next
     * call starts from an empty tree.
     */
    public WMSLocationInventoryTree getLocationInventoryTree() {
        if (oLocInvTree == null) {
            oLocInvTree = new WMSLocationInventoryTree(getShipNode());
            oLocInvTree.setContext(getContext());
            oLocInvTree.setShipNode(getShipNode());
        }
        return oLocInvTree;
    }

    /**
     * Read by updateLocationInventory when each task is added, by lockAllLocations, and by the
     * allocation step in createAllTasks.
     */
    public void setRequireAllocation(boolean bool) {
        bAllocate = bool;
    }

    /**
     * The tree is updated before the task joins the list, so later pend-quantity queries already
     * count this task.
     */
    public void addTask(YFS_Task oTask) {
        updateLocationInventory(oTask);
        getAllTasksList().add(oTask);
    }

    /**
     * Each element must be a YFS_Task; if a cast fails partway, the tasks before it stay queued.
     */
    public void addTasks(List oTaskList) {
        Iterator i = oTaskList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            this.addTask(oTask);
        }
    }

    /**
     * Drops the queued tasks, the recorded locations and the inventory tree, but leaves the
     * intermediate task list and the cache registration as they are.
     */
    public void resetTaskList() {
        getAllTasksList().clear();
        getLocationSet().clear();
        oLocInvTree = null;
    }

    /**
     * Causes tasks fully initialized in memory to be created in the database
     */
    public List createAllTasks() {
        // The finally block ends the timer and removes the cache's transaction singletons, this
        // helper among them, even on failure, so the next getInstance builds a fresh helper.
        try {
            cat.beginTimer("createAllTasks");
            YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), getShipNode());
            // Without draft status support, every recorded location is locked up front, before
            // consolidation changes the list.
            if (!oShipNode.isDraftStatusSupported()) lockAllLocations();
            if (cat.isDebugEnabled()) {
                cat.debug("Before consolidation:");
                Iterator oIter = getAllTasksList().iterator();
                while (oIter.hasNext()) {
                    YFS_Task t1 = (YFS_Task) oIter.next();
                    cat.debug("taskid " + t1.getTask_Id() + " quantity " + t1.getQuantity() + " targetLoc " + t1.getTarget_Location_Id() + " parenttaskid " + t1.getParent_Task_Id());
                    cat.debug("TaskId has parenttask set: " + (t1.getParentTask() != null));
                }
            }
            // Consolidation runs before splitting, so the splits are computed from the merged
            // quantities.
            consolidateTasks(getAllTasksList(), new WMSTaskConsolidator());
            if (cat.isDebugEnabled()) {
                cat.debug("After consolidation:");
                Iterator oIter = getAllTasksList().iterator();
                while (oIter.hasNext()) {
                    YFS_Task t1 = (YFS_Task) oIter.next();
                    cat.debug("taskid " + t1.getTask_Id() + " quantity " + t1.getQuantity() + " targetLoc " + t1.getTarget_Location_Id() + " parenttaskid " + t1.getParent_Task_Id());
                    cat.debug("TaskId has parenttask set: " + (t1.getParentTask() != null));
                }
            }

            // Split tasks are appended to the same list, so they also go through the lock
            // registration, user exit, allocation and creation below.
            splitPaperBasedBatchingRequiredTasks(getAllTasksList());

            if (!oShipNode.isDraftStatusSupported()) {
                WMSExecutionLockManger oExMngr = WMSExecutionLockManger.getInstance(getContext());
                Iterator j = getAllTasksList().iterator();
                while (j.hasNext()) {
                    YFS_Task oTask = (YFS_Task) j.next();
                    // Source locations were already locked by lockAllLocations, so each task is
                    // marked as not needing that lock again before its lock intent is registered.
                    oTask.setAttribute("bSourceLocationLockRequired", "N");
                    // we already have locked the locations needed for the above tasks
                    oExMngr.registerLockIntent(oTask);
                }
            }

            YCPReleaseTaskUtil.propogateInvShortageToTasksWithSameReference(getContext(), getAllTasksList());

            YFS_Task oTask = null;
            YFSEventManager oEventManager = new YFSEventManager();

            // Whether a TASK_CREATED event is needed is decided once and applied to every task.
            boolean bEventRequired = oEventManager.isRaiseEventReqd(getContext(), "CREATE_TASK", "TASK_CREATED");
            Iterator i = getAllTasksList().iterator();
            while (i.hasNext()) {
                oTask = (YFS_Task) i.next();
                oTask.setCreateTaskOnSuccessEventRequired(bEventRequired);
                // Summary tasks skip the user exit and allocation and are only created.
                if (!YFCObject.equals(oTask.getIs_Summary_Task(), "Y")) {

                    // The checkpoint records the task's attributes before the user exit, so
                    // hasAttributeChanged can tell afterward whether the exit changed TaskType; if
                    // it did, task type processing runs again for the new type.
                    oTask.createCheckPoint("BeforeCreateTaskUE");
                    // The returned reference replaces the loop variable, so a task the user exit
                    // changed is the one that gets allocated and created.
                    oTask = callBeforeCreateTaskUE(getContext(), oTask);
                    if (oTask.hasAttributeChanged("BeforeCreateTaskUE", "TaskType")) {
                        WMSMoveTaskManager oMgr = new WMSMoveTaskManager(getContext());
                        oMgr.doTaskTypeProcessing(oTask);
                    }

                    if (bAllocate) {
                        // Draft-capable nodes skip allocation here; the ALLOCATE_TASK agent is
                        // triggered for them after the loop.
                        if (!oShipNode.isDraftStatusSupported()) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("Going to allocate for task : " + oTask.getTask_Id());
                                cat.debug("LPN|ItemId|Uom|ProductClass|EnterpriseCode|InventoryStatus|SegmentType|Segment=>");
                                cat.debug(
                                        oTask.getSource_LPN_No() + "|" + oTask.getItem_Id() + "|" + oTask.getUnit_Of_Measure() + "|" + oTask.getProduct_Class() + "|" +
                                                oTask.getEnterprise_Key() + "|" + oTask.getInventory_Status() + "|" + oTask.getSegment_Type() + "|" +
                                                oTask.getSegment());
                            }
                            getAllocationManager().allocateLocationInventory(oTask);
                        }
                    }
                    oTask.createTask();
                } else {
                    oTask.createTask();
                }
            }
            // oTask holds the last task from the loop and is null only for an empty list; in that
            // case even a draft node takes the else branch. The agent is triggered with the last
            // task's node key.
            if (oShipNode.isDraftStatusSupported() && oTask != null) {
                YCPAgentTrigger.triggerAgents(getContext(), "ALLOCATE_TASK", "OrganizationCode", oTask.getNode_Key(), true);
            } else {
                YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(getContext(), getShipNode(), true);
            }
            // Returns the live list, which after consolidation and splitting can differ in size
            // and content from what was added.
            return getAllTasksList();
        } finally {
            cat.endTimer("createAllTasks");
            getCache().removeTransactionSingletons();
        }
    }

    /**
     * Without a configured user exit, the task is returned unchanged. Otherwise the task is
     * serialized through the template, passed to the exit, and the exit's output XML is read back
     * into the same task object. A YFSUserExitException is rethrown as a YFCException carrying the
     * exit's key.
     */
    public YFS_Task callBeforeCreateTaskUE(YFSContext env, YFS_Task oTask) {
        try {
            YCPBeforeCreateTaskUE ue = (YCPBeforeCreateTaskUE)env.getUserExit("ycp.ue.beforeCreateTask.class");
            if (ue != null) {
                YSCUserExitProxy proxy = (YSCUserExitProxy)ue;
                // YCP0053 is set as the error code the proxy reports by default for this exit.
                proxy.setDefaultErrorCode("YCP0053");
                YFCDocument template = getBeforeCreateTaskUEXMLTemplate();
                YFCDocument ueInpDoc = YFCDocument.createDocument();
                YFCElement taskElem = oTask.getXML(ueInpDoc, template.getDocumentElement());
                ueInpDoc.appendChild(taskElem);
                if (cat.isDebugEnabled()) {
                    cat.debug("Calling Before Create Task UE "+ueInpDoc.getDocumentElement());
                }
                Document ueOutXML = ue.beforeCreateTask(env.getEnvironment(), ueInpDoc.getDocument());
                oTask.readXML(YFCDocument.getDocumentFor(ueOutXML).getDocumentElement());
            }
            return oTask;
        } catch (YFSUserExitException e) {
            YFCException ex = new YFCException(e, e.getMessage());
            ex.setAttribute("UserExit: ", "ycp.ue.beforeCreateTask.class");
            throw ex;
        }
    }

    /**
     * Parses on every call a fixed template listing the Task, Inventory, TagAttributes and
     * TaskReferences attributes that getXML writes for the user exit; parse and IO errors are
     * rethrown as YFCException.
     */
    private YFCDocument getBeforeCreateTaskUEXMLTemplate() {
        YFCDocument template = null;
        if (template == null) {
            try {
                template = YFCDocument.parse(
                        "<Task SuggestedLPNNo=\"\" AssignedToUserId=\"\" EnterpriseKey=\""
                                + "\" EquipmentId=\"\" ExceptionHold=\"\" FinishNoLaterThan=\""
                                + "\" HoldReasonCode=\"\" HoldReasonText=\"\" OrganizationCode=\""
                                + "\" SourceAisle=\"\" SourceLocationId=\"\" SourceSortSequence=\""
                                + "\" SourceZoneId=\"\" StartNoEarlierThan=\"\" TargetAisle=\""
                                + "\" TargetLocationId=\"\" TargetSortSequence=\"\" TargetZoneId=\""
                                + "\" TaskId=\"\" TaskKey=\"\" TaskPriority=\"\" TaskStatus=\""
                                + "\" TaskType=\"\"><Inventory InventoryStatus=\"\" ItemId=\""
                                + "\" ProductClass=\"\" Quantity=\"\" ReceiptHeaderKey=\""
                                + "\" Segment=\"\" SegmentType=\"\" SerialNo=\""
                                + "\" ShipByDate=\"\" UnitOfMeasure=\"\"><TagAttributes BatchNo=\""
                                + "\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\""
                                + "\" LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\""
                                + "\" RevisionNo=\"\"><Extn/></TagAttributes></Inventory><TaskReferences BatchNo=\""
                                + "\" BolNo=\"\" ContainerNo=\"\" DocumentType=\"\" LoadNo=\"\" "
                                + "ManifestNo=\"\" OrderHeaderKey=\"\" OrderLineKey=\"\" OrderNo=\"\" "
                                + "OrderReleaseKey=\"\" PrimeLineNo=\"\" ReleaseNo=\"\" "
                                + "Scac=\"\" ShipmentContainerKey=\"\" ShipmentKey=\"\" ShipmentLineKey=\"\" ShipmentNo=\"\" "
                                + "SubLineNo=\"\" TrailerNo=\"\" WaveNo=\"\"/></Task>");
            } catch (SAXException sExcp) {
                throw new YFCException(sExcp);
            } catch (IOException iExcp) {
                throw new YFCException(iExcp);
            }
        }
        return template;
    }

    private void updateTaskQtyToZoneSplitConstraint(YFS_Task oTask) {
        if (oTask.isSummaryTask()) {
            return;
        }

        if (YFCObject.equals(oTask.getActivity_Group_Id(), "PUTAWAY")) {
            return;
        }

        if (!oTask.isItemLevel()) {
            return;
        }

        if (YFCObject.isVoid(oTask.getSource_Location_Id())) {
            return;
        }

        double taskQty = oTask.getQuantity();
        if (taskQty <= 0.0) {
            return;
        }

        YFS_Location oLocn = this.getCache().getLocation(this.getContext(), "", oTask.getSource_Location_Id(), oTask.getNode_Key(), true);
        YFS_Zone oZone = oLocn.getZone();
        String sSplitUom = oZone.getSplit_Uom();
        if (YFCObject.isVoid(sSplitUom)) {
            return;
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Zone %s stores products in muliples of %s", oZone.getZone_Id(), sSplitUom);
        }

        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), oTask.getNode_Key(), oTask.getEnterprise_Key(), oTask.getItem_Id(), oTask.getUnit_Of_Measure(), "", "");
        List oItemUomList = oItem.getItem_UOMList();

        YFS_Item_UOM oItemUom = null;
        Iterator iter = oItemUomList.iterator();
        while (iter.hasNext()) {
            YFS_Item_UOM itemUom = (YFS_Item_UOM) iter.next();
            if (YFCObject.equals(itemUom.getUom(), sSplitUom)) {
                oItemUom = itemUom;
                break;
            }
        }

        if (YFCObject.isNull(oItemUom)) {
            return;
        }

        double dSplitUomQty = oItemUom.getQuantity();
        double dQtyOut = 0.0;

        double remainder = taskQty % dSplitUomQty;
        if (cat.isDebugEnabled()) {
            cat.debug("Task qty is " + taskQty + " and item uom qty is " + dSplitUomQty);
        }

        if (remainder > 0.0) {
            dQtyOut = dSplitUomQty - remainder;
        }

        oTask.setQuantity(oTask.getQuantity() + dQtyOut);
        oTask.setAttribute("UOMQuantity", new Double(dSplitUomQty));
    }

    /**
     * Only non-summary, item-level tasks pass, and only when their task type requires batching, is
     * executed on Ticket, and has a batch rule whose equipment type has a largest location
     * capacity. Tasks that already fit, or that have no positive volume, are left whole. Tasks too
     * large are cut into pieces sized to one such location.
     */
    private void splitPaperBasedBatchingRequiredTasks(List taskList) {
        List splitTasksAdded = new ArrayList();
        Iterator iter = taskList.iterator();
        while (iter.hasNext()) {
            YFS_Task task = (YFS_Task) iter.next();

            if (task.isSummaryTask()) {
                continue;
            }

            if (!requiresBatching(task)) {
                continue;
            }

            if (!task.isItemLevel()) {
                continue;
            }

            if (!isPaperBased(task)) {
                continue;
            }

            YFS_Batch_Rule batchRule = getBatchRule(task);
            if (YFCObject.isNull(batchRule)) {
                continue;
            }

            YFS_Equipment_Type equipmentType = batchRule.getEquipmentType();
            if (YFCObject.isNull(equipmentType)) {
                continue;
            }

            YCPCapacity locationCapacity = equipmentType.getLargestLocationCapacity();
            if (YFCObject.isNull(locationCapacity)) {
                cat.debug("Location not configured for task equipment type");
                continue;
            }

            YCPDimension taskDimension = task.getTaskDimensions();

            cat.debug("Location Capacity:" + locationCapacity.getVolume());
            cat.debug("Task volume: " + taskDimension.getVolume());

            if (taskDimension.getVolume() <= 0.0 || getCapacityUtilClass().canFit(locationCapacity, taskDimension)) {
                continue;
            }

            // A one-unit clone gives the per-unit dimensions; if even one unit cannot fit,
            // splitting cannot help and the task is left whole.
            YFS_Task o = (YFS_Task) task.clone();
            o.setQuantity(1.0);
            YCPDimension oneUnitDimension = o.getTaskDimensions();

            cat.debug("One Unit Task volume: " + oneUnitDimension.getVolume());

            if (!getCapacityUtilClass().canFit(locationCapacity, oneUnitDimension)) {
                cat.debug("not even one can fit.");
                continue;
            }

            // The quantity is truncated to an int, so any fractional part is left out of the split
            // arithmetic.
            int actualTaskQty = (int)task.getQuantity();
            int numUnitsPerLocnAsPerVol = (int) (locationCapacity.getVolume() / oneUnitDimension.getVolume());
            // With a zero unit weight, the double division gives Infinity, which casts to
            // Integer.MAX_VALUE, so weight then places no limit.
            int numUnitsPerLocnAsPerWt = (int) (locationCapacity.getMax_Weight() / oneUnitDimension.getWeight());

            // The tighter of the two limits wins; for example a volume of 100 with 8 per unit
            // gives 12, a max weight of 50 with 5 per unit gives 10, so 10 units fit.
            int numUnitsPerLocation = Math.min(numUnitsPerLocnAsPerVol, numUnitsPerLocnAsPerWt);

            int qtyPerTask = numUnitsPerLocation;
            int numOfUoms, uomQty = 0;

            // When a UOMQuantity attribute is present, each piece is a whole number of UOMs. With
            // 10 units per location and a UOM of 4, a piece is 2 × 4 = 8. With a UOM of 12, which
            // exceeds 10, a piece is one UOM of 12.
            Double oUomQty = (Double)task.getAttribute("UOMQuantity");
            if (oUomQty != null) {
                uomQty = (int)oUomQty.doubleValue();
                if (uomQty >= numUnitsPerLocation) {
                    qtyPerTask = uomQty;
                } else {
                    numOfUoms = numUnitsPerLocation / uomQty;
                    qtyPerTask = numOfUoms * uomQty;
                }
            }

            // With 30 units and 8 per piece, this gives 3 full pieces and a remainder of 30 − 24 =
            // 6.
            int numOfTasks = actualTaskQty / qtyPerTask;

            int remQty = actualTaskQty - numOfTasks * qtyPerTask;

            splitTasksAdded.addAll(createSplitTasks(task, numOfTasks, qtyPerTask, remQty));
        }

        // New tasks are added only after the loop, because adding to the list while its iterator
        // is live would throw ConcurrentModificationException.
        taskList.addAll(splitTasksAdded);
    }

    /**
     * The original task becomes the first piece at qtyPerTask. numOfSplits − 1 clones follow, each
     * with a new task id, plus one more clone for any remainder. For 30 units in pieces of 8 with
     * remainder 6, the original holds 8, two clones hold 8 each and one clone holds 6. Only the
     * clones are returned, because the original is already in the list.
     */
    private List createSplitTasks(YFS_Task oActualTask, int numOfSplits, int qtyPerTask, int remQty) {
        List oList = new ArrayList();
        oActualTask.setQuantity(qtyPerTask);
        for (int i = 0; i < numOfSplits - 1; i++) {
            YFS_Task ob = (YFS_Task) oActualTask.clone();
            ob.setTask_Id(ob.generateTaskId());
            oList.add(ob);
        }
        if (remQty > 0) {
            YFS_Task ob= (YFS_Task) oActualTask.clone();
            ob.setTask_Id(ob.generateTaskId());
            ob.setQuantity(remQty);
            oList.add(ob);
        }

        if (cat.isDebugEnabled()) {
            // The count adds one for the original task, which is not in oList.
            cat.debug("Batching required Task "+oActualTask.getTask_Id()+" splitted into "+(oList.size() + 1)+" tasks.");
            cat.debug(" Task Id: "+oActualTask.getTask_Id()+" Task Quantity: "+oActualTask.getQuantity());
            Iterator itr = oList.iterator();
            while (itr.hasNext()) {
                YFS_Task task = (YFS_Task) itr.next();
                cat.debug(" Task Id: "+task.getTask_Id()+" Task Quantity: "+task.getQuantity());
            }
        }

        return oList;
    }

    private boolean requiresBatching(YFS_Task oTask) {
        YFS_Task_Type taskType = oTask.getTaskType();
        // Batching is required only when the task type's Batch_Required flag is exactly "Y".
        return YFCObject.equals(taskType.getBatch_Required(), "Y");
    }

    private boolean isPaperBased(YFS_Task oTask) {
        YFS_Task_Type taskType = oTask.getTaskType();
        // A task counts as paper-based when its task type's execution device is "Ticket".
        return YFCObject.equals(taskType.getExecution_Device(), "Ticket");
    }

    private YFS_Batch_Rule getBatchRule(YFS_Task oTask) {
        YFS_Task_Type taskType = oTask.getTaskType();
        return taskType.getBatchRule();
    }

    private WMSCapacityUtil getCapacityUtilClass() {
        return WMSCapacityUtil.getInstance();
    }

    /**
     * The pending volume comes only from the in-memory tree, so it reflects tasks queued in this
     * helper.
     */
    public double getPendInVolume(YFS_Location oLocation) {
        return getLocationInventoryTree().getPendInVolume(oLocation);
    }

    public double getPendInWeight(YFS_Location oLocation) {
        return getLocationInventoryTree().getPendInWeight(oLocation);
    }

    /**
     * Updates dPendIn and dPendOut quantities in the oInvStruct objects
     *
     * @param oInvStruct WMSInventoryStruct
     */
    public void setPendQty(WMSInventoryStruct oInvStruct) {
        YFS_Task oTask = getTaskObject(oInvStruct);

        WMSLocationInventoryTree lvb = getLocationInventoryTree().getLastVisitedBranch(oTask,
                oInvStruct.sLocationId);
        double memoryPendIn = (lvb != null) ? lvb.getNode().getPendIn() : 0.0;
        oInvStruct.dPendInQty += memoryPendIn;

        double memoryPendOut = (lvb != null) ? lvb.getNode().getPendOut() : 0.0;
        oInvStruct.dPendOutQty += memoryPendOut;
    }


    public void setPendInQty(WMSInventoryStruct oInvStruct) {
        // Adds the in-memory pend-in for the struct's inventory to whatever pend-in the struct
        // already carries.
        YFS_Task oTask = getTaskObject(oInvStruct);

        double dPendInQty = getPendInQty(oTask, oInvStruct.sLocationId);
        if (cat.isDebugEnabled()) {
            cat.debug("Memory PendIn: " + dPendInQty);
        }
        oInvStruct.dPendInQty += dPendInQty;
    }

    public void setPendOutQty(WMSInventoryStruct oInvStruct) {
        YFS_Task oTask = getTaskObject(oInvStruct);
        double dPendOutQty = getPendOutQty(oTask, oInvStruct.sLocationId);
        oInvStruct.dPendOutQty += dPendOutQty;
    }

    public double getPendInQty(YFS_Task oTask, String sLocationId) {
        // The boolean tells the tree whether to return pending inbound (true) or outbound (false)
        // quantity.
        return getPendQty(oTask, true, sLocationId);
    }

    public double getPendOutQty(YFS_Task oTask, String sLocationId) {
        return getPendQty(oTask, false, sLocationId);
    }

    /**
     * An entry without an LPN is always allocatable. An LPN already in the tree's pending set is
     * refused outright. When an item is also given, the LPN is refused once in-memory pend-out
     * plus the struct's own pend-out exceeds its quantity; for example 7 + 4 = 11 exceeds 10.
     */
    public boolean isLPNAllocatable(WMSInventoryStruct oInvStruct) {
        String sLPN = oInvStruct.sLPN;
        boolean isSKU = !YFCObject.isVoid(oInvStruct.sItemId);
        boolean isLPN = !YFCObject.isVoid(sLPN);
        if (cat.isDebugEnabled()) {
            cat.debug("isSKU|isLPN: " + isSKU + "|" + isLPN);
        }
        if (!isLPN) {
            return true;
        }
        if (getLocationInventoryTree().getLPNPendSet().contains(sLPN)) {
            if (cat.isDebugEnabled()) {
                cat.debug("Already allocated in memory");
            }
            return false;
        }

        boolean retVal = true;
        if (isSKU) {
            YFS_Task oTask = getTaskObject(oInvStruct);
            // The probe task's source location is the struct's location, so the pend-out is
            // measured at the location being checked.
            double pendOutQty = getPendOutQty(oTask, oTask.getSource_Location_Id());
            if ((pendOutQty + oInvStruct.dPendOutQty) > oInvStruct.dQuantity) {
                if (cat.isDebugEnabled()) {
                    cat.debug("pendOutQtyMemory|oInvStruct.dPendOutQty|oInvStruct.dQuantity: |" + pendOutQty + "|" + oInvStruct.dPendOutQty + "|" + oInvStruct.dQuantity);
                }
                retVal = false;
            }
        }
        return retVal;
    }

    private double getPendQty(YFS_Task oTask, boolean pendIn, String sLocationId) {
        // Assigns through the lazy getter, so the field is set even if this is the tree's first
        // use.
        oLocInvTree = getLocationInventoryTree();
        return oLocInvTree.getPendQty(oTask, sLocationId, pendIn);
    }


    private void updateLocationInventory(YFS_Task oTask) {
        // Locations and tree updates are tracked only while allocation is required; tasks added
        // otherwise are not counted in pend quantities or locked.
        if (!bAllocate) {
            return;
        }
        addToLocationSet(oTask.getSource_Location_Id());
        addToLocationSet(oTask.getTarget_Location_Id());

        updateLocationInventoryTree(oTask);
    }

    private void addToLocationSet(String sLocationId) {
        // Void ids are skipped, so a task without a source or target location records only the
        // locations it has.
        if (!YFCObject.isVoid(sLocationId)) getLocationSet().add(sLocationId);
    }

    private void updateLocationInventoryTree(YFS_Task oTask) {
        WMSLocationInventoryTree oLocInvTree = getLocationInventoryTree();
        oLocInvTree.updateInventory(oTask);
    }

    /**
     * Each recorded location is fetched through the transaction cache with the final flag set to
     * true; createAllTasks relies on this step for its locks and then marks source locks as not
     * required.
     */
    private void lockAllLocations() {
        if (!bAllocate) {
            return;
        }

        Iterator i = getLocationSet().iterator();
        while (i.hasNext()) {
            String sLocationId = (String) i.next();
            getCache().getLocation(getContext(), "", sLocationId, getShipNode(), true);
        }
    }

    /**
     * Builds an unsaved task used only as a lookup key for the tree. The tag number is set only
     * when the struct carries a tag key that resolves to an inventory tag.
     */
    private YFS_Task getTaskObject(WMSInventoryStruct oInvStruct) {
        YFS_Task oTask = YFS_Task.newInstance();
        oTask.setSource_Location_Id(oInvStruct.sLocationId);
        oTask.setSource_LPN_No(oInvStruct.sLPN);
        oTask.setItem_Id(oInvStruct.sItemId);
        oTask.setEnterprise_Key(oInvStruct.sInventoryOrgCode);
        oTask.setUnit_Of_Measure(oInvStruct.sUOM);
        oTask.setProduct_Class(oInvStruct.sProductClass);
        oTask.setInventory_Status(oInvStruct.sInventoryStatus);
        oTask.setShip_By_Date(oInvStruct.oShipByDate);
        oTask.setSegment(oInvStruct.sSegment);
        oTask.setSegment_Type(oInvStruct.sSegmentType);
        String sInventoryTagKey = oInvStruct.sInventoryTagKey;
        cat.debug("InventoryTagKey from struct :" + sInventoryTagKey);
        if (!YFCObject.isVoid(sInventoryTagKey)) {
            YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(getContext(), sInventoryTagKey);
            if (oInvTag != null) oTask.setTag_Number(oInvTag.getTag_Number());
        }
        return oTask;
    }

    /**
     * Sorting with the consolidator makes mergeable tasks adjacent. Each non-summary task then
     * absorbs the following tasks that oCons.equals treats as equal, and the run stops at the
     * first non-summary task that is not equal. Summary tasks are skipped without ending a run.
     * For example, a task T5 with 3 units merged with T2 with 4 units becomes one task with id T2
     * and 7 units.
     */
    public void consolidateTasks(List taskList, WMSTaskConsolidator oCons) {
        if (YFCObject.isNull(taskList) || taskList.size() == 0) return;
        Collections.sort(taskList, oCons);
        int startIndex = 0;

        for (int i = startIndex; i < taskList.size(); i++) {
            YFS_Task startTask = (YFS_Task) taskList.get(i);
            if (startTask.isSummaryTask()) {
                continue;
            }
            for (int j = i + 1; j < taskList.size(); j++) {
                YFS_Task nextTask = (YFS_Task) taskList.get(j);
                if (nextTask.isSummaryTask()) {
                    continue;
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("Values i|j: " + i + "|" + j);
                    cat.debug("startTask Qty: " + startTask.getQuantity());
                    cat.debug("nextTask Qty: " + nextTask.getQuantity());
                }
                if (!oCons.equals(startTask, nextTask)) {
                    break;
                }
                startTask.setQuantity(startTask.getQuantity() + nextTask.getQuantity());

                // The lexically smaller task id is kept, so the merged task's id does not depend
                // on which task came first in the run.
                String sTaskId = (startTask.getTask_Id().compareTo(nextTask.getTask_Id()) < 0) ? startTask.getTask_Id() : nextTask.getTask_Id();
                startTask.setTask_Id(sTaskId);
                taskList.remove(j);
                // Removing index j shifts the later tasks left, so j is stepped back to examine
                // the task that now sits at j.
                j--;
            }
        }
    }

    /**
     * Duplicates, judged by the list's contains and so by equals, fail the assertion instead of
     * being added twice.
     */
    public void addIntermediateTask(WMSTaskCollectionAttributeHolder oTask) {
        if (intermediateTaskList == null) {
            intermediateTaskList = new ArrayList<WMSTaskCollectionAttributeHolder>();
        }
        YFCObject.assertThat(!intermediateTaskList.contains(oTask), "duplicate task in list");
        intermediateTaskList.add(oTask);
    }

    public List<WMSTaskCollectionAttributeHolder> getIntermediateTaskList() {
        if (intermediateTaskList == null) {
            intermediateTaskList = new ArrayList<WMSTaskCollectionAttributeHolder>();
        }

        return intermediateTaskList;
    }

    /**
     * This list is separate from the main task list; neither resetTaskList nor createAllTasks
     * clears it.
     */
    public void clearIntermediateTaskList() {
        if (intermediateTaskList != null) {
            intermediateTaskList.clear();
        }
    }

    /**
     * Pending tasks in the order they were added, until consolidateTasks reorders, merges and
     * splits them.
     */
    private List oAllTaskList;
    /**
     * Source and target location ids recorded from added tasks while allocation is on;
     * lockAllLocations reads them.
     */
    private SortedSet oLocationSet;
    private WMSLocationInventoryTree oLocInvTree;
    private WMSAllocationManager _oAllocMgr;
    private YCPTaskManagerInterface oTaskMgr;
    private String sNode;
    /**
     * Defaults to true, so location tracking and allocation happen unless a caller turns them off.
     */
    private boolean bAllocate = true;
    private List<WMSTaskCollectionAttributeHolder> intermediateTaskList;
}
