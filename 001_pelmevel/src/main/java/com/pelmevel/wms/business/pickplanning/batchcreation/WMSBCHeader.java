package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Stack;
import java.util.TreeMap;

/**
 * This class serves dual objective.
 * 1. This class provides as the YCPSlvProblem class, which is required to interface with the YCP Solver
 * 2. This class also holds the various constraints that relate many tasks
 * This class is responsible for sorting tasks for order picking and count tasks. 
 * 
 * @see WMSBCTask
 * @see WMSBCBatch  
 */
public class WMSBCHeader extends YCPSlvProblem implements Comparator {
	
	public static String BC_FAIL_REASON_COST = "Cost";
	public static String BC_CONSTRAINTS = "Constraints";
	
	private List tasks = new ArrayList();
	private WMSBCGlobalTotalConstraint globalConstr = new WMSBCGlobalTotalConstraint(this);
	private YFSContext env = null;
	private YCPSlvInteger currentMaxNo = new YCPSlvInteger(this);
	
	//Consolidation Variables
	private boolean keepCartonTogether = false;	
	private boolean keepShipmentTogether = false;
	private boolean tryToKeepReferenceTogether = false;
	private String cartLocationReference = null;
	private int retractUptoLevel = -1;

	private String referenceAttrForConsolidation = null;
	private boolean cartLocationsRequired = false;
	private SortedMap cartLocations = new TreeMap();
	
	private int solutionNo = 0;
	private int minSolutions = 1;
	private int maxSolutions = 1;
	/**
	 * Stays -1 until a best solution exists; getMaxBatchNo tests it for a value above zero.
	 */
	private int bestSolutionNo = -1;
	private int minNumberBatches = 0;
	/**
	 * Starts at Long.MAX_VALUE so the first solution costing less is kept as the best.
	 */
	private long bestSolutionCost = Long.MAX_VALUE;
	private long firstSolutionCost = 0;
	/**
	 * Starts high and is only lowered, by informOfSolution.
	 */
	private int maxBatchNo = 5000;
	private Map bestSolution = new HashMap();
	private Map bestSolutionLocationMap = new HashMap();
	
	// Cached database date
	private YTimestamp now = null;
	private Map cartonMap = new HashMap();
	private Map shipperMap = new HashMap();
	private Map referenceMap = new HashMap();
	private int maxCartons = 0;
	private int maxShippers = 0;
	private int maxReferences = 0;
	private String referenceKey = null;
	public TravelCost travelCost = null;
	private long maxTasks = 0;
	
	// For keeping clusters of tasks together 
	private Map batchLocationReferenceMap = new HashMap(); 
	
	private int minImprovementPercentage = 0;
	private String executeMode = WMSBCHeader.SUPERFAST;
	
	public static String SUPERFAST = "SuperFast";
	public static String FAST = "Fast";
	public static String NORMAL = "Normal";
	public static String FAIL_CODE_COSTOVERRUN = "CostOverrun";
	private long choiceCountForSwitchToFastMode = 7000;
	private int maxChoiceCounts = 100000;

	public TravelCost getNewTravelCost() {
	 return new TravelCost();
	}
	public class TravelCost {
		private double locationCost = 0.0;
		private double taskCost = 0.0;
		private double unitCost = 0.0;
		private double aisleCost = 0.0;
		private double batchCost = 0.0;
		private double itemCost = 0.0;
		private double donotSplitCost = 0.0;
		public double getAisleCost() {
			return aisleCost;
		}
		public double getBatchCost() {
			return batchCost;
		}
		public double getLocationCost() {
			return locationCost;
		}
		public void setAisleCost(double aisleCost) {
			this.aisleCost = aisleCost;
		}
		public void setBatchCost(double batchCost) {
			this.batchCost = batchCost;
		}
		public void setLocationCost(double locationCost) {
			this.locationCost = locationCost;
		}
		public double getItemCost() {
			return itemCost;
		}
		public double getUnitCost() {
			return unitCost;
		}
		public void setItemCost(double item) {
			itemCost = item;
		}
		public void setUnitCost(double unit) {
			unitCost = unit;
		}
		public double getTaskCost() {
			return taskCost;
		}
		public void setTaskCost(double t) {
			taskCost = t;
		}
		public void setDoNotSplitAttributeCost(double d) {
			donotSplitCost = d;
		}	
	};
	
	public int getCurrentMaxNo() {
		// Counts the global constraint's batches; the value given to setCurrentMaxNo is not read
		// here.
		return getGlobalConstr().getBatches().size();
	}
	public void setCurrentMaxNo(int max) {
		if (cat.isDebugEnabled())
			cat.debug("Setting current max to " + max);
		currentMaxNo.setValue(max);
	}

	public String getExecuteMode() {
		return executeMode;
	}
	public void setExecuteMode(String mode) {
		executeMode = mode;
	}
	public long getChoiceCountForSwitchToFastMode() {
		return choiceCountForSwitchToFastMode;
	}
	
