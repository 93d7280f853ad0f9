/*
 * Decides whether the task under consideration and the tasks that depend on it can be released,
 * and how much replenishment to release into a capacity-tracked location. Each task's inventory
 * tree must be registered through loadInventoryDetailsForTheTask, and tasks must be added through
 * addTask, before any quantity method runs, because every quantity lookup goes through the
 * task-key map. canBePickedBasedOnAvailableInventory tentatively consumes stock task by task and
 * then gives it back, filling the failure and success lists. detectDeadLock, intimateAllFailures
 * and consumeSoftAllocInv then read those lists. Instances sort by wave or task priority, then by
 * sequence, then by expected supply coverage, and they report outcomes to a shared
 * WMSLocationPriorityStatusTracker.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLocationPriorityStatusTracker;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sorting puts lower priority values first, then lower sequence numbers. For source-side
 * structures it then puts the in-consideration ones first, and after that the ones with the higher
 * expected success rate.
 */
public class WMSReleaseTaskStruct implements Comparable
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseTaskStruct.class);
	
	// Scores how well the current supply covers the demand of all tasks of a reference.
	private static class DemandSupplyHistogram
	{
		/**
		 * Counts the registered demand and supply pairs, one for each task walked by
		 * getExpectedSuccessRate.
		 */
		int numVariables = 0;
		double delta = 0.0;
		double distanceSquare = 0.0;
		double successDistanceSquare = 0.0;
		double failureDistanceSquare = 0.0;
		int expectedNumFailures = 0;
		int expectedNumSuccess = 0;
		double expectedSuccessRate = 0.0;
		/**
		 * Set once the rate is computed, so later comparisons reuse the cached rate until the
		 * owning structure drops the histogram.
		 */
		boolean isEvaluated = false;
		
		private void setEvaluationDone(){
			isEvaluated = true;
		}
		
		private boolean isEvaluationDone(){
			return isEvaluated;
		}
		
		/**
		 * With tasks of demand 10 against supply 12 (x=-2) and demand 5 against supply 3 (x=2):
		 * totalRMS=sqrt(8/2)=2 and both partial RMS are 2, so the rate is (1*3-1*3)/2=0. When
		 * every supply exactly matches its demand, distanceSquare is 0 and the fallback
		 * denominator 2^-success/n makes the rate large. With no tasks it works out to
		 * 0/Infinity=0.
		 */
		private void computeExpectedSuccessRate(){
			double successRMS = (expectedNumSuccess > 0) ? Math.sqrt(successDistanceSquare/expectedNumSuccess) : 0.0d;
			double failureRMS = (expectedNumFailures > 0) ? Math.sqrt(failureDistanceSquare/expectedNumFailures) : 0.0d;
			// The fallback keeps the division finite and positive when all shortfalls are zero,
			// and it shrinks faster as more tasks succeed exactly.
			double totalRMS   = (distanceSquare > 0) ? Math.sqrt(distanceSquare/numVariables) : Math.pow(2,-expectedNumSuccess)/numVariables;
			
			expectedSuccessRate = (expectedNumSuccess*(1.0D + successRMS) - expectedNumFailures*(1.0D + failureRMS))/totalRMS;
		}
		
		private double getExpectedSuccessRate(){
			return expectedSuccessRate;
		}
		
		/**
		 * A positive difference means supply falls short of demand and counts as a failure. A zero
		 * or negative difference means supply covers the demand and counts as a success. Both
		 * kinds also add to the overall squared distance.
		 */
		private void registerDemandAndSupply(double demandQty, double supplyQty){
			numVariables++;
			double x = demandQty - supplyQty;
			distanceSquare += x*x;
			if(x > 0){
				expectedNumFailures++;
				failureDistanceSquare += x*x;
			}
			else{
				expectedNumSuccess++;
				successDistanceSquare += x*x;
			}
		}
		
		/**
		 * Writes nothing unless debug logging is on.
		 */
		private void print(String sRefKey, String sRefVal){
			if(!cat.isDebugEnabled())
				return;
			
			cat.debug("RefKey~RefVal~NumTasks~NumExpectedSuccess~SuccessRate: " + sRefKey + "~" + sRefVal + "~" + numVariables + "~" + expectedNumSuccess + "~" + expectedSuccessRate);
		}
	}
	
	/**
	 * Built lazily by getExpectedSuccessRate. Setting it back to null through
	 * resetDemandSupplyHistogram forces the next comparison to re-read current inventory.
	 */
	private DemandSupplyHistogram oDemandSupplyHistogram = null;
	
	private YFS_Task oTask = null;
	private YFS_Location oLocation = null;
	private YFS_Wave oWave = null;
	/**
	 * Package dimension of one unit, computed once and reused by getUnitCapacity.
	 */
	private YCPDimension unitCapacity = null;
	/**
	 * Package dimension of the first task's quantity, computed on the first call to
	 * getCapacityForTaskInConsideration and never refreshed afterwards.
	 */
	private YCPDimension taskCapacacity = null;
	/**
	 * Dependent tasks in insertion order. Several methods treat element 0 as the task to replenish
	 * or split, so they need at least one task added.
	 */
	private List allTasks = new ArrayList();
	/**
	 * Rebuilt on every canBePickedBasedOnAvailableInventory call. It feeds detectDeadLock and
	 * intimateAllFailures.
	 */
	private List allFailureTasks = new ArrayList();	
	/**
	 * Maps each task key to its WMSLocationInventoryTree. Tasks that share a key share one tree,
	 * and a later put for the same key replaces the earlier tree.
	 */
	private Map taskInventoryMap = new HashMap();
	/**
	 * Tasks that passed the last inventory check. consumeSoftAllocInv reads them.
	 */
	private List successTaskForRef = new ArrayList();
	private String sPrimaryReference = null;
	
	private boolean releaseAll = false;
	private boolean releaseHeader = false;
	private boolean holdAll = false;
	
	private boolean deadLockDetected = false;
	private boolean holdHeader = false;
	private boolean splitHeader = false;
	private boolean bLocationIsCapacityTracked = true;
	/**
	 * Starts true and is ANDed over every added task. It stays true only while all of them are
	 * held for inventory shortage.
	 */
	private boolean heldForInventoryShortage = true;
	/**
	 * Starts false and, once set true, never reverts. See resolveStatus.
	 */
	private boolean pickingStarted = false;
	private boolean inConsideration = true;
	
	/**
	 * The capacity-tracking flag is read from the location once, here, and is not re-read later.
	 */
	public WMSReleaseTaskStruct(YFS_Task oTask, YFS_Location oLocation, String sPrimaryReference, boolean inConsideration){
		this.oTask = oTask;
		this.oLocation = oLocation;
		this.bLocationIsCapacityTracked = oLocation.doesCapacityCheckRequiredForReplenishment();
		this.sPrimaryReference = sPrimaryReference;
		this.inConsideration = inConsideration;
		this.setWave();
	}

	public YFS_Task getTaskInConsideration(){
		return this.oTask;
	}

	public YFS_Location getLocationInConsideration(){
		return this.oLocation;
	}

	/**
	 * Without a wave number oWave stays null. Priority then comes from the task, and the sequence
	 * comes from the task quantity.
	 */
	private void setWave() {
        YFS_Task task = getTaskInConsideration();
        if(YFCObject.isVoid(task.getWave_No()))
            return;
        YFSContext ctx = (YFSContext)task.getDBContext();
        oWave = WMSFactory.getInstance().getCache(ctx).getWave(ctx, "", task.getWave_No(), task.getOrganization_Code(), false);
    }
	
	/**
	 * When the added task has the key of an item-level task under consideration, the
	 * in-consideration instance itself is stored. Changes made through either reference are then
	 * seen in the list too.
	 */
	public void addTask(YFS_Task dependentTask) {
		if(YFCObject.equals(dependentTask.getTask_Key(),getTaskInConsideration().getTask_Key()) && getTaskInConsideration().isItemLevel())
			dependentTask = getTaskInConsideration();
		resolveStatus(dependentTask);
		allTasks.add(dependentTask);
	}

	/**
	 * The shortage flag is ANDed first, so the picking-started check only runs once at least one
	 * added task breaks the all-held-for-shortage pattern. From then on, each later task also
	 * feeds the OR.
	 */
	private void resolveStatus(YFS_Task task){
		heldForInventoryShortage = heldForInventoryShortage &&  
									task.isTaskInHeldStatus() &&
		  							YFCObject.equals(task.getHeld_For_Inventory_Shortage(),"Y");

		if(!heldForInventoryShortage){
			// A task held for any reason other than batch, dependency, exception or inventory
			// shortage is treated the same as a suggested or in-progress task. A paper-based task
			// in consideration also counts.
			pickingStarted = pickingStarted ||
		                      		task.isTaskInSuggestedStatus() || 
		                      		task.isTaskInProgressStatus()  ||  
		                      		isPaperBased() || 
		                      		(task.isTaskInHeldStatus() &&
									!task.isTaskHeldForBatch() &&
                      				!task.isTaskHeldForDependency() &&
                      				!task.isTaskHeldForException() &&
                      				!YFCObject.equals(task.getHeld_For_Inventory_Shortage(),"Y"));
     }
	}
	
	/**
	 * Checks the in-consideration task against the location in consideration, always counting
	 * soft-allocated stock as usable.
	 */
	public boolean canTaskInConsiderationBePicked(){
		return canBePicked(getTaskInConsideration(),getLocationInConsideration().getLocation_Id(), true);
	}
	
	/**
	 * Every passing task consumes its quantity at its source right away, so the next task for the
	 * same stock sees less. For example, with 10 available, two tasks of 6 give a pass and then a
	 * fail, since 10-6=4 is less than 6. The loop does not stop at the first failure, so the
	 * failure list is complete. All consumed quantities are given back afterwards, so the trees
	 * end unchanged.
	 */
	public boolean canBePickedBasedOnAvailableInventory(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
	{
		cat.debug("Inside canBePickedBasedOnAvailableInventory");
		boolean retVal    = true;
		YFS_Task task     = null;
		Iterator iter     = null;
		Iterator iter1    = null;
		
		allFailureTasks.clear();
		successTaskForRef.clear();
		
		List successTasks = new ArrayList();
		
		cat.debug("Evaluating whether " + 
				  getPrimaryReference() + " " + getPrimaryReferenceValue() + 
				  "can be picked based on inventory");
		
		boolean canConsiderSoftAllocatedInv = false;
		
		// Soft-allocated stock becomes usable only when the tracker's lookBack accepts this
		// priority and sequence. A null tracker means it is never usable.
		if(tracker != null && tracker.lookBack(getPriority(), getSequenceNo(ignoreWaveSequence())))
			canConsiderSoftAllocatedInv = true;

		cat.debug("Soft Allocated Inventory will be considered while allocating = " + 
			     canConsiderSoftAllocatedInv);
		
		iter = getAllTasks().iterator();
		while(iter.hasNext())
		{
			task = (YFS_Task)iter.next();
			
			if(!canBePicked(task, task.getSource_Location_Id(), canConsiderSoftAllocatedInv)){
				retVal = false;
				allFailureTasks.add(task);
				cat.debug("Task " + task.getTask_Id() + " cannot be picked based on inventory");
			}
			else{
				cat.debug("Task " + task.getTask_Id() + " can be picked based on inventory");
				successTasks.add(task);
				successTaskForRef.add(task);
				consumeInventory(task, task.getSource_Location_Id(), true);
			}
		}
		
		// Undoes the tentative consumption from the loop above. The same quantity is released for
		// each task, so the net effect on the trees is zero.
		iter1 = successTasks.iterator();
		while(iter1.hasNext()){
			task = (YFS_Task)iter1.next();
			releaseInventory(task, task.getSource_Location_Id(), true);
		}
		
		if(!retVal){
			cat.debug(getPrimaryReference() + " " + getPrimaryReferenceValue() + " cannot be picked based on inventory");
		}
        else
    		cat.debug(getPrimaryReference() + " " + getPrimaryReferenceValue() + " can be picked based on inventory");

		return retVal;
	}
	
	/**
	 * A location that the cache finds but that is not suggestable for pick fails at once. A
	 * location the cache cannot resolve skips this check and goes on to the quantity test.
	 */
	private boolean canBePicked(YFS_Task task, String sLocationId, boolean canConsiderSoftAllocatedInv)
	{
		cat.debug("Inside canBePicked");
	    boolean retVal = false;
		YFSContext ctx = (YFSContext)task.getDBContext();
		YFS_Location oSrcLocation = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", sLocationId, task.getOrganization_Code(), true, false, false);

		if(!YFCObject.isVoid(oSrcLocation) && !oSrcLocation.isLocationSuggestableForPick()){
			cat.debug(getPrimaryReference() + " " + getPrimaryReferenceValue() + " cannot be released as Location " + sLocationId + " is frozen");
			return false;
		}
		
		double availableQty = getAvailableQty(task, sLocationId);
		double consumedQty = getAlreadyConsumedQty(task, sLocationId);
		double softAllocQty = getSoftAllocQty(task, sLocationId);
		double taskQty = task.getQuantity();
		
		cat.debug("For task " + task.getTask_Id() + " Available Qty " + availableQty + 
				  "  consumedQty  " + consumedQty + "  softAllocQty  " + softAllocQty + "  taskQty  " + taskQty);
		
		// Example: available 20, consumed 8, soft-allocated 5, task 9. With soft allocation
		// usable, 20-8=12 is at least 9, so the task passes. Without it, 20-13=7 is less than 9,
		// so the task fails.
		if(canConsiderSoftAllocatedInv){
			cat.debug("Soft Allocated Inventory is available for allocation");
			retVal = (availableQty - consumedQty) >= taskQty ;
		}
        else{
            cat.debug("Soft Allocated Inventory is NOT available for allocation");
    		retVal = (availableQty - (consumedQty + softAllocQty)) >= taskQty ;
        }
		return retVal;
	}
	
	/**
	 * This accessor and the three below all need a tree registered for the task's key. Otherwise
	 * the lookup returns null.
	 */
	private double getAvailableQty(YFS_Task task, String sLocationId){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		return ob.getAvailabeQty(task, sLocationId);
	}
	
	/**
	 * Reads the pending quantity with the false flag. detectDeadLock treats this as the quantity
	 * already committed out of the location.
	 */
	private double getAlreadyConsumedQty(YFS_Task task, String sLocationId){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		return ob.getPendQty(task, sLocationId, false);
	}
	
	private double getSoftAllocQty(YFS_Task task, String sLocationId){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		return ob.getSoftAlloc(task, sLocationId);
	}
	
	/**
	 * Reads the pending quantity with the true flag. detectDeadLock treats this as the quantity
	 * already on its way in.
	 */
	private double getAlreadyReleasedQty(YFS_Task task, String sLocationId){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		return ob.getPendQty(task, sLocationId, true);
	}
	
	/**
	 * Returns the live list, so callers that add to it or remove from it change this structure.
	 */
	public List getAllTasks(){
		return this.allTasks;
	}
	
	public List getAllFailureTasks(){
		return this.allFailureTasks;
	}
	
	public void setReleaseHeader(boolean val){
		this.releaseHeader = val;
	}
	
	public boolean releaseHeader(){
		return this.releaseHeader;
	}
	
	public void setReleaseAll(boolean val){
		this.releaseAll = val;
	}
	
	public boolean releaseAll(){
		return this.releaseAll;
	}
	
	public void setHoldHeader(boolean val){
		this.holdHeader = val;
	}
	
	public boolean holdHeader(){
		return this.holdHeader;
	}
	
	public void setHoldAll(boolean val){
		this.holdAll = val;
	}
	
	public boolean holdAll(){
		return holdAll;
	}
	
	/**
	 * Pairs with deallocateSourceInventory. Each applies the same per-task quantity with opposite
	 * sign to the source side.
	 */
	public void allocateSourceInventory(){
		YFS_Task task = null;
		Iterator iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task = (YFS_Task)iter.next();
			consumeInventory(task, task.getSource_Location_Id(), true);
		}
	}
		
	public void deallocateSourceInventory(){
    	YFS_Task task = null;
		Iterator iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task = (YFS_Task)iter.next();
			releaseInventory(task, task.getSource_Location_Id(), true);
		}		
	}
	
	/**
	 * Pairs with releaseToInventory on the target side of each task.
	 */
	public void consumeToInventory(){
		YFS_Task task = null;
		Iterator iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task = (YFS_Task)iter.next();
			consumeInventory(task, task.getTarget_Location_Id(), false);
		}
	}
	
	public void releaseToInventory(){
		YFS_Task task = null;
		Iterator iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task = (YFS_Task)iter.next();
			releaseInventory(task, task.getTarget_Location_Id(), false);
		}
	}
	
	public void consumeFromInventoryForTheTaskInConsideration(){
		consumeInventory(getTaskInConsideration(), getLocationInConsideration().getLocation_Id(), true);
	}

	public void releaseFromInventoryForTheTaskInConsideration(){
		releaseInventory(getTaskInConsideration(), getLocationInConsideration().getLocation_Id(), true);
	}
	
	public void consumeToInventoryForTheTaskInConsideration(){
		consumeInventory(getTaskInConsideration(), getLocationInConsideration().getLocation_Id(), false);
	}
	
	/**
	 * Uses the first listed task rather than the in-consideration field, so the list must not be
	 * empty.
	 */
	public void releaseToInventoryForTheTaskInConsideration(){
		YFS_Task task = (YFS_Task)getAllTasks().get(0);
		releaseInventory(task, getLocationInConsideration().getLocation_Id(), false);
	}
	
	/**
	 * The source side adds the task quantity to the second quantity slot, and the target side
	 * subtracts it from the first slot. releaseInventory applies the same slots with opposite
	 * signs, so a consume followed by a release leaves the tree as it was.
	 */
	private void consumeInventory(YFS_Task task, String sLocationId, boolean from){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		if(from){
			// An in-progress task that uses equipment is skipped here, and it is skipped in
			// releaseInventory too, so the pair stays balanced.
			if(task.isTaskInInProgressStatus() && WMSTaskUtil.isEquipmentUsed(task))
				return;
			ob.propagateQuantityUpdates(task, sLocationId, 0, task.getQuantity(), 0, 0);
		}
		else{
			ob.propagateQuantityUpdates(task, sLocationId, -task.getQuantity(), 0, 0, 0);
		}
	}
	
	/**
	 * Commits the tasks that passed the most recent inventory check by adding their quantity to
	 * the soft-allocation slot at their source. It uses the same in-progress equipment exclusion
	 * as consumeInventory.
	 */
	public void consumeSoftAllocInv(YFSContext ctx)
	{
		if(successTaskForRef != null)
		{
			for (Iterator i = successTaskForRef.iterator(); i.hasNext();)
			{
				YFS_Task task = (YFS_Task)i.next();
				if(task.isTaskInInProgressStatus() && WMSTaskUtil.isEquipmentUsed(task))
					continue;
				WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
				ob.propagateQuantityUpdates(task, task.getSource_Location_Id(), 0, 0, task.getQuantity(), 0);
			}
		}
	}

	private void releaseInventory(YFS_Task task, String sLocationId, boolean from){
		WMSLocationInventoryTree ob = getInventoryDetailsForTheTask(task);
		if(from){
			if(task.isTaskInInProgressStatus() && WMSTaskUtil.isEquipmentUsed(task))
				return;
			ob.propagateQuantityUpdates(task, sLocationId, 0, -task.getQuantity(), 0, 0);
		}
		else{
			ob.propagateQuantityUpdates(task, sLocationId, task.getQuantity(), 0, 0, 0);				
		}		
	}
		
	/**
	 * Only reports the held status of the task in consideration. The reason for the hold is not
	 * checked.
	 */
	public boolean isHeldDueToCapacityConstraint(){
		return getTaskInConsideration().isTaskInHeldStatus();
	}

	public boolean isPickingStarted(){
		return pickingStarted;
	}

	public boolean isTaskInConsideration(){
		return inConsideration;
	}
	
	public boolean isHeldForInventoryShortage()
	{
		return heldForInventoryShortage;
	}
	
	/**
	 * True unless every added task is held for inventory shortage and none indicates that picking
	 * has begun.
	 */
	public boolean hasReleasedAllocations(){
		return isPickingStarted() || !isHeldForInventoryShortage();
	}
	
	/**
	 * A task type whose execution device is "Ticket" counts as paper based.
	 */
	private boolean isPaperBased(){
		return YFCObject.equals(getTaskInConsideration().getTaskType().getExecution_Device(), "Ticket");
	}

	/**
	 * A wave's priority overrides the task's own priority.
	 */
	public long getPriority(){
		long priority = getTaskInConsideration().getTask_Priority();
		if(oWave != null)
			priority = oWave.getPriority();
        return priority;
	}

	/**
	 * With a wave, the wave sequence is used unless ignored, in which case it is 0. Without a
	 * wave, the sequence is the negated quantity, so a 40-unit task at -40 sorts ahead of a
	 * 10-unit task at -10.
	 */
	public long getSequenceNo(boolean ignoreWaveSequence){
	    long seqNum = 0;
		if(oWave != null){
			if(!ignoreWaveSequence)
				seqNum = oWave.getSeq_No();
		}
		else{
			seqNum = -(long)getTaskInConsideration().getQuantity();
		}
		return seqNum;
    }
	
	public int compareTo(Object o){
  	return compareTo((WMSReleaseTaskStruct)o);
	}

	/**
	 * Always uses the wave sequence, whatever the ignore-wave-sequence setting is.
	 */
	private int compareTo(WMSReleaseTaskStruct o){
	  if(getPriority() < o.getPriority())
	  	return -1; 
	    if(getPriority() > o.getPriority())
	    	return 1;
	    if(getSequenceNo(false) < o.getSequenceNo(false))
	    	return -1;
	    if(getSequenceNo(false) > o.getSequenceNo(false))
	    	return 1;
    	// Target-side structures, whose location differs from the task's source, tie here. Only
    	// source-side structures go on to the consideration and success-rate rules.
    	if(!YFCObject.equals(getLocationInConsideration().getLocation_Id(),getTaskInConsideration().getSource_Location_Id()))
    		return 0;

    	if(isTaskInConsideration() && !o.isTaskInConsideration())
    		return -1;

    	if(!isTaskInConsideration() && o.isTaskInConsideration())
    		return 1;

    	// May compute and cache each side's histogram during sorting, and it reads the inventory
    	// trees as they are at that moment.
    	double thisSuccessRate = getExpectedSuccessRate();
    	double otherSuccessRate = o.getExpectedSuccessRate();
    	if(thisSuccessRate > otherSuccessRate)
    		return -1;
    	if(thisSuccessRate < otherSuccessRate)
    		return 1;
		
    	return 0;
	}
	
	/**
	 * Call this after inventory changes so the next sort re-evaluates coverage.
	 */
	public void resetDemandSupplyHistogram(){
		oDemandSupplyHistogram = null;
	}
	
	/**
	 * For each task, supply is taken as available minus already consumed at its source, without
	 * subtracting soft allocations. The result is cached until the next reset.
	 */
	private double getExpectedSuccessRate(){
		if(YFCObject.isNull(oDemandSupplyHistogram))
			oDemandSupplyHistogram = new DemandSupplyHistogram(); 
		
		if(oDemandSupplyHistogram.isEvaluationDone()){
			return oDemandSupplyHistogram.getExpectedSuccessRate();
		}

		YFS_Task task = null;
		Iterator iter = null;
		double reqQty = 0.0d;
		double availQty = 0.0d;
		 
		iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task = (YFS_Task)iter.next();
			
			reqQty = task.getQuantity();

			availQty  = getAvailableQty(task, task.getSource_Location_Id()) - 
						getAlreadyConsumedQty(task, task.getSource_Location_Id());
			oDemandSupplyHistogram.registerDemandAndSupply(reqQty, availQty);
		}
		
		oDemandSupplyHistogram.computeExpectedSuccessRate();
		oDemandSupplyHistogram.setEvaluationDone();
		oDemandSupplyHistogram.print(getPrimaryReference(), getPrimaryReferenceValue());
		
		return oDemandSupplyHistogram.getExpectedSuccessRate();
	}
	
	/**
	 * Must be called for each task before its quantities are read. Registering a second tree under
	 * the same key replaces the first.
	 */
	public void loadInventoryDetailsForTheTask(YFS_Task task, WMSLocationInventoryTree ob){
		taskInventoryMap.put(task.getTask_Key(), ob);
	}
	
	public WMSLocationInventoryTree getInventoryDetailsForTheTaskInConsideration(){ 
	    return getInventoryDetailsForTheTask(getTaskInConsideration());
	}
	
	public WMSLocationInventoryTree getInventoryDetailsForTheTask(YFS_Task task){
	    return (WMSLocationInventoryTree)taskInventoryMap.get(task.getTask_Key());
	}
	
	/**
	 * Builds a new YFS_Location_Inventory for the first task's inventory item at the location in
	 * consideration, holding the given quantity. WMSInventoryTarget then turns it into a package
	 * dimension.
	 */
	private YCPDimension getConsumedCapacityForTheQuantity(YFSContext ctx, double qtyConsumed)
	{
		YCPDimension taskCapacity = null;
		YFS_Task task = (YFS_Task)getAllTasks().get(0);
		
		YFS_Location_Inventory oInventory = YFS_Location_Inventory.newInstance(ctx);
		oInventory.setNode_Key(task.getOrganization_Code());
		oInventory.setLocation_Id(getLocationInConsideration().getLocation_Id());
		oInventory.setQuantity(qtyConsumed);
		YFS_Inventory_Item oInvItem = getInventoryItem(ctx, task);
		oInventory.setInventory_Item_Key(oInvItem.getInventory_Item_Key());
		
		WMSInventoryTarget oInvTarget = new WMSInventoryTarget(ctx, null, getLocationInConsideration());
		taskCapacity = oInvTarget.getPackageDimension(oInventory);
		
		return taskCapacity;
	}
	
	public YCPDimension getUnitCapacity(YFSContext ctx){
		if(unitCapacity == null){
			unitCapacity = getConsumedCapacityForTheQuantity(ctx, 1);
		}
		return unitCapacity;
	}
	
	public YCPDimension getCapacityForTaskInConsideration(YFSContext ctx){
		if(taskCapacacity == null){
			YFS_Task task = (YFS_Task)getAllTasks().get(0);
			taskCapacacity = getConsumedCapacityForTheQuantity(ctx, task.getQuantity());
		}
		return taskCapacacity;
	}
	
	/**
	 * Example with tolerance 0: max 100, available 30 and pending-in 20 give current 50. With
	 * trigger 40%, the location is 30% full, so the method continues. For a task of 80, min(80,
	 * floor(100-50)) is 50. A capacity limit of 45 then cuts it to 45, and a pack of 12 rounds it
	 * to 36.
	 */
	public double getQuantityToReplenish(YFSContext ctx, double unitVolume, 
										double unitWeight, double availableVolume, 
										double availableWeight, double maxVolume, double maxWeight)
	{
		YFS_Zone zone = getLocationInConsideration().getZone();
		YFS_Task task = (YFS_Task)getAllTasks().get(0);
		
		double availableQtyAtLocation    = getAvailableQty(task, getLocationInConsideration().getLocation_Id());
		double pendinQtyAtLocation       = getAlreadyReleasedQty(task, getLocationInConsideration().getLocation_Id());
		double currentQtyAtLocation      = availableQtyAtLocation + pendinQtyAtLocation;
		double maxQtyAtLocationByCapacity = getMaxQtyByCapacity(task,getLocationInConsideration(),true);
		
		if(cat.isDebugEnabled())
			cat.debug("Current Qty|Max Allowed Qty: " + currentQtyAtLocation + "|" + maxQtyAtLocationByCapacity);
		
		// No room is left once available plus incoming reaches the tolerance-raised maximum.
		if(currentQtyAtLocation >= maxQtyAtLocationByCapacity)
			return 0;

		// Occupancy is measured against the maximum without tolerance. A trigger percent of 0 or
		// less turns this check off.
		double percentageCapacityOccupied = availableQtyAtLocation*100/getMaxQtyByCapacity(task,getLocationInConsideration(),false);
		if(zone.getTrigger_Percent()  > 0 && percentageCapacityOccupied >= zone.getTrigger_Percent()){
			cat.debug("Replenishment is not triggered as the inventory is above trigger percent");
			return 0;
		}

		cat.debug("Task Quantity: " + task.getQuantity());
		double qtyToRelease = Math.min(task.getQuantity(), Math.floor(maxQtyAtLocationByCapacity-currentQtyAtLocation)); 
		
		double qtyThatCanBeReleaseByCapacity = getQtyThatCanBeReleasedByCapacity(unitVolume,unitWeight,availableVolume,availableWeight,maxVolume,maxWeight);
		qtyToRelease = Math.min(qtyToRelease, qtyThatCanBeReleaseByCapacity);
		cat.debug("Qty that can be released based on current capacity: " + qtyToRelease);

		// A task with a source LPN moves as a whole LPN. It releases its full quantity or nothing.
		if(!YFCObject.isVoid(getTaskInConsideration().getSource_LPN_No()))
		{
			if(qtyToRelease >= task.getQuantity()){
				qtyToRelease = task.getQuantity();
			}
			else{
				qtyToRelease = 0;
			}
			
			return qtyToRelease;
		}
		
		qtyToRelease = getQtyToReleaseBasedOnSplitUomConstraint(ctx, task, qtyToRelease);
		
		return Math.floor(qtyToRelease);
	}
	
	/**
	 * A suggested LPN must fit whole, so a partial quantity drops to 0. A unit quantity of 0 or
	 * less from getSplitUomQuantity means no pack rule applies.
	 */
	private double getQtyToReleaseBasedOnSplitUomConstraint(YFSContext ctx, YFS_Task task, double qtyToRelease){
		if(!YFCObject.isVoid(task.getSuggested_LPN_No()) && qtyToRelease < task.getQuantity()){
			cat.debug("Not enough capacity to hold suggested LPN " + task.getSuggested_LPN_No());				 
			qtyToRelease = 0.0d;
		}
		
		qtyToRelease = Math.floor(qtyToRelease);
		
		if(qtyToRelease <= 0)
			return 0.0d;
		
		double uomQty = getSplitUomQuantity(ctx, task);
		if(cat.isDebugEnabled())
			cat.debug("SplitUomQty: " + uomQty);

		if(uomQty <= 0){
			return qtyToRelease;
		}
 
		// Example with a pack of 12: a quantity of 45 gives factor 3, so 36 is released. A
		// quantity of 8 on a 30-unit task gives factor 0 and is dropped to 0. The full quantity of
		// an 8-unit task is kept, because the task is smaller than a pack.
		int factor = (int)(qtyToRelease/uomQty);

        if(factor >= 1){
            qtyToRelease = factor*uomQty; 
        }
        else if(qtyToRelease < task.getQuantity() && !(task.getQuantity() < uomQty)){
            qtyToRelease = 0;            
        }
        
		return qtyToRelease;
    }
	
	/**
	 * With bConsiderTolerance, the item's maximum quantity is raised by the zone's max capacity
	 * tolerance percent.
	 */
	private double getMaxQtyByCapacity(YFS_Task task,YFS_Location location,boolean bConsiderTolerance){
		YFS_Zone oZone = location.getZone();
		double maxQuantity = getLocationInConsideration().getMax_Quantity(task.getItem_Id(),task.getUnit_Of_Measure(),
		                                                                  task.getProduct_Class(),task.getEnterprise_Key());
		if(bConsiderTolerance)
			return (1 + oZone.getMax_Capacity_Tolerance()/100) * maxQuantity;
			
		return maxQuantity;
	}

	/**
	 * Each limit is the free space divided by the unit size, plus the tolerance share of the total
	 * space. The smaller of the volume and weight limits wins. For example, with tolerance 0,
	 * volume 90/2=45 and weight 100/1=100 give 45.
	 */
	private double getQtyThatCanBeReleasedByCapacity(
			double unitVolume, double unitWeight, double availableVolume,
			double availableWeight, double totalVolume, double totalWeight) 
	{
		YFS_Zone zone = getLocationInConsideration().getZone();
		
		double qtyThatCanBeReleasedByVolume = availableVolume/unitVolume + zone.getMax_Capacity_Tolerance()/100*(totalVolume/unitVolume);
		double qtyThatCanBeReleasedByWeight = availableWeight/unitWeight + zone.getMax_Capacity_Tolerance()/100*(totalWeight/unitWeight);
		
		double qtyThatCanBeReleaseByCapacity = Math.min(qtyThatCanBeReleasedByVolume, qtyThatCanBeReleasedByWeight);
		cat.debug("Quantity Based on Current Volume:" + qtyThatCanBeReleaseByCapacity);
		
		return qtyThatCanBeReleaseByCapacity;
	}

    /**
     * The zone's split UOM wins when one of the item's UOMs matches it. Otherwise the method takes
     * the largest pack above 1 that divides the task quantity exactly; for example, with packs 24,
     * 12 and 1 and a quantity of 36, it returns 12. It returns 0 when nothing fits.
     */
    private double getSplitUomQuantity(YFSContext ctx, YFS_Task task){
		YFS_Location sourceLocation = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", task.getSource_Location_Id(), task.getOrganization_Code(), true, false, false);
    	YFS_Zone sourceZone = sourceLocation.getZone();
    	
    	String sZoneSplitUom = sourceLocation.getZone().getSplit_Uom(); 
    	
    	boolean zoneSplitConstraintDefined = !YFCObject.isVoid(sZoneSplitUom);
    	
    	YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(ctx, task.getOrganization_Code(), task.getEnterprise_Key(), task.getItem_Id(), task.getUnit_Of_Measure(), "","");
    	List itemUomList = item.getItem_UOMList();
    	YFS_Item_UOM itemUom = null;
    	
    	if(zoneSplitConstraintDefined){
        	Iterator iter = itemUomList.iterator();
    		while(iter.hasNext()){
    			itemUom = (YFS_Item_UOM)iter.next();
    			if(YFCObject.equals(sZoneSplitUom, itemUom.getUom())){
    				return itemUom.getQuantity();
    			}
    		}
    	}
    	else{
    		cat.debug("Zone " + sourceZone.getZone_Id() + " does not have split uom defined");
    		// largest unit of measure first
    		Collections.sort(itemUomList, new Comparator()
    		{
    			public int compare(Object o1, Object o2) {
    				YFS_Item_UOM iU1 = (YFS_Item_UOM)o1;
    				YFS_Item_UOM iU2 = (YFS_Item_UOM)o2;
    				
    				if(iU1.getQuantity() < iU2.getQuantity()){
    					return 1;
    				}
    				else if(iU1.getQuantity() > iU2.getQuantity()){
    					return -1;
    				}
    				return 0;
    			}
    		});
    		
    		Iterator iter = itemUomList.iterator();
    		while(iter.hasNext()){
    			itemUom = (YFS_Item_UOM)iter.next();
    			if(itemUom.getQuantity() > 1 && (task.getQuantity()%itemUom.getQuantity()) == 0){
    				return itemUom.getQuantity();
    			}
    		}
    		
    	}
    	
    	return 0.0D;
    }
	
	/**
	 * Example: a first task of 80 with 36 to replenish keeps 36, and a new task of 44 is added.
	 * The new task goes through addTask, so its status also updates the held and picking flags. A
	 * quantity of 0, or the full quantity, leaves the tasks unchanged.
	 */
	public void splitTaskInConsideration(YFSContext ctx, double qtyToReplenish)
	{
		YFS_Task task = (YFS_Task)getAllTasks().get(0);
		
		if(qtyToReplenish == 0 || qtyToReplenish == task.getQuantity())
			return;
		
		YFS_Task newTask = YFS_Task.newInstance(ctx);
		newTask.copyFrom(task);
		// Blank identifiers are set on the copy so that it does not reuse the original task's id,
		// key or consolidated id.
		newTask.setTask_Id(" ");
		newTask.setTask_Key(" ");
		newTask.setConsolidated_Task_Id(" ");
		newTask.setQuantity(task.getQuantity()-qtyToReplenish);
		newTask.setInternal_App("Y");
		addTask(newTask);
		
		task.setQuantity(qtyToReplenish);
		splitHeader = true;
	}
	
	public boolean splitHeader(){
		return splitHeader;
	}
	
	private YFS_Inventory_Item  getInventoryItem(YFSContext ctx, YFS_Task task)
	{
		YFS_Inventory_Item oInvItem = INVFactory.getCache(ctx).
									  getInventoryItem(ctx,task.getItem_Id(),task.getUnit_Of_Measure(),
									                   task.getProduct_Class(), 
									                   getInventoryOrg(ctx,task.getEnterprise_Key()));
		cat.debug("Item: " + oInvItem.getItem_Id());
    	return oInvItem;
	}
	
	private String getInventoryOrg(YFSContext ctx,String sEnterpriseCode)
	{
	    YFS_Organization org = YCPFactory.getCache(ctx).getOrganization(ctx, sEnterpriseCode);
	    return org.getInventory_Organization_Code();
	}
	
	/**
	 * Joins item id, enterprise, product class and UOM with no separator. Callers append the
	 * location id to form a grouping key.
	 */
	private String getInventoryItemIdentifierString(YFS_Task task){
		StringBuffer key = new StringBuffer();
		key.append(task.getItem_Id())
			.append(task.getEnterprise_Key())
			.append(task.getProduct_Class())
			.append(task.getUnit_Of_Measure());
		return key.toString();
	}
	
	public String getPrimaryReference(){
		return sPrimaryReference;
	}

	/**
	 * Reads the task attribute whose XML name is the configured primary reference. It returns null
	 * when no reference is configured.
	 */
	public String getPrimaryReferenceValue(){
		if(YFCObject.isVoid(getPrimaryReference()))
			return null;
		return (String)getTaskInConsideration().getAttrForXMLName(getPrimaryReference());
	}

	/**
	 * Works on the failures from the latest canBePickedBasedOnAvailableInventory call, grouped by
	 * item and source location. The checks run in order. A maximum below the total demand is a
	 * dead lock. Stock already pending out means the location can still drain, so that group is
	 * skipped. Stock above the trigger percent is a dead lock. Room for at least one more unit is
	 * also a dead lock.
	 */
	public void detectDeadLock(YFSContext ctx)
	{
	    if(releaseAll())
	        return;
	    
    	Map locationItemTaskMap = groupFailureTasksForTheSameInventoryFromSameLocation(ctx);
        YFS_Task sameLocInvTask = null;
        YFS_Location location = null;
        double dLocItemDemand = 0.0;
        double dLocItemAvailable = 0.0;
        double dLocItemPendOut = 0.0;
        double dLocItemPendIn = 0.0;
        double maxQtyForLocationItem=0.0;
        Iterator keyIte = null;
        String sKey = "";
	    
    	keyIte = locationItemTaskMap.keySet().iterator();
    	
    	while(keyIte.hasNext())
        {
    		sKey = (String)keyIte.next();
    		sameLocInvTask = (YFS_Task)locationItemTaskMap.get(sKey);
    		location = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", sameLocInvTask.getSource_Location_Id(), sameLocInvTask.getOrganization_Code(), true, false, false);
    		// Locations that do not track capacity for replenishment cannot dead-lock this way.
    		if(!location.doesCapacityCheckRequiredForReplenishment())
                continue;
    		
            dLocItemDemand  = sameLocInvTask.getQuantity();
            maxQtyForLocationItem = getMaxQtyByCapacity(sameLocInvTask, location, true);

            cat.debug("maxQtyForLocationItem:" + maxQtyForLocationItem);
            cat.debug("dLocItemDemand:" + dLocItemDemand);

            if(maxQtyForLocationItem < dLocItemDemand)
            {
                printDeadLockInfo(sameLocInvTask, "Dead Lock Detected as Max Capacity is not sufficient.");
                deadLockDetected = true;
                break;
            }

            dLocItemPendOut = getAlreadyConsumedQty(sameLocInvTask, sameLocInvTask.getSource_Location_Id());

            cat.debug("dLocItemPendOut:" + dLocItemPendOut);
            if(dLocItemPendOut != 0)
                continue;

            dLocItemAvailable = getAvailableQty(sameLocInvTask, sameLocInvTask.getSource_Location_Id());
            
            cat.debug("dLocItemAvailable:" + dLocItemAvailable);
            
            double percentageCapacityOccupied = dLocItemAvailable*100 / getMaxQtyByCapacity(sameLocInvTask, location, false);
            if(isInventoryAboveTriggerPercentage(location, percentageCapacityOccupied))
            {
                printDeadLockInfo(sameLocInvTask, "Dead Lock Detected as Replenishment cannot be triggered.");
                deadLockDetected = true;
                break;
            }
            
            dLocItemPendIn = getAlreadyReleasedQty(sameLocInvTask, sameLocInvTask.getSource_Location_Id());
            cat.debug("dLocItemPendIn:" + dLocItemPendIn);

            // Example: max 50, available 10 and pending-in 30 leave 10 units of room, so an
            // incoming quantity could have fitted. The first two dead-lock cases stop the loop,
            // but this one lets the remaining groups run.
            if((maxQtyForLocationItem - (dLocItemAvailable + dLocItemPendIn)) >= 1)
            {
                printDeadLockInfo(sameLocInvTask, "Dead Lock Detected as InComing task could not be split.");
                deadLockDetected = true;
            }
        }
	}

    private void printDeadLockInfo(YFS_Task task, String headerMessage)
    {
        if(!cat.isDebugEnabled())
            return;

        cat.debug(headerMessage);
        cat.debug("\tAt Location: " + task.getSource_Location_Id());
        cat.debug("\tFor the Reference: " + getPrimaryReference() + "~" + getPrimaryReferenceValue());
        cat.debug("\tFor the Item~ProductClass~Uom: " + task.getItem_Id() + "~" + task.getProduct_Class() + "~" + task.getUnit_Of_Measure());
    }

    private boolean isInventoryAboveTriggerPercentage(YFS_Location location, double percentageCapacityOccupied)
    {
        YFS_Zone oZone = location.getZone();
        if(oZone.getTrigger_Percent()  > 0 && percentageCapacityOccupied >= oZone.getTrigger_Percent())
        {
            cat.debug("Inventory is above trigger percent");
            return true;
        }
        return false;
    }

    /**
     * Tasks without a source location are left out. The first failure in each group gives its task
     * key to the consolidated task, so inventory-tree lookups for the group go to that task's
     * tree. Later failures add their quantity to it.
     */
    private Map groupFailureTasksForTheSameInventoryFromSameLocation(YFSContext ctx)
    {
		YFS_Task failureTask = null,consolidatedTask = null;
        Iterator taskIte = null;
        YFS_Location location = null;
        String sKey = "";
    	Map locationItemTaskMap = new HashMap();
        List failureTaskList = getAllFailureTasks();

        taskIte = failureTaskList.iterator();
        while(taskIte.hasNext())
        {
            failureTask = (YFS_Task)taskIte.next();
            if(YFCObject.isVoid(failureTask.getSource_Location_Id()))
                continue;

            sKey = getInventoryItemIdentifierString(failureTask);
            sKey += failureTask.getSource_Location_Id();
            consolidatedTask = (YFS_Task)locationItemTaskMap.get(sKey);

            if(consolidatedTask == null){
    			location = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", failureTask.getSource_Location_Id(), failureTask.getOrganization_Code(), true, false, false);

            	consolidatedTask = YFS_Task.newInstance(ctx);
                consolidatedTask.setTask_Key(failureTask.getTask_Key());
                consolidatedTask.setOrganization_Code(failureTask.getOrganization_Code());
                WMSTaskUtil.setSource_Location(consolidatedTask, location);
                consolidatedTask.setItem_Id(failureTask.getItem_Id());
                consolidatedTask.setUnit_Of_Measure(failureTask.getUnit_Of_Measure());
                consolidatedTask.setEnterprise_Key(failureTask.getEnterprise_Key());
                consolidatedTask.setProduct_Class(failureTask.getProduct_Class());
            }
            
            consolidatedTask.setQuantity(consolidatedTask.getQuantity() + failureTask.getQuantity());
            locationItemTaskMap.put(sKey,consolidatedTask);
    	}
        
        return locationItemTaskMap;
    }
    
    /**
     * Dead-lock detection only applies when the location in consideration tracks capacity.
     */
    public boolean deadLockDetectionRequired(){
        return doesCapacityCheckRequiredForReplenishment();
    }
    
    public boolean deadLockDetected(){
        return deadLockDetected;
    }
	
    public boolean doesCapacityCheckRequiredForReplenishment(){
        return this.bLocationIsCapacityTracked;
    }
    
    /**
     * Asks the tracker whether this location, item, priority and sequence may go ahead. The
     * sequence follows the ignore-wave-sequence setting.
     */
    public boolean canSolveHeader(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
    	return tracker.proceed(getLocationInConsideration(), getInventoryItem(ctx,getTaskInConsideration()), getPriority(), getSequenceNo(ignoreWaveSequence()));
    }
    
    public void intimateHeaderSuccess(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
    	tracker.intimateStatus(getLocationInConsideration(), getInventoryItem(ctx,getTaskInConsideration()), getPriority(), getSequenceNo(ignoreWaveSequence()), true);
    }

    public void intimateHeaderFailure(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
    	tracker.intimateStatus(getLocationInConsideration(), getInventoryItem(ctx,getTaskInConsideration()), getPriority(), getSequenceNo(ignoreWaveSequence()), false);
    }

    /**
     * Returns false at the first task whose source location and item the tracker refuses.
     * Otherwise it returns true, which includes the case of an empty task list.
     */
    public boolean canBeSolvedBasedOnPriorityAndSequence(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
		boolean retVal = true;
		YFS_Task task = null;
		Iterator iter = null;
		YFS_Inventory_Item invItem = null;
		YFS_Location location = null;
		
		iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task               = (YFS_Task)iter.next();
			invItem            = getInventoryItem(ctx,task);
			location 		   = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", task.getSource_Location_Id(), task.getOrganization_Code(), true, false, false);

			if(!tracker.proceed(location, invItem, getPriority(), getSequenceNo(ignoreWaveSequence()))){
				return false;
			}
		}
		return retVal;
    }

    public void intimateAllSuccess(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
		YFS_Task task     = null;
		Iterator iter     = null;
		YFS_Inventory_Item invItem            = null;
		YFS_Location location = null;
		
		iter = getAllTasks().iterator();
		while(iter.hasNext()){
			task               = (YFS_Task)iter.next();
			invItem            = getInventoryItem(ctx,task);
			location 		   = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", task.getSource_Location_Id(), task.getOrganization_Code(), true, false, false);
			tracker.intimateStatus(location, invItem, getPriority(), getSequenceNo(ignoreWaveSequence()), true);
		}
    }

    /**
     * Reports failure only for the tasks recorded as failures by the last inventory check.
     */
    public void intimateAllFailures(YFSContext ctx, WMSLocationPriorityStatusTracker tracker)
    {
		YFS_Task task     = null;
		Iterator iter     = null;
		YFS_Inventory_Item invItem            = null;
		YFS_Location location = null;
		
		iter = getAllFailureTasks().iterator();
		while(iter.hasNext()){
			task               = (YFS_Task)iter.next();
			invItem            = getInventoryItem(ctx,task);
			location 		   = WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", task.getSource_Location_Id(), task.getOrganization_Code(), true, false, false);
			tracker.intimateStatus(location, invItem, getPriority(), getSequenceNo(ignoreWaveSequence()), false);
		}
    }
    
    /**
     * The property is read on every call. A missing value is treated as "N", and only "Y" enables
     * ignoring the wave sequence.
     */
    private boolean ignoreWaveSequence()
   	{
   		String sProp = YFCConfigurator.getInstance().getProperty("yfs.releasetask.ignore.wavesequence");
   		if(YFCObject.isVoid(sProp))
   			sProp = "N";
   		
   		return(YFCObject.equals(sProp, "Y"));
   	}
}
