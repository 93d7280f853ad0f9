/*
 * Keeps the solver-wide running totals for batch creation: how many aisles, locations, items and
 * do-not-split references still need a visit, and the cost of the batches built so far. buildMaps
 * must run first over the full task list. It makes one WMSBCRemainingTasksForAisleLocation per
 * aisle, location, item and consolidation reference, and sets each open count to the number of
 * keys. Each time a task is bound to a batch number, valueAssignedNotification adds the task to
 * that batch, creating the batch if needed, and lowers the open counts whose summaries stop
 * counting. processPropogate then fails the branch when the projected cost reaches the best known
 * cost or a batch breaks its limits. It also closes queued batches that no unbound task can join,
 * which may raise open counts again.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSBCGlobalTotalConstraint extends WMSBCBaseTotalsConstrainst{
	
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCGlobalTotalConstraint.class);
	/**
	 * The same problem object cast to WMSBCHeader; it supplies travel costs, the best solution
	 * cost, the reference attributes and the full task list.
	 */
	private WMSBCHeader BCHeader = null;
	
    /**
     * The counters and the ready set are made as solver objects on the given problem; the open
     * counts get their starting values only in buildMaps.
     */
    public WMSBCGlobalTotalConstraint(YCPSlvProblem problem)
	{
        BCHeader = (WMSBCHeader)problem;
        openAisleCount = new YCPSlvInteger(problem);
        openLocationCount = new YCPSlvInteger(problem);    
        openItemCount = new YCPSlvInteger(problem);    
        openDoNotSplitCount = new YCPSlvInteger(problem);    
        remainingCostVar = new YCPSlvInteger(problem);
        readyToCloseBatches = new YCPSlvSet(problem);
        setProblem(problem);
	}
	
    
    // Stores the various batches created from the different streams of this search tree
    List batches = new ArrayList();
    /**
     * Each open count is the number of keys that still have unassigned tasks but no open batch
     * visiting them; getMinRemainingCost charges one stop per such key.
     */
    private YCPSlvInteger openAisleCount = null;
    private YCPSlvInteger openLocationCount = null;
    private YCPSlvInteger openItemCount = null;
    private YCPSlvInteger openDoNotSplitCount = null;
    /**
     * Keyed by aisle as Integer, location id, item id and consolidation reference value; every
     * value is the remaining-task summary for that key.
     */
    private Map aisleBatchMap = new HashMap();
    private Map locationBatchMap = new HashMap();
    private Map itemBatchMap = new HashMap();
    private Map doNotSplitBatchMap = new HashMap();
    /**
     * Maps a linking-attribute value to the set of WMSBCTask objects that share it.
     */
    private Map taskXrefMap = new HashMap();
    
    private YCPSlvInteger remainingCostVar = null;
   
    /**
     * Batches that hit a limit and wait for processPropogate to check whether they can be closed.
     */
    private YCPSlvSet readyToCloseBatches = null;   
    
    /**
     * Batch numbers are 1-based and batches are created lazily: with 2 batches, asking for 5
     * creates batches 3, 4 and 5 and returns the one at index 4. A batchNo of zero or less reaches
     * get with a negative index and throws IndexOutOfBoundsException.
     */
    public WMSBCBatch getBatchObject(int batchNo)
    {
        while(batches.size() < batchNo) {
            WMSBCBatch batch  = new WMSBCBatch(getProblem());
            batch.setBatchNo(batches.size() + 1);
            batches.add(batch);
            cat.debug("New batch:size:" + batch.getBatchLocationSet().size());
        }
        WMSBCBatch batch = (WMSBCBatch)batches.get(batchNo - 1);

        return batch;
    }
    
    /**
     * Runs when a WMSBCTask receives a value; that value is the batch number the task now belongs
     * to.
     */
    public void valueAssignedNotification(YCPSlvVariable var)
    {

        YFS_Task task = ((WMSBCTask)var).getTask();
        
        int batchNo = (int)((WMSBCTask)var).getValue();
        WMSBCBatch batch = getBatchObject(batchNo);
        
        batch.addSourceLocation(task.getSource_Location_Id());
        batch.addSourceAisle((int)task.getSource_Aisle());
        batch.addItem(task.getItem_Id());
        
        WMSBCHeader head = (WMSBCHeader)var.getProblem();
        // Carton and reference tracking feed the batch's own limit checks and are recorded only
        // when the header enables them.
        if(head.isKeepCartonTogether())
            batch.addCarton(task.getShipment_Container_Key());

        if(head.getMaxReferences() > 0)
            batch.addReference(head.getReferenceKeyValue(task,head.getCartLocationReference()));

        if(!YFCCommon.isVoid(head.getReferenceAttrForConsolidation()))
        {
            batch.addDoNotSplitReference((String)task.getAttrForXMLName(head.getReferenceAttrForConsolidation()));
        }
        
        batch.addTask(task.getTask_Key());
        
        batch.addUnits(task);
                
        // A return of -1 means this assignment made the key stop counting as an open stop.
        // Example: aisle 7 had 4 tasks, none assigned and no open batch; the first task assigned
        // lowers openAisleCount by 1.
        WMSBCRemainingTasksForAisleLocation obj = getRemainingTaskSummaryForAisle((int)task.getSource_Aisle());
        if(obj.assignNewTaskForBatch(batch) < 0)
        {
            decrementOpenAisleCount();
        }
        obj = getRemainingTaskSummaryForLocation(task.getSource_Location_Id());
        if(obj.assignNewTaskForBatch(batch) < 0)
        {
            decrementOpenLocationCount();
        }        	
        obj = getRemainingTaskSummaryForItem(task.getItem_Id());
        if(obj.assignNewTaskForBatch(batch) < 0)
        {
            decrementOpenItemCount();
        }
        // The reference key is built the same way as in buildMaps, so the summary lookup finds the
        // entry created there; empty values have no entry and are skipped.
        if(!YFCCommon.isVoid(BCHeader.getReferenceAttrForConsolidation()))
        {
            String doNotSplit = BCHeader.getReferenceKeyValue(task, BCHeader.getReferenceAttrForConsolidation());
            if(!YFCCommon.isVoid(doNotSplit))
            {
                obj = getRemainingTaskSummaryForDoNotSplit(doNotSplit);
                if(obj.assignNewTaskForBatch(batch) < 0)    
                    decrementOpenDoNotSplitCount();
            }
        }
        // Cost and limits are refreshed only after all per-key counts above are updated.
        batch.addToBatchLocation((WMSBCTask)var);
        
        // A batch at a limit is only queued here; whether it can close is decided later in
        // processPropogate.
        if(batch.isAnyLimitHit())
            readyToCloseBatches.add(batch);
    }
   
    /**
     * A batch may close only when no unbound task in the whole problem could still be added to it.
     * Every header task is scanned, so the cost grows with the task count for each queued batch.
     */
    private boolean canBatchBeClosed(WMSBCBatch batch)
    {
        Iterator itr = BCHeader.getTasks().iterator();
        
        while(itr.hasNext())
        {
            WMSBCTask task = (WMSBCTask)itr.next();
            if(task.isBound())
                continue;
            if(batch.canThisTaskBeAdded(task)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * The check against the best cost is a lower bound prune: cost already spent plus the minimum
     * still to come.
     */
    @Override
    protected void processPropogate() {
        long minProjected = getMinProjectedCost();
        if(minProjected >= BCHeader.getBestSolutionCost()) {
            getManager().fail(WMSBCHeader.BC_FAIL_REASON_COST, "Cost increased to:" + minProjected + " and hence failing. Best Solution Cost:" + BCHeader.getBestSolutionCost());
        }
        // Closed batches are collected and removed after the loop so that readyToCloseBatches is
        // not changed while it is being iterated.
        Set removalSet = new HashSet();
        for(Iterator i = readyToCloseBatches.iterator();i.hasNext();) {
            WMSBCBatch batch = (WMSBCBatch)i.next();
            if(batch.anyConstraintViolated()) {
                getManager().fail(WMSBCHeader.BC_CONSTRAINTS, "Batch constraints violated and assignment needs to roll back");
            }
            if(canBatchBeClosed(batch)) {
                performBatchClosureActivities(batch);
                removalSet.add(batch);
            }
        }
        // The shipment location check covers every batch, not only the queued ones.
        for(Iterator i = batches.iterator(); i.hasNext(); ) {
            WMSBCBatch batch = (WMSBCBatch)i.next();
            if(batch.getShipmentLocationViolated()) {
                getManager().fail(WMSBCHeader.BC_CONSTRAINTS, "Batch shipment location constraints violated and assignment needs to roll back");
            }
        }
        for(Iterator i = removalSet.iterator(); i.hasNext(); ) {
            WMSBCBatch batch = (WMSBCBatch)i.next();
            readyToCloseBatches.remove(batch);
        }
    }
    
    /**
     * For each key the batch touched, closeBatch returns 1 when that key now has unassigned tasks
     * but no open batch left. Example: aisle 3 has 5 tasks, 3 of them in batch 2, and no other
     * batch is open there; closing batch 2 adds 1 to openAisleCount.
     */
    private void performBatchClosureActivities(WMSBCBatch batch)
    {
        int diffAisle = 0;
        for(Iterator i = batch.getSourceAisles().iterator();i.hasNext(); ) {
            Integer aisle = (Integer)i.next();
            WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)aisleBatchMap.get(aisle);
            diffAisle += obj.closeBatch(batch);
        }        
        openAisleCount.setValue(openAisleCount.getValue() + diffAisle);
        int diffLocation = 0;
        for(Iterator i = batch.getSourceLocations().iterator();i.hasNext(); ) {
            String location = (String)i.next();
            WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)locationBatchMap.get(location);
            diffLocation += obj.closeBatch(batch);
        }        
        openLocationCount.setValue(openLocationCount.getValue() + diffLocation);
        int diffItem = 0;
        for(Iterator i = batch.getItems().iterator();i.hasNext(); ) {
            String item = (String)i.next();
            WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)itemBatchMap.get(item);
            diffItem += obj.closeBatch(batch);
        }        
        openItemCount.setValue(openItemCount.getValue() + diffItem);        
        int diffSplitReference = 0;
        for(Iterator i = batch.getDoNotSplitReferenceSet().iterator();i.hasNext(); ) {
            String item = (String)i.next();
            WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)doNotSplitBatchMap.get(item);
            diffSplitReference += obj.closeBatch(batch);
        }        
        openDoNotSplitCount.setValue(openDoNotSplitCount.getValue() + diffSplitReference);
        // Per-key counts are adjusted before the batch marks itself closed.
        batch.closeBatch();        
    }
    
    /**
     * Sum of the cost of batches already built and the estimated minimum cost of the work left.
     */
    public long getMinProjectedCost()
    {
        long totalCost = getTotalCost();
        totalCost += getMinRemainingCost();
        return totalCost;
    }
    
    /**
     * Batches with no items and no source locations are skipped, so lazily created empty batches
     * add no cost.
     */
    public long getTotalCost()
    {
        long totalCost = 0;
        for(Iterator i = batches.iterator(); i.hasNext();)
        {
            WMSBCBatch totalKeeper = (WMSBCBatch)i.next();            
            if(totalKeeper.getTotalItemCount() <= 0 && totalKeeper.getSourceLocations().size() <= 0) {
                continue;
            }
            totalCost += totalKeeper.getTotalCost();
        }        
        return totalCost;
    }
    
    /**
     * Returns null for an aisle that buildMaps never saw.
     */
    public WMSBCRemainingTasksForAisleLocation getRemainingTaskSummaryForAisle(int i)
    {
        Integer I = new Integer(i);
        return (WMSBCRemainingTasksForAisleLocation)aisleBatchMap.get(I);
    }
	
    public WMSBCRemainingTasksForAisleLocation getRemainingTaskSummaryForLocation(String string)
    {
        return (WMSBCRemainingTasksForAisleLocation)locationBatchMap.get(string);
    }

    public WMSBCRemainingTasksForAisleLocation getRemainingTaskSummaryForItem(String string)
    {
        return (WMSBCRemainingTasksForAisleLocation)itemBatchMap.get(string);
    }
    
	public WMSBCRemainingTasksForAisleLocation getRemainingTaskSummaryForDoNotSplit(String string)
	{
		return (WMSBCRemainingTasksForAisleLocation)doNotSplitBatchMap.get(string);
	}

    public void decrementOpenAisleCount()
    {
        openAisleCount.setValue(openAisleCount.getValue() - 1);
    }
    
    public void decrementOpenLocationCount()
    {
        openLocationCount.setValue(openLocationCount.getValue() - 1);
    }

    public void decrementOpenItemCount()
    {
        openItemCount.setValue(openItemCount.getValue() - 1);
    }
    
    public void decrementOpenDoNotSplitCount()
    {
       openDoNotSplitCount.setValue(openDoNotSplitCount.getValue() - 1);
    }
    
    /**
     * Charges each open aisle, location and item once, plus the batch cost for each batch still
     * needed to reach the header's minimum. Example: 3 aisles × 10 + 2 × 5 locations + 4 items × 1
     * = 44; minimum 3 batches with 1 used adds 2 × 50, for 144. openDoNotSplitCount is not part of
     * the estimate.
     */
    public long getMinRemainingCost()
    {
        long remainingCost = (long)(openAisleCount.getValue() * BCHeader.getTravelCost().getAisleCost() +
            BCHeader.getTravelCost().getLocationCost() * openLocationCount.getValue());
        remainingCost += (long)(openItemCount.getValue() * BCHeader.getTravelCost().getItemCost());
        int minRemaining = BCHeader.getMinNumberBatches () - getCountOfUsedBatches();
        if(minRemaining > 0)
            remainingCost += minRemaining * BCHeader.getTravelCost().getBatchCost();
        return remainingCost;
    }
	/**
	 * Each task is counted once under its aisle, location and item, and under its reference only
	 * when the consolidation attribute and its value are both non-empty. Calling this twice would
	 * double every totalTasks.
	 */
	public void buildMaps(List tasks) {
		
		for (Iterator i = tasks.iterator(); i.hasNext();) {	
			WMSBCTask task = (WMSBCTask)i.next();
			Integer aisle = new Integer((int)task.getTask().getSource_Aisle());
			if(!aisleBatchMap.containsKey(aisle))
			{
				aisleBatchMap.put(aisle, new WMSBCRemainingTasksForAisleLocation(getProblem()));
			}
			WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)aisleBatchMap.get(aisle);
			obj.setTotalTasks(obj.getTotalTasks() + 1);
            obj.addTask(task);
			String location = task.getTask().getSource_Location_Id();
			if(!locationBatchMap.containsKey(location))
			{
				locationBatchMap.put(location, new WMSBCRemainingTasksForAisleLocation(getProblem()));
			}
			obj = (WMSBCRemainingTasksForAisleLocation)locationBatchMap.get(location);
			obj.setTotalTasks(obj.getTotalTasks() + 1);
            obj.addTask(task);
			String item = task.getTask().getItem_Id();
			if(!itemBatchMap.containsKey(item)) {
				itemBatchMap.put(item, new WMSBCRemainingTasksForAisleLocation(getProblem()));
			}
			obj = (WMSBCRemainingTasksForAisleLocation)itemBatchMap.get(item);
			obj.setTotalTasks(obj.getTotalTasks() + 1);
            obj.addTask(task);
			if(!YFCCommon.isVoid(BCHeader.getReferenceAttrForConsolidation()))
			{
				String doNotSplit = BCHeader.getReferenceKeyValue(task.getTask(), BCHeader.getReferenceAttrForConsolidation());
				if(!YFCCommon.isVoid(doNotSplit))
				{
					if(!doNotSplitBatchMap.containsKey(doNotSplit))
					{
						doNotSplitBatchMap.put(doNotSplit, new WMSBCRemainingTasksForAisleLocation(getProblem()));
					}
					obj = (WMSBCRemainingTasksForAisleLocation)doNotSplitBatchMap.get(doNotSplit);
					obj.setTotalTasks(obj.getTotalTasks() + 1);
                    obj.addTask(task);
				}
			}
            // Groups tasks by the linking attribute's raw value; getLinkedTasks reads these
            // groups.
            if(!YFCCommon.isVoid(BCHeader.getAttrForLinkingTasks()))
            {
                String s = (String)task.getTask().getAttrForXMLName(BCHeader.getAttrForLinkingTasks());
                if(!taskXrefMap.containsKey(s)) {
                    taskXrefMap.put(s, new HashSet());
                }
                Set taskXref = (Set)taskXrefMap.get(s);
                taskXref.add(task);
            }
		}
		// No task is assigned yet, so every key starts as an open stop.
		openAisleCount.setValue(aisleBatchMap.size());
		openLocationCount.setValue(locationBatchMap.size());
		openItemCount.setValue(itemBatchMap.size());
		openDoNotSplitCount.setValue(doNotSplitBatchMap.size());
    }

    public List getBatches()
    {
        return batches;
    }

    /**
     * Collects up to 40 unbound tasks per given location, in the order buildMaps added them. Every
     * id must be a location key from buildMaps, or obj is null.
     */
    public Collection getOpenTasksForGivenLocations(Collection assignedLocations)
    {
        List l = new ArrayList();
        for(Iterator i = assignedLocations.iterator(); i.hasNext(); ) {
            String locationId = (String)i.next();
            WMSBCRemainingTasksForAisleLocation obj = (WMSBCRemainingTasksForAisleLocation)locationBatchMap.get(locationId);
            int addedCount = 0;
            for(Iterator j = obj.getTasks().iterator();j.hasNext() && addedCount < 40; ) {
                WMSBCTask task = (WMSBCTask)j.next();
                cat.verbose("getOpenTasksForGivenLocations - task considered :" + task);
                if(task.isBound() == false) {
                    addedCount++;
                    cat.verbose("Task is not bound. Added to the list");
                    l.add(task);
                }                
            }
        }
        return l;
    }
    
    /**
     * Returns null when no task carries that reference or when linking is not configured.
     */
    public Set getLinkedTasks(String reference)
    {
        return (Set)taskXrefMap.get(reference);
    }

    /**
     * Counts only batches holding at least one task, so lazily created empty batches are not
     * counted as used.
     */
    public int getCountOfUsedBatches()
    {
        WMSBCBatch b = null;
        int count = 0;
        for(Iterator i = batches.iterator(); i.hasNext(); ) {
            b = (WMSBCBatch)i.next();
            if(b.hasAnyTask())
                count ++;
        }
        return count;
    }
}