	public void setChoiceCountForSwitchToFastMode(long count) {
		choiceCountForSwitchToFastMode = count;
	}
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCHeader.class);
	
	public WMSBCHeader() {
		super();
	}
	
	public WMSBCHeader(YFSContext context) {
		this.env = context;
	}

	private YFS_Equipment_Type equipmentType;
	
	public void initializeGlobalConstr() {
	 // The maps are built from the task list held now, so setTasks must come first.
	 globalConstr.addVariable(getTasks());
	 globalConstr.buildMaps(tasks);
	 registerConstraint(globalConstr);
	}
	
	public YFSContext getContext() {
		return env;
	}
		
	public YTimestamp getNow() {
		// Read from the database once and reused for the life of this header; needs the context
		// from the YFSContext constructor.
		if (now == null)
			now = getContext().getDBDate().getYTimestamp();
		return now;
	}
	public YTimestamp getNowDateOnly() {
		return getNow().getYDate().getYTimestamp();
	}
	/**
	 * Tasks must be a List in place of Set because we need working index to sort the tasks as per various criteria
	 */
	public List getTasks() {
		return tasks;
	}
	
	public void setTasks(List list) {
		tasks = list;
	}
	/**
	 * Stores the solution as the best one when its cost is lower than the best so far.
	 */
	public boolean informOfSolution() {
		++solutionNo;
		// maxBatchNo only shrinks, to the fewest batches used by any solution, and
		// minNumberBatches follows it once set. Example: solutions using 4, 6 and 3 batches leave
		// both at 3.
		int totalBatches = getGlobalConstr().getCountOfUsedBatches();
		if ( totalBatches < maxBatchNo) 
			maxBatchNo = totalBatches;
		if ( minNumberBatches == 0 || minNumberBatches > maxBatchNo) 
			minNumberBatches = maxBatchNo;
		long totalCost = globalConstr.getTotalCost();
		long totalProjectedCost = globalConstr.getMinProjectedCost();
		
		if (solutionNo==1){
			firstSolutionCost = totalCost;
		}
		cat.debug(" Total Cost :"+totalCost+"; Total Projected :"+totalProjectedCost+"Total batches: "+ totalBatches);
		// Logic to check which solution to store as solution
		if (totalCost < bestSolutionCost ) {
			globalConstr.getTotalCost();
			bestSolutionCost = totalCost;
			bestSolutionNo = solutionNo;
			Iterator i = getTasks().iterator();
			while (i.hasNext()) {
				WMSBCTask task = (WMSBCTask) i.next();
				// Stores the batch number (the task's value) by task key. The map is never
				// cleared, so each new best solution overwrites every task's entry.
				bestSolution.put(task.getTask().getTask_Key(), new Integer((int)task.getValue()));
				cat.debug(" Task Key :"+task.getTask().getTask_Key()+" ;Batch #: " + task.getValue());
			}
			int totalAisles = 0;
			int totalLocations = 0;
			bestSolutionLocationMap.clear();
			// Two passes over the batches: every builder's reference list is cleared before any is
			// refilled, so a builder reached from more than one batch is not emptied after it was
			// filled.
			Iterator batchItr = globalConstr.getBatches().iterator();
			while (batchItr.hasNext()) {
				WMSBCBatch batch = (WMSBCBatch) batchItr.next();
				batch.saveAssignmentAsBestSolution();
				
				Iterator refItr = batch.getBatchLocationSet().iterator();
				while (refItr.hasNext()) {
					WMSBatchLocationBuilder batchLocBuilder = (WMSBatchLocationBuilder)refItr.next();
					batchLocBuilder.getReferenceList().clear();
				}
				
			}
			Iterator batchItr2 = globalConstr.getBatches().iterator();
			while (batchItr2.hasNext()) {
				WMSBCBatch batch = (WMSBCBatch) batchItr2.next();
				cat.debug(batch.toString());	
				totalAisles = totalAisles + batch.getSourceAisles().size();
				totalLocations = totalLocations + batch.getSourceLocations().size();
				Iterator refItr = batch.getBatchLocationSet().iterator();
				while (refItr.hasNext()) {
					WMSBatchLocationBuilder batchLocBuilder = (WMSBatchLocationBuilder)refItr.next();
					Iterator setItr = batchLocBuilder.getReferenceSet().iterator();
					while (setItr.hasNext()) {
						String ref = (String) setItr.next();
						batchLocBuilder.getReferenceList().add(ref);
					}
					// A builder found in more than one batch maps to the last such batch.
					bestSolutionLocationMap.put(batchLocBuilder,batch);
				}
			}	
			cat.debug("For the solution - total aisles: " + totalAisles + " Total locations: " + totalLocations );
			cat.debug("For the solution - total aisles: " + totalAisles + " Total locations: " + totalLocations );
			
			cat.debug(" Total Cost :"+totalCost+"; Total Projected :"+totalProjectedCost+"Total batches: "+totalBatches);
			cat.debug("Solution # :"+solutionNo+"- total aisles: "+totalAisles+" Total locations: "+totalLocations+" Total Cost:"+totalCost);
			
		}
		cat.debug("-------------End Solution Print ------------------");
		// With the default maxSolutions of 1 the search stops after the first solution.
		if (solutionNo >= maxSolutions) setLookForMore(false);
		
		return isLookForMore();
	}
	
	public void doSolverStartUpActivities() {
	}
	
	public int getMaxBatchNo() {
		int maxBatches = 0;
		// Before any best solution exists, one batch beyond those in use is allowed so the solver
		// can open a new one. Afterwards the cap is the fewest batches any solution used.
		if ( getBestSolutionNo() > 0)
			return maxBatchNo;
		maxBatches = getGlobalConstr().getCountOfUsedBatches() + 1;
		return maxBatches;
	}
	
	public Map getBestSolution() {
		return bestSolution;
	}
	public long getBestSolutionCost() {
		return bestSolutionCost;
	}
	
	public long getMinProjectedCost() {
		return globalConstr.getMinProjectedCost();
	}
	public long getMinRemainingCost() {
		return globalConstr.getMinRemainingCost();
	}
	
	//Sorted Tasks for consolidation logic added here.
	private List costList = null;
	
	public void sortVariablesToSolve() {
		cat.debug("in sortVariablesToSolve");
		// The cost order must exist before any sort because compareByCost reads costList. It is
		// cached after the first call, so later travel cost changes do not alter the order.
		costList = getSortedCostList();
		List sortedVariableList = new ArrayList(getVariablesToSolve());
		cat.debug("initial size of tasks:" + sortedVariableList.size());
		
		//To print the original task orders
		TaskSummary aPrinter = new TaskSummary();
		aPrinter.printTaskList(sortedVariableList,"Before sorting the list");

		// Precedence: a consolidation attribute wins, then count tasks, then a container cart
		// reference, else travel cost order. A single COUNT task anywhere sends the whole list
		// through the count ordering.
		if (!YFCCommon.isVoid(getReferenceAttrForConsolidation())) {
			sortedVariableList = orderTasksByShipment(sortedVariableList);
		} else {
			if (isSortedVariableListForCount(sortedVariableList)) {
				sortedVariableList = orderCountTasks(sortedVariableList);
			} else {
				if (YFCCommon.equals("ShipmentContainerKey", getCartLocationReference())) {
					sortedVariableList = orderTasksByContainer(sortedVariableList);
				} else {
					sortedVariableList = orderTasksBySAM(sortedVariableList);
				}
			}
		}
		setSortedVariablesList(sortedVariableList);
		
		aPrinter.printTaskList(sortedVariableList,"After sorting the list");
		cat.debug("end size of tasks:" + sortedVariableList.size());

	}

	
	/*
	 * Groups the tasks by shipment and orders the tasks of each group
	 * by container or by cost, then orders the groups.
	 */
	private List orderTasksByShipment (List iTaskList) {
		List aTaskSummaryList = createTaskSummaries(iTaskList,"ShipmentKey");
		
		// Inside each shipment, tasks are grouped by container when the cart reference is the
		// container, else ordered by travel cost.
		if (YFCCommon.equals("ShipmentContainerKey", getCartLocationReference())) {
			Iterator itr = aTaskSummaryList.iterator();
			while (itr.hasNext()) {
				TaskSummary aTaskSummary = (TaskSummary) itr.next();
				List aTaskList = orderTasksByContainer(aTaskSummary.getTaskList());
				aTaskSummary.setTaskList(aTaskList);
			}
		} else {
			Iterator itr = aTaskSummaryList.iterator();
			while (itr.hasNext()) {
				TaskSummary aTaskSummary = (TaskSummary) itr.next();
				List aTaskList = orderTasksBySAM(aTaskSummary.getTaskList());
				aTaskSummary.setTaskList(aTaskList);
			}
		}
		return orderTaskSummariesAndGetTaskList(aTaskSummaryList);
	}
	
	/*
	 * Groups the tasks by shipment container and orders the groups.
	 */
	private List orderTasksByContainer (List iTaskList) {
		List aTaskSummaryList = createTaskSummaries(iTaskList,"ShipmentContainerKey");
		return orderTaskSummariesAndGetTaskList(aTaskSummaryList);
	}			
	
	private List orderTasksBySAM (List iTaskList) {
		Collections.sort(iTaskList, new orderTaskGeneral());
		return iTaskList;					
	}
	
	/*
	 * The following class compares between two tasks.
	 * For each task, it extracts the Task Record, and
	 * compares aisle, location and item in the order of their
	 * travel costs, then the quantity.
	 */
	 class orderTaskGeneral implements Comparator {
	   public int compare (Object o1, Object o2) {
		  WMSBCTask wmsTask1 = (WMSBCTask) o1;
		  YFS_Task task1 = wmsTask1.getTask();
		  WMSBCTask wmsTask2 = (WMSBCTask) o2;
		  YFS_Task task2 = wmsTask2.getTask();	
		  return compareByCost(task1, task2);
	   }
	 } 
	
	private int compareByCost(YFS_Task task1, YFS_Task task2) {
	  // With no cost order every pair compares equal, and Collections.sort is stable, so the list
	  // keeps its input order.
	  if (costList==null) return 0;
	  Iterator itr = costList.iterator();
	  // Only travel costs above zero take part, most expensive first. Example: aisle 2.0, location
	  // 5.0, item 0 compares location ids, then aisles, and never items. Equal costs keep the
	  // order aisle, location, item.
	  while (itr.hasNext()) {
		MyCost cost = (MyCost) itr.next();
		if (cost.costType==0) {
			//aisle
			if (task1.getSource_Aisle() < task2.getSource_Aisle()) 
				return -1;
			else if (task1.getSource_Aisle() > task2.getSource_Aisle()) 
				return 1;
		}
		else if (cost.costType==1) {
			//loc Id
			if (task1.getSource_Location_Id().compareTo(task2.getSource_Location_Id()) < 0) 
				return -1;
			else if (task1.getSource_Location_Id().compareTo(task2.getSource_Location_Id()) > 0) 
				return 1;
		}
		else if (cost.costType==2) {
			//item Id
			if (task1.getItem_Id().compareTo(task2.getItem_Id()) < 0) 
				return -1;
			else if (task1.getItem_Id().compareTo(task2.getItem_Id()) > 0) 
				return 1;
		}
	 }
	 // After the travel keys, the larger quantity sorts first.
	 double quantity1 = task1.getQuantity();
	 double quantity2 = task2.getQuantity();
	 if(quantity1 > quantity2)
		return -1;
	 if(quantity2 > quantity1)
		return 1;
	 return 0;
	}
	/*
	 * Groups the tasks into summaries keyed by the given reference
	 * (ShipmentKey or ShipmentContainerKey), keeping the order in which
	 * the references are first seen.
	 */
	
	private List createTaskSummaries( List iTaskList, String iGroupByReference) {
		// The linked map keeps summaries in first-seen order, which the stable sort keeps for
		// summaries that compare equal.
		LinkedHashMap aTaskSummaryMap  = new LinkedHashMap();
	
		// Create Task Summaries
		for (int i=0; i < iTaskList.size(); i++) {
		WMSBCTask aWMSBCTask = (WMSBCTask) iTaskList.get(i);
		YFS_Task aTask = aWMSBCTask.getTask();
			String aTaskRef =  (String) aTask.getAttrForXMLName(iGroupByReference);
			// The reference name is part of the key. A task with no value for the reference gets a
			// key ending in "null" by string concatenation, so all such tasks share one summary.
			String aHashMapKey = iGroupByReference + ":::" + aTaskRef;
		
			if (aTaskSummaryMap.containsKey(aHashMapKey)) {
				TaskSummary aTaskSummary = (TaskSummary)aTaskSummaryMap.get(aHashMapKey);
				aTaskSummary.addTask(aWMSBCTask);

			} else {
				TaskSummary aTaskSummary = new TaskSummary();
				aTaskSummary.addTask(aWMSBCTask);
				aTaskSummaryMap.put(aHashMapKey, aTaskSummary);
			}
		}
		return getTaskSummaryList(aTaskSummaryMap);
	}
	
	
	private List orderTaskSummariesAndGetTaskList (List iTaskSummaryList) {
	
			// Summaries are sorted first and their task lists then concatenated, so tasks of one
			// summary stay together in their inner order.
			Collections.sort(iTaskSummaryList, new orderTaskSummariesBySourceSortSequence());
	
		List aTaskList = new ArrayList();	
			for (int i=0; i < iTaskSummaryList.size(); i++) {
			TaskSummary aTaskSummary = (TaskSummary) iTaskSummaryList.get(i);
	        if (cat.isDebugEnabled()) {
	        	aTaskSummary.printTaskSummary();
	        } 
	        	
	        aTaskList.addAll(aTaskSummary.getTaskList());
	        }
		return aTaskList;
	}

	 class orderTaskSummariesBySourceSortSequence implements Comparator {
	   public int compare (Object o1, Object o2) {
	      TaskSummary summary1 = (TaskSummary) o1;
		  TaskSummary summary2 = (TaskSummary) o2;
		  
		  // Sort sequences are truncated to int. Summaries order by lowest sequence, then highest,
		  // then lowest and highest location, then fewer tasks, then larger total quantity first.
		  int min1 = (int) summary1.getMinSourceSortSeq();
		  int max1 = (int) summary1.getMaxSourceSortSeq();
		  int min2 = (int) summary2.getMinSourceSortSeq();
		  int max2 = (int) summary2.getMaxSourceSortSeq();
			  
		  if( !YFCCommon.equals(min1, min2))
		  	return min1 - min2;
		  if( !YFCCommon.equals(max1, max2))
			return max1 - max2;
		  if( !YFCCommon.equals(summary1.getMinSourceLocation(),summary2.getMinSourceLocation()))
			return summary1.getMinSourceLocation().compareTo(summary2.getMinSourceLocation()); 
  		  if( !YFCCommon.equals(summary1.getMaxSourceLocation(),summary2.getMaxSourceLocation()))
			return summary1.getMaxSourceLocation().compareTo(summary2.getMaxSourceLocation()); 
		  int size1 = summary1.getTaskList().size();
		  int size2 = summary2.getTaskList().size();
		  if( !YFCCommon.equals(size1, size2))
			return size1 - size2; 
		  double quantity1 = summary1.getTotalQuantity();
		  double quantity2 = summary2.getTotalQuantity();
		  if(quantity1 > quantity2)
			return -1;
		  if(quantity2 > quantity1)
			return 1;
		  return 0;
	   }
	 } 
	 
	 private List getTaskSummaryList(LinkedHashMap map) {
		List returnList = new ArrayList();
		Iterator itr = map.values().iterator();
		while (itr.hasNext()) {
			returnList.add((TaskSummary) itr.next());
		}
		return returnList;
	 }
	 
	 /*This method compares two tasks considering
	 1. Consolidation on Shipment Level 
	 2. Then aisle, location and item in the order of their travel costs, and then qty
	 */
	public int compare(Object arg1, Object arg2) {
	 WMSBCTask task1 = (WMSBCTask) arg1;
	 WMSBCTask task2 = (WMSBCTask) arg2;
	 // Shipment keys order ascending, and tasks of one shipment stay adjacent, ordered by travel
	 // cost. Both shipment keys must be non-null here.
	 if (isTryToKeepReferenceTogether()) {
	  String str1 = task1.task.getShipment_Key();
	  String str2 = task2.task.getShipment_Key();
	  if (str1.compareTo(str2) < 0) return -1;
	  if (YFCCommon.equals(str1, str2))
	   return compareByCost(task1.task, task2.task);
	  else
	   return 1;
	 
	 } else {
	  return compareByCost(task1.task, task2.task);
	 }
	} 
	
	public int getMaxCartons() {
		return maxCartons;
	}
	
	public int getMaxShippers() {
		return maxShippers;
	}
	
	public void setMaxCartons(int count) {
		maxCartons = count;
	}
	
	public void setMaxShippers(int count) {
		maxShippers = count;
	}

	
	
	public WMSBCBatch getBatch(int batchNo) {
		WMSBCBatch batch = globalConstr.getBatchObject(batchNo);
		return batch;
	}
	
	public int getMinNumberBatches() {
		return minNumberBatches;
	}
	public void setMinNumberBatches(int count) {
		minNumberBatches = count;
	}
	
	public boolean isKeepShipmentTogether() {
		return keepShipmentTogether;
	}


	public void addTaskToShipmentConstraint(WMSBCTask taskVar) {
		// One constraint per shipment key, created and registered with the solver on its first
		// task only; later tasks join it.
		if (!shipperMap.containsKey(taskVar.getTask().getShipment_Key())) {
			WMSBCKeepTasksTogether constraint = new WMSBCKeepTasksTogether();
			constraint.setProblem(this);
			shipperMap.put(taskVar.getTask().getShipment_Key(), constraint);
			registerConstraint(constraint);
		}
		WMSBCKeepTasksTogether constraint = (WMSBCKeepTasksTogether) shipperMap.get(taskVar.getTask().getShipment_Key());
		constraint.addVariable(taskVar);
	}

	
	public WMSBCKeepTasksTogether getReferenceConstraint(String referenceVal) {
		cat.debug("ReferenceMap:"+referenceMap);
		return (WMSBCKeepTasksTogether) referenceMap.get(referenceVal);
	}
	
	public WMSBCKeepTasksTogether getBatchLocationReferenceConstraint(String referenceVal) {
		cat.debug("ReferenceMap:"+referenceMap);
		return (WMSBCKeepTasksTogether) batchLocationReferenceMap.get(referenceVal);
	}
	
	public void addTaskToReferenceConstraint(WMSBCTask taskVar) {
		String keyValue = getReferenceKeyValue(taskVar.getTask(), this.getReferenceAttrForConsolidation());
		cat.verbose("TaskToReferenceKeyValue: "+keyValue);
		// Tasks without a reference value join no constraint.
		if (YFCCommon.isVoid(keyValue)) return;
		// Created and registered once per reference value; later tasks with the same value join
		// the existing constraint.
		if (!referenceMap.containsKey(keyValue)) {
			WMSBCKeepTasksTogether constraint = new WMSBCKeepTasksTogether();
			if(isCartLocationsRequired() && !YFCObject.equals(getCartLocationReference(), "ShipmentContainerKey")) {
			  constraint.setKeepVolume(true);
			}	
			constraint.setProblem(this);
			referenceMap.put(keyValue, constraint);
			registerConstraint(constraint);
		}
		WMSBCKeepTasksTogether constraint = (WMSBCKeepTasksTogether) referenceMap.get(keyValue);
		constraint.addVariable(taskVar);
	}
	
	public void addTaskToBatchReferenceConstraint(WMSBCTask taskVar) {
		String keyValue = getReferenceKeyValue(taskVar.getTask(), this.getCartLocationReference());
		cat.verbose("TaskToBatchReferenceKeyValue: "+keyValue);
		cat.verbose("batchLocationReferenceMap: "+batchLocationReferenceMap.keySet());
		if (YFCCommon.isVoid(keyValue)) return;
		if (!batchLocationReferenceMap.containsKey(keyValue)) {
			WMSBCKeepTasksTogether constraint = new WMSBCKeepTasksTogether();
			if(isCartLocationsRequired() && !YFCObject.equals(getCartLocationReference(), "ShipmentContainerKey")) {
				constraint.setKeepVolume(true);
			}
			constraint.setProblem(this);
			batchLocationReferenceMap.put(keyValue, constraint);
			registerConstraint(constraint);
		}
		WMSBCKeepTasksTogether constraint = (WMSBCKeepTasksTogether) batchLocationReferenceMap.get(keyValue);
		constraint.addVariable(taskVar);
	}

	
	public boolean isKeepCartonTogether() {
		return keepCartonTogether;
	}

	public boolean isTryToKeepReferenceTogether() {
		return tryToKeepReferenceTogether;
	}

	public void addTaskToContainerConstraint(WMSBCTask taskVar) {
		if (!cartonMap.containsKey(taskVar.getTask().getShipment_Container_Key())) {
			WMSBCKeepCartonTogether constraint = new WMSBCKeepCartonTogether();
			cartonMap.put(taskVar.getTask().getShipment_Container_Key(), constraint);
			registerConstraint(constraint);
		}
		WMSBCKeepCartonTogether constraint = (WMSBCKeepCartonTogether) cartonMap.get(taskVar.getTask().getShipment_Container_Key());
		constraint.addVariable(taskVar);
	}
	
	public String getReferenceKeyValue (YFS_Task task, String reference) {
		cat.verbose("ReferenceKey: "+reference);
		return (String)task.getAttrForXMLName(reference);
	}
	
	public YCPDimension getReferenceVolume(YFS_Task task, String reference) {
		YCPDimension dim = null;
		// No reference gives null, as does any reference other than ShipmentNo or
		// ShipmentContainerKey.
		if(YFCObject.isVoid(reference))
			return dim;
		if(YFCObject.equals(reference, "ShipmentNo"))
		   dim = WMSCapacityUtil.getInstance().getDimensionImpl();
		else if(YFCObject.equals(reference, "ShipmentContainerKey"))
			dim = task.getContainerDimensions();
		return dim;
		
	}
	public void setKeepCartonTogether(boolean keep) {
		keepCartonTogether = keep;
	}

	public void setKeepShipmentTogether(boolean keep) {
		keepShipmentTogether = keep;
	}
	
	public int getMaxSolutions() {
		return maxSolutions;
	}
	
	public int getMinSolutions() {
		return minSolutions;
	}
	
	public void setMaxSolutions(int count) {
		maxSolutions = count;
	}

	public void setMinSolutions(int count) {
		minSolutions = count;
	}
	
	public YFS_Equipment_Type getEquipmentType() {
		return equipmentType;
	}
	
	public void setEquipmentType(YFS_Equipment_Type type) {
		equipmentType = type;
	}
	
	public int getMaxReferences() {
		return maxReferences;
	}
	public void setMaxReferences(int count) {
		maxReferences = count;
	}
	
	public String getReferenceKey() {
		return referenceKey;
	}
	
	public void setReferenceKey(String key) {
		referenceKey = key;
	}
	
	public void setTryToKeepReferenceTogether(boolean keep) {
		tryToKeepReferenceTogether = keep;
	}
	
	public String getReferenceAttrForConsolidation() {
		return referenceAttrForConsolidation;
	}
	
	public void setReferenceAttrForConsolidation(String attr) {
		referenceAttrForConsolidation = attr;
	}
	public boolean isCartLocationsRequired() {
		return cartLocationsRequired;
	}
	public void setCartLocationsRequired(boolean required) {
		cartLocationsRequired = required;
	}
	public void addBatchLocation(String name, YCPCapacity cap, long maxCases) {
		if (!cartLocations.containsKey(name)) {
			// The first capacity given for a name is kept and later calls with that name are
			// ignored; the sorted map keeps locations in name order.
			cartLocations.put(name, new WMSBatchLocationBuilder(cap,maxCases,name,this));			
		}	
	}
	public SortedMap getCartLocations() {
		return cartLocations;
	}
	
	/**
	 * Get the equipment reference for calculating the equipment utilization. 
	 * @return String
	 */
	public String getCartLocationReference() {
		return cartLocationReference;
	}
	
	public boolean doesCartLocationsHaveContainers() {
		if ( YFCCommon.equals(getCartLocationReference(), "ShipmentContainerKey")) {
			return true;
		}
		else return false;
		
	}
	
	public String getAttrForLinkingTasks() {
		// The consolidation attribute takes precedence over the cart reference; with neither, the
		// empty string is returned.
		if (! YFCCommon.isVoid(referenceAttrForConsolidation) )
	    	return referenceAttrForConsolidation;
		else if (!YFCCommon.isVoid(cartLocationReference))
			return cartLocationReference;
		else return "";
	}
	
	/**
	 * Set the equipment reference for calculating the equipment utilization. 
	 * 
	 * @param reference
	 */
	public void setCartLocationReference(String reference) {
		cartLocationReference = reference;		
	}
	public WMSBCGlobalTotalConstraint getGlobalConstr() {
		return globalConstr;
	}
	public TravelCost getTravelCost() {
		return travelCost;
	}
	public void setTravelCost(TravelCost cost) {
		travelCost = cost;
	}
	
	public long getMaxTasks() {
		return maxTasks;
	}
	public void setMaxTasks(long count) {
		maxTasks = count;
	}
	public long getFirstSolutionCost() {
		return firstSolutionCost;
	}
	public void setFirstSolutionCost(long cost) {
		firstSolutionCost = cost;
	}
	
	public int getBestSolutionNo() {
		return bestSolutionNo;
	}
	public void setBestSolutionNo(int no) {
		bestSolutionNo = no;
	}
	
	public int getSolutionNo() {
		return solutionNo;
	}
	public void setSolutionNo(int no) {
		solutionNo = no;
	}
	
	public Map getBatchLocationReferenceMap() {
		return batchLocationReferenceMap;
	}
	public void setBatchLocationReferenceMap(Map map) {
		this.batchLocationReferenceMap = map;
	}
	public Map getBestSolutionLocationMap() {
		return bestSolutionLocationMap;
	}
	
	public void printTree(YCPSlvTreeNode parentNode) {
		if (!cat.isDebugEnabled()) return;
		if (parentNode == null) {
			cat.debug("Robin returned");
			return;
		}
		YCPSlvTreeNode currentNode = parentNode;
		List children = new ArrayList();
		// DFS traversal to print tree
		Stack dfsPrintStack = new Stack();
		// Preorder walk. Children are pushed last-first so the first child is printed first, and
		// the node passed in is not printed itself.
		dfsPrintStack.push(currentNode);
		do {
			currentNode = (YCPSlvTreeNode) dfsPrintStack.pop();
			if (currentNode != parentNode) printNode(currentNode);
			children = currentNode.getChildrenList();
			for(int i=children.size()-1; i >= 0 ; i--) {
				dfsPrintStack.push(children.get(i));
			}
		} while (!dfsPrintStack.isEmpty()); 
	}
	
	private void printNode(YCPSlvTreeNode node) {
		String s = "";
		// Leading commas grow with depth: a level-0 node gets two, level 1 three.
		int level = node.getLevel() + 2;
		for (int j=0; j<level; j++) s = s+",";
		s = s + node.getLevel()+","+node.getVariable().getName()+","+node.getAssignment().toString();
		if (node.isValidNode() ) {
			s = s + "," + (node.isLabeledNode() ? "Labeled" :"Finished"); 
		} else {
			s = s + ",Failed "+(node.getFailReason()==null?"":node.getFailReason())+","+(node.isLabeledNode() ? "Labeled" :"Finished");
		}
		if (node.getCostKeeper() != null) {
			s = s+","+node.getCostKeeper().toString();
		}
		cat.debug(s);
	}
	public int getMinImprovementPercentage() {
		return minImprovementPercentage;
	}
	public void setMinImprovementPercentage(int percentage) {
		minImprovementPercentage = percentage;
	}	
	
	public int getMaxChoiceCounts() {
		return maxChoiceCounts;
	}
	public void setMaxChoiceCounts(int count) {
		maxChoiceCounts = count;
	}
	public Object getCostKeeper() {
		return new Double(globalConstr.getTotalCost());
	}
	
	private List getSortedCostList() {
		if (costList != null) return costList;
		List costs = new ArrayList();
		// Cost types are 0 aisle, 1 location, 2 item, as read by compareByCost. Costs of zero or
		// less are left out.
		if (getTravelCost().aisleCost > 0) {
			MyCost myCost = new MyCost(getTravelCost().aisleCost, 0);
			costs.add(myCost);
		}
		if (getTravelCost().locationCost > 0) {
			MyCost myCost = new MyCost(getTravelCost().locationCost, 1);
			costs.add(myCost);
		}
		if (getTravelCost().itemCost > 0) {
			MyCost myCost = new MyCost(getTravelCost().itemCost, 2);
			costs.add(myCost);
		}
		// Highest cost first
		Collections.sort(costs, new Comparator() { 
			public int compare(Object arg1, Object arg2) {
				MyCost obj1 = (MyCost) arg1;
				MyCost obj2 = (MyCost) arg2;
		 			if (obj1.cost > obj2.cost)
						return -1;
					else if (obj1.cost < obj2.cost)
						return 1;
					else 			 	  	
			 			return 0;
		 	} });
		return costs;
	}	
	
	public class MyCost {
		public double cost = 0.0;
		public int costType = 0;
		
		public MyCost(double cost, int costType){
			this.cost = cost;
			this.costType = costType;
		}
	}
	public YCPSlvVariable getNextVariableToSolve(YCPSlvVariable prevVariable) {
		// First an unbound task of the previous task's reference,
		// then the best open task at the locations already in a batch,
		// else the default task of the solver
			WMSBCTask prevTask = (WMSBCTask) prevVariable;
		cat.verbose("getNextVariableToSolve in BCH - prevTask :"+prevTask);
		// Reference grouping comes before location: the first unbound task in the summary's order
		// for the previous task's consolidation reference is solved next, so a reference is
		// finished before the search moves on.
		if ( prevTask != null && isTryToKeepReferenceTogether() ) {
				String ref = (String) prevTask.getTask().getAttrForXMLName(referenceAttrForConsolidation);
			cat.verbose("getNextVariableToSolve in BCH - prevTaskRef :"+ref);
			WMSBCRemainingTasksForAisleLocation summary = globalConstr.getRemainingTaskSummaryForDoNotSplit(ref);
			Iterator i = summary.getTasks().iterator();
			while (i.hasNext()) {
				WMSBCTask task = (WMSBCTask) i.next();
		cat.verbose("getNextVariableToSolve in BCH - Task considered :"+task);
				if (!task.isBound()) {
		cat.verbose("getNextVariableToSolve in BCH - return task for prevTaskRef");
					return task;
				}
			}
		}
		for (Iterator i = globalConstr.getBatches().iterator(); i.hasNext(); ) {
			WMSBCBatch batch = (WMSBCBatch) i.next();
			// Closed and empty batches are skipped; batches are tried in list order and the first
			// one with an acceptable task wins.
			if (batch.isBatchClosed() || !batch.hasAnyTask()) continue;
			
			Collection assignedLocations = batch.getSourceLocations();
			Collection tasks = globalConstr.getOpenTasksForGivenLocations(assignedLocations);
			WMSBCTask task = getBestTaskForBatch(batch, tasks);
			if (task != null) {
	cat.verbose("getNextVariableToSolve in BCH - return task for assignedLocations");
				return task;
			}
		}
	cat.verbose("getNextVariableToSolve in BCH - return task for next solver variable");
	return super.getNextVariableToSolve(prevVariable);		
	}
	
	private WMSBCTask getBestTaskForBatch(WMSBCBatch batch, Collection possibleTasks) {
		WMSBCTask task = null, selectedTask = null;
		String ref = null;
		// Starting at zero savings means a task with negative savings is never picked, and one
		// with zero savings only below a cost of 99999. Null is returned when nothing qualifies or
		// the batch refuses every candidate.
		double minCost = 99999.0, maxSavings=0.0;
		// Loop through each task and pick the task with most savings, then least cost, for adding to the batch
		for (Iterator i = possibleTasks.iterator(); i.hasNext();) {
			task = (WMSBCTask) i.next();
		cat.verbose("getBestTaskForBatch - task considered :"+task);
			ref = (String)task.getTask().getAttrForXMLName(getAttrForLinkingTasks());
		cat.verbose("getBestTaskForBatch - taskRef :"+ref);
			// Cost and savings are measured over every task sharing this task's linking reference,
			// not only the candidate.
			Set linkedTasks = globalConstr.getLinkedTasks(ref);
			
			double cost = getTotalCostForAddingToBatch(batch, linkedTasks); 
			double savings = getSavingsFromAddingToBatch(batch, linkedTasks);
			if (  (savings > maxSavings) || (savings == maxSavings && cost < minCost) ) {
					   if (batch.canThisTaskBeAdded(task))
					   {
						selectedTask = task;
						maxSavings = savings;
						minCost = cost;
					   }
			}
		}
		return selectedTask;
	}
	
	private double getTotalCostForAddingToBatch(WMSBCBatch batch, Set linkedTasks) {
	
		if (YFCObject.isVoid(linkedTasks) || linkedTasks.size()==0) {
				return 0.0;
		} else if (linkedTasks.size()==1) {
			return batch.getEstimatedCostForAddingTask((WMSBCTask)linkedTasks.iterator().next());
		} else {
			// Several linked tasks are priced by their distinct aisles, locations and items.
			// Example: three tasks in aisle 4 at locations A, A, B with items X, Y, X pass {4},
			// {A, B}, {X, Y}.
			Set aisleSet = new HashSet();
			Set locationSet = new HashSet();
			Set itemSet = new HashSet();
			Iterator i = linkedTasks.iterator();
			while (i.hasNext()) {
				WMSBCTask task = (WMSBCTask) i.next();
				aisleSet.add(new Integer((int)task.getTask().getSource_Aisle()));
				locationSet.add(task.getTask().getSource_Location_Id());
				itemSet.add(task.getTask().getItem_Id());
			}
			double cost = batch.getEstimatedCostOfAddingPassed(aisleSet, locationSet, itemSet);
			return cost;
		}
	}

	private double getSavingsFromAddingToBatch(WMSBCBatch batch, Set linkedTasks) {
		
			if (YFCObject.isVoid(linkedTasks) || linkedTasks.size()==0) {
					return 0.0;
			} else if (linkedTasks.size()==1) {
				return batch.getEstimatedSavingForAddingTask((WMSBCTask)linkedTasks.iterator().next());
			} else {
				// Same distinct sets as the cost estimate, so cost and savings describe the same
				// group.
				Set aisleSet = new HashSet();
				Set locationSet = new HashSet();
				Set itemSet = new HashSet();
				Iterator i = linkedTasks.iterator();
				while (i.hasNext()) {
					WMSBCTask task = (WMSBCTask) i.next();
					aisleSet.add(new Integer((int)task.getTask().getSource_Aisle()));
					locationSet.add(task.getTask().getSource_Location_Id());
					itemSet.add(task.getTask().getItem_Id());
				}
				double savings = batch.getEstimatedSavingsOfAddingPassed(aisleSet, locationSet, itemSet);
				return savings;
			}
		}

	public int getRetractUptoLevel() {
		return retractUptoLevel;
	}
	public void setRetractUptoLevel(int retractUptoLevel) {
		this.retractUptoLevel = retractUptoLevel;
	}
	
	boolean isSortedVariableListForCount (List iTaskList) {
		for (int i=0; i < iTaskList.size(); i++) {
		WMSBCTask aWMSBCTask = (WMSBCTask) iTaskList.get(i);
		YFS_Task aTask = aWMSBCTask.getTask();
		  YFS_Task_Type taskType = aTask.getTaskType();
			// Every task must have a task type. One COUNT task is enough to return true.
			if (YFCObject.equals(taskType.getActivity_Group_Id(), "COUNT")) {
				return true;
			}
		}
		return false;
	}
	
	private List orderCountTasks (List iTaskList) {
	
			Collections.sort(iTaskList, new orderCountTasksBySortSequenceAndLocnId());
	
		return iTaskList;
	}

 	 class orderCountTasksBySortSequenceAndLocnId implements Comparator {
		public int compare (Object o1, Object o2) {
		 WMSBCTask wmsTask1 = (WMSBCTask) o1;
		 YFS_Task task1 = wmsTask1.getTask();			
		 WMSBCTask wmsTask2 = (WMSBCTask) o2;
		  YFS_Task task2 = wmsTask2.getTask();
 
			// Higher sort sequence first (truncated to int), then higher source location id.
			// Example: sequences 30 and 10 put 30 first; equal sequences put location B-2 before
			//
			int sortSeq1 = (int) task1.getSource_Sort_Sequence();
			int sortSeq2 = (int) task2.getSource_Sort_Sequence();
			int result = 0;
 
 			if (result == 0) {
				if (sortSeq1 > sortSeq2) {
					result = -1;  
				} else if (sortSeq2 > sortSeq1) {
					result = 1; 
				} else {
					result = 0;
				}
			}
			// If sortSeq are same, compare on highest Source Location Id
			if (result == 0) {
				String sLoc1 = task1.getSource_Location_Id();
				String sLoc2 = task2.getSource_Location_Id();
				if (sLoc1.compareTo(sLoc2) > 0) {
					result = -1;  
				} else if (sLoc1.compareTo(sLoc2) < 0) {
					result = 1; 
				} else {
					result = 0;
				}
	  		}				
			return result;
		}  
	 } 	
}
