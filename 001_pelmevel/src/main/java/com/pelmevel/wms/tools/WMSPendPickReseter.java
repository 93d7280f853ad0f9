/*
 * Resets the allocation bookkeeping for one location at one node. It first refuses to run if any
 * multi-location task touching the location has status 1300. It then zeroes the pending-in,
 * hard-allocated and soft-allocated quantities on that location's inventory rows and removes
 * pending LPN moves tied to the location. Finally it reallocates inventory for the location's
 * tasks in status 1100, 1200 or 1400. Callers must set location, node and context through the
 * setters before calling resetAllocations. Each query helper appends a WHERE clause to the builder
 * it is given and returns that same builder.
 */
package com.pelmevel.wms.tools;

import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WMSPendPickReseter {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPendPickReseter.class);

    /**
     * Both values are mandatory, and resetAllocations throws if either is void; every query below
     * filters on this node and location pair.
     */
    String locationId, nodeKey;

    YFSContext context;
    /**
     * Stays false unless setDoUpdate is called, so by default no rows are updated, deleted or
     * reallocated and each step only logs what it would change.
     */
    boolean doUpdate=false;
    
    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setDoUpdate(boolean x) { this.doUpdate=x; }
    
    
    
    
    public void resetAllocations() {
        // All three inputs are checked before any query runs, because every later step builds SQL
        // from them and uses the context for database access.
        if (YFCObject.isVoid(getLocationId()) || YFCObject.isVoid(getNodeKey()) || YFCObject.isNull(getContext())) {
            throw new RuntimeException("Context, Node and Location Mandatory");
        }

        // The order matters: the status-1300 check runs before anything is cleared, and clearing
        // runs before reallocation so that allocation works from zeroed quantities and no leftover
        // pending moves.
        ensureNoInprogressTasks();
        clearAllocations();
        redoAllocations();
    }
    
    
    /**
     * Matches tasks at the node whose source or target is the location, and only those whose task
     * type belongs to an activity group flagged MultiLocation = Y.
     */
    private PLTQueryBuilder getTaskWhereClause(PLTQueryBuilder builder, String sNode, String sLoc) {
        builder.appendString(YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode"), "=", sNode);
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString(YFS_TaskDBHome.getInstance().getColumnName("SourceLocationId"), "=", sLoc);
        builder.appendOR();
        builder.appendString(YFS_TaskDBHome.getInstance().getColumnName("TargetLocationId"), "=", sLoc);
        builder.appendCloseParenthesis();

        // exclude pick tasks and other single location involved transactions
        PLTQueryBuilder taskTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
        // Builds a subquery selecting the activity group ids flagged as multi-location, used to
        // find the matching task types.
        taskTypeQryBuilder.append(YFS_Task_TypeDBHome.getInstance().getColumnName("ActivityGroupId")).append(" IN ");

        taskTypeQryBuilder.appendOpenParenthesis();
        taskTypeQryBuilder.append("SELECT ").append(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("ActivityGroupId"));
        taskTypeQryBuilder.append(" FROM ").append(YFS_Base_Activity_Group.getTableCode());
        taskTypeQryBuilder.appendWHERE();
        taskTypeQryBuilder.appendString(YFS_Base_Activity_GroupDBHome.getInstance().getColumnName("MultiLocation"), "=", "Y");
        taskTypeQryBuilder.appendCloseParenthesis();

        Set<String> colSet = new HashSet<String>();
        colSet.add("TaskType");

        // Fetches at most 1000 task types and reads only the TaskType column from each.
        List<YFS_Task_Type> oTaskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere(getContext(), taskTypeQryBuilder, 1000, colSet);

        // The AND is appended before either branch, so both the IN list and the fallback clause
        // follow it correctly.
        builder.appendAND();
        if (oTaskTypeList.size() > 0) {
            List<String> sTaskTypes = new ArrayList<String>();
            Iterator<YFS_Task_Type> oIter = oTaskTypeList.iterator();
            while (oIter.hasNext()) {
                sTaskTypes.add(oIter.next().getTask_Type());
            }
            builder.appendStringForIN(YFS_TaskDBHome.getInstance().getColumnName("TaskType"), sTaskTypes.toArray(new String[sTaskTypes.size()]));
        } else {
            // With no multi-location task types, an empty IN list cannot be written, so an
            // always-false condition makes the task query match nothing.
            builder.append(" (1=2) ");
        }
        return builder;

    }
    
    
    
    /**
     * Counts the matching tasks in status 1300 and aborts the whole reset if there is even one,
     * before any data is touched.
     */
    private void ensureNoInprogressTasks() {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForTaskCount(builder, getNodeKey(), getLocationId());
        int count = YFS_TaskDBHome.getInstance().countWithWhere(getContext(), builder);
        if (count > 0) {
            throw new RuntimeException(" Please clean up in progress tasks first ");
        }
    }

    /**
     * Adds the shared task filter plus TaskStatus IN ('1300'); this method is package-private and
     * reuses the caller's builder.
     */
    PLTQueryBuilder getWhereForTaskCount(PLTQueryBuilder builder, String sNode, String sLoc) {
        getTaskWhereClause(builder, sNode, sLoc);
        builder.appendAND();
        builder.append(YFS_TaskDBHome.getInstance().getColumnName("TaskStatus")).append(" IN ");
        builder.appendOpenParenthesis();
        builder.append("'1300'");
        builder.appendCloseParenthesis();
        return builder;
    }
    
    
    /**
     * This method clears pending LPN moves and pending inventory at the location
     */
    private void clearAllocations() {
        clearLocationInventoryAllocations();
        clearPendMoves();
    }

    /**
     * Loads every inventory row at the location with a positive quantity, uncapped in practice
     * through Integer.MAX_VALUE. The three quantities are set to 0 on the loaded object, but they
     * reach the database only when doUpdate is true.
     */
    private void clearLocationInventoryAllocations() {
       PLTQueryBuilder builder = new PLTQueryBuilder();
       getWhereForLocInvList(builder,getNodeKey(),getLocationId());
       List locInvList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(getContext(),builder,Integer.MAX_VALUE);
       Iterator i = locInvList.iterator();
       while(i.hasNext()) {
           YFS_Location_Inventory oInv = (YFS_Location_Inventory) i.next();
           oInv.setPend_In_Qty(0.0);
           oInv.setHard_Alloc_Qty(0.0);
           oInv.setSoft_Alloc_Qty(0.0);
           
           if (doUpdate) {
               oInv.update();
               cat.info("Cleared Inventory Allocation for "+oInv.getLocation_Id()+":"+oInv.getInventory_Item().getItem_Id());
           } else {
               cat.info("Inventory Allocation clearing REQUIRED for "+oInv.getLocation_Id()+":"+oInv.getInventory_Item().getItem_Id());
           }
       }
    }

    /**
     * Rows whose three quantities are all zero are skipped, so a second run right after a real
     * reset finds nothing to clear.
     */
    PLTQueryBuilder getWhereForLocInvList(PLTQueryBuilder builder, String sNode, String sLoc) {
        
        builder.appendString(YFS_Location_InventoryDBHome.getInstance().getColumnName("Node"),"=",sNode);
        builder.appendAND();
        builder.appendString(YFS_Location_InventoryDBHome.getInstance().getColumnName("LocationId"),"=",sLoc);  

        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendLong(YFS_Location_InventoryDBHome.getInstance().getColumnName("PendInQty"),">",0L);
        builder.appendOR();
        builder.appendLong(YFS_Location_InventoryDBHome.getInstance().getColumnName("HardAllocQty"),">",0L);
        builder.appendOR();
        builder.appendLong(YFS_Location_InventoryDBHome.getInstance().getColumnName("SoftAllocQty"),">",0L);
        builder.appendCloseParenthesis();
        
        
        
        return builder;
    }

    
    /**
     * To clear pending move records at a node and location
     */
    private void clearPendMoves() {
        // Deletes each matching pending move only when doUpdate is true; otherwise it just logs
        // the LPN and target location.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForLPNMove(builder,getNodeKey(),getLocationId());
        
        List pendmoves = YFS_LPN_Pend_MoveDBHome.getInstance().listWithWhere(getContext(),builder,Integer.MAX_VALUE);
        Iterator i = pendmoves.iterator();
        while(i.hasNext()) {
            YFS_LPN_Pend_Move oPendMove = (YFS_LPN_Pend_Move)i.next();
            if (doUpdate) {
                oPendMove.delete();
                cat.info("Deleted LPN pend move for the Location "+oPendMove.getLPN_No()+":"+oPendMove.getTarget_Location_Id());
            } else {
                cat.info("LPN pend move Deletion REQUIRED for the Location "+oPendMove.getLPN_No()+":"+oPendMove.getTarget_Location_Id());
            }
        }
        
    }
    
    /**
     * Matches moves at the node that either target the location or whose outermost LPN currently
     * sits at that location according to the LPN location table. The outer parentheses keep the OR
     * inside the node filter.
     */
    PLTQueryBuilder getWhereForLPNMove(PLTQueryBuilder builder,String sNode,String sLoc) {
        builder.appendString(YFS_LPN_Pend_MoveDBHome.getInstance().getColumnName("Node"),"=",sNode);
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString(YFS_LPN_Pend_MoveDBHome.getInstance().getColumnName("TargetLocationId"),"=",sLoc);
        builder.appendOR();

        builder.append(YFS_LPN_Pend_MoveDBHome.getInstance().getColumnName("OuterMostLPNNo"));
        builder.append(" IN ");
        builder.appendOpenParenthesis();
        builder.append(" SELECT ").append(YFS_LPN_LocationDBHome.getInstance().getColumnName("OuterMostLPNNo"));
        builder.append(" FROM ").append(YFS_LPN_Location.getTableCode());
        builder.appendWHERE();
        builder.appendString(YFS_LPN_LocationDBHome.getInstance().getColumnName("Node"), "=", sNode);
        builder.appendAND();
        builder.appendString(YFS_LPN_LocationDBHome.getInstance().getColumnName("LocationId"), "=", sLoc);
        
        builder.appendCloseParenthesis();

        
        builder.appendCloseParenthesis();

        return builder;
    }

    
    /**
     * Registers lock intents for the open tasks at the location and reallocates their inventory
     */
    private void redoAllocations() {
        // Loads the tasks once and walks them twice. The first pass registers a lock intent for
        // every task, and this happens even when doUpdate is false. The second pass allocates
        // inventory per task, but only when doUpdate is true.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForTaskList(builder,getNodeKey(),getLocationId());
        List tasks = YFS_TaskDBHome.getInstance().listWithWhere(getContext(),builder,Integer.MAX_VALUE);
        
        
        Iterator i = tasks.iterator();
        while(i.hasNext()) {
            YFS_Task oTask = (YFS_Task)i.next();
            WMSExecutionLockManger.getInstance(getContext()).registerLockIntent(oTask);
        }
        
        
        // A single allocation manager is shared by all tasks in the second pass.
        WMSAllocationManager allocationManager = new WMSAllocationManager(getContext());
        Iterator i1 = tasks.iterator();
        while(i1.hasNext()) {
            YFS_Task oTask = (YFS_Task)i1.next();
            if (doUpdate) {
                allocationManager.allocateLocationInventory(oTask);
                cat.info("Reallocation Location Inventory for the Task"+oTask.getTask_Id());
            } else {
                cat.info("Reallocation of Inventory REQUIRED for the Task"+oTask.getTask_Id());
            }
                
        }

    }

    /**
     * Status 1300 is left out, since ensureNoInprogressTasks has already checked that no such task
     * exists.
     */
    PLTQueryBuilder getWhereForTaskList(PLTQueryBuilder builder, String sNode, String sLoc) {
        String[] statusValid = { "1400", 
                "1100", 
                "1200",
        };
    
        getTaskWhereClause(builder, sNode, sLoc);
        builder.appendAND();
        builder.appendStringForIN(YFS_TaskDBHome.getInstance().getColumnName("TaskStatus"), statusValid);
        return builder;
    }
    
 
    
    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    /**
     * @return Returns the context.
     */
    public YFSContext getContext() {
        return context;
    }

    /**
     * @param context
     *            The context to set.
     */
    public void setContext(YFSContext context) {
        this.context = context;
    }
}
