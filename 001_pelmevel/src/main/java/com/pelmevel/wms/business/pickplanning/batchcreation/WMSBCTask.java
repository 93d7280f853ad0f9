package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvString;
import com.pelmevel.ycp.solver.YCPSlvTreeNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Solver variable whose value is the batch number this task is assigned to. Batch numbers rejected
 * for it are kept in eliminatedBatches as Doubles, so every lookup must box the number as a Double
 * to match.
 */
public class WMSBCTask extends YCPSlvDoubleVariable{
    private static YFCLogCategory cat = YFCLogCategory.
	      instance(WMSBCTask.class);
	  
	  YFS_Task task = null;
	  
	  private YCPSlvInteger preferedBatchNo = null;
	  private YCPSlvSet eliminatedBatches = null;
	  	//Set to "Y" once a valid choice has been backtracked for this task
	  	private YCPSlvString hasValidChoice = null;
	  /**
	   * Constructor for WMSBCTask.
	   * @param problem
	   */
	  public WMSBCTask(YCPSlvProblem problem) {
		super(problem);
		preferedBatchNo=new YCPSlvInteger(problem);
		// 0 means no preferred batch; setAssignment only honours values above 0.
		preferedBatchNo.setValue(0);
		eliminatedBatches=new YCPSlvSet(problem);
		hasValidChoice=new YCPSlvString(problem);
		hasValidChoice.setValue("N");
	}

	  public void removeLastAssignment(YCPSlvTreeNode oParentNode, YCPSlvTreeNode oLastNode) {
		  	cat.beginTimer("removeLastAssignment");
		  	if (oLastNode != null){
				// The backtracked batch is excluded for good. The minimum only moves when the
				// removed value is the current minimum. Other removed values stay inside the range
				// and are skipped through eliminatedBatches.
				Double d=(Double) oLastNode.getAssignment();
				eliminatedBatches.add(d);
				if(d.doubleValue() == this.getMinValue()){
					this.setMinValue(d + 1);
				}				
				if(oLastNode.isValidNode())
					this.hasValidChoice.setValue("Y");
			}
		  	cat.endTimer("removeLastAssignment");
	  }

	  public Object setAssignment(
		  YCPSlvTreeNode oParentNode,
		  YCPSlvTreeNode oLastNode)
	  {	
		cat.beginTimer("setAssigment");  
		// Stays -1 when every batch in range is eliminated or every cost is at least minimalCost.
		// In that case -1 is set and returned as the assignment.
		int selectedBatch = -1;
		WMSBCBatch batch=null;
		WMSBCHeader header=(WMSBCHeader)getProblem();
		double value = 0.0D;
		double minimalCost = 999999999.0D;
		//If the prefered batch has been specified, and if it is in the range, and if it wasn't backtracked
			//choose that batch
			if(getPreferedBatchNo().getValue() > 0
					&& getPreferedBatchNo().getValue() >= getMinValue()
					&& getPreferedBatchNo().getValue() <= getMaxValue()
					&& !eliminatedBatches.contains(new Double(getPreferedBatchNo().getValue())))
			{
				selectedBatch=getPreferedBatchNo().getValue();					
			}
			else
			{
				int maxBatches = header.getMaxBatchNo();
				for (value = getMinValue(); value <= maxBatches && value <= getMaxValue(); value++){
									
					if(eliminatedBatches.contains(new Double(value))){
						continue;
					}
					batch = header.getBatch((int)value);	
					double cost = batch.getEstimatedCostForAddingTask(this);	
						// A strict comparison means ties keep the lowest batch number.
						if(cost < minimalCost)
						{
							selectedBatch = (int)value;
							minimalCost = cost;
						}
				}
			}
		
		setCurrentValue(selectedBatch);
		cat.endTimer("setAssigment");
		return new Double(selectedBatch);	  	  	
	  }
		
	  @Override
	  public boolean hasMoreAssignments(
		  YCPSlvTreeNode oParentNode,
		  YCPSlvTreeNode oLastNode)
	  {
	  	cat.beginTimer("hasMoreAssignment");
	  	
	  	try{
	  	WMSBCHeader header = (WMSBCHeader) getProblem();
	  	
		  	if(!header.isLookForMore())
			  	  return false;
	  	
	 	  if(this.getMinValue() > header.getMaxBatchNo())
	 		  return false;
		  	
			if(!canTaskBeAddedToAnyBatch()){
				return false;
			}
			
			// While unbound and with no best solution yet, keep exploring without any of the cost
			// pruning below.
			if(!isBound() && (header.getBestSolutionNo() < 0 ))
				return true;

			//If the min projected cost is  more than what it currently is
			//abort 
			if(header.getMinProjectedCost() >= header.getBestSolutionCost()){
				cat.debug("Min project cost exceeds best solution cost and hence back tracking");
				return false;
			}

			if(oLastNode != null && header.getBestSolution() != null && header.getBestSolution().size() > 0){
				 if(	header.getManager().getCountOfChoicesMade() > header.getMaxChoiceCounts()){
					cat.debug("Exiting as already made max attempts. Made " + header.getMaxChoiceCounts() +  " attempts");
					return false;
				 }
			}
			
			double costOfAddition = 0D;
			
			if(oParentNode.getCostKeeper() != null && oLastNode != null && oLastNode.getCostKeeper() != null){
				Double parentCost = (Double)oParentNode.getCostKeeper();
				Double lastNodeCost = (Double)oLastNode.getCostKeeper();
				// Cost keepers hold cumulative Doubles, so the difference is the cost the last
				// choice added. A choice that added nothing ends this branch.
				costOfAddition = lastNodeCost - parentCost;
				//the last choice did not add any cost, so skip it
				if( costOfAddition <= 0 ){
					cat.debug("Skipping this as last choice did not increase any cost");
					return false;
				}
			}
			if(oParentNode.getCostKeeper()!= null){
				 double parentCost = ((Double)oParentNode.getCostKeeper()).doubleValue() + header.getMinRemainingCost();
			  	 // Example: best cost 2000 and 10 percent minimum improvement give 20 * 90 = 1800.
			  	 // Stop if the parent cost plus the minimum remaining cost exceeds 1800.
			  	 double bestSolutionCost = ((header.getBestSolutionCost()) / 100.0);
				 if(bestSolutionCost * (100 - header.getMinImprovementPercentage()) < parentCost ){
				  	cat.debug("Has more assignment? - Stopping as will not get the improvement margin looking for. Best cost is -" + header.getBestSolutionCost() + " Min Projected cost is " + parentCost);
				  	return false;
			  	 }		
			}
			
			
			//If the last node is invalid AND its failure reason is the cost
			//or an incomplete branch, then do not bother trying further
			if( (oLastNode != null && ! oLastNode.isValidNode()) && 
					( YFCCommon.equals(oLastNode.getFailReason() , WMSBCHeader.BC_FAIL_REASON_COST) || 
							YFCCommon.equals(oLastNode.getFailReason() , "BranchIncomplete"))){
				return false;
			}
				
			
			
			//This should be done only if an assignment was done and that assignment has been
			//determined to increase the cost
			WMSBCBatch batch = null;
			if(oLastNode != null && oLastNode.isValidNode() && costOfAddition > 0){
					//Prefer the batch that is cheapest for the unbound linked tasks
					batch = getPreferedBatchForNextAssignment(costOfAddition);
					if(batch == null)
					{
						return false;
					}
					// Read by the next setAssignment, which takes this batch first unless it is
					// out of range or eliminated.
					setPreferedBatchNo(batch.getBatchNo());				
				}
			
			
			return super.hasMoreAssignments(oParentNode, oLastNode);
	  	}finally{
		  	cat.endTimer("hasMoreAssignment");
	  	}	  
	  }

	
	
	/**
	 * Moves the min value to the first batch this task can be added to,
	 * eliminating the batches that cannot take it.
	 */
	private boolean canTaskBeAddedToAnyBatch() {
		WMSBCHeader header = (WMSBCHeader) getProblem();
		WMSBCBatch batch=null;	
		boolean taskCanBeAdded = false;
			
		// Side effects: batches that cannot take the task are eliminated permanently, and the
		// minimum is moved to the first batch that can.
		for(int i =(int) getMinValue(); i <= getMaxValue() && i <= header.getMaxBatchNo(); i++){
			batch = header.getBatch(i);
						
			if(eliminatedBatches.contains(new Double(i)))
				continue;
			
			if(batch.canThisTaskBeAdded(this)){
				taskCanBeAdded = true;
				setMinValue(i);
				break;
			}
			else{
				eliminatedBatches.add(new Double(i));
			}
		}
		return taskCanBeAdded;
		
	}
	
	
	/**
	 * @param minCost
	 * @return the open batch with a cost below minCost for the unbound linked tasks, or null
	 */
	private WMSBCBatch getPreferedBatchForNextAssignment(double minCost) {
		WMSBCHeader header=(WMSBCHeader)getProblem();
		
		String ref=(String)getTask().getAttrForXMLName(header.getAttrForLinkingTasks());
		Collection linkedTasks=header.getGlobalConstr().getLinkedTasks(ref);
		
		Set aisleSet = new HashSet();
		Set locationSet = new HashSet();
		Set itemSet = new HashSet();

		Iterator i=linkedTasks.iterator();
		while(i.hasNext()){
			WMSBCTask task = (WMSBCTask)i.next();
			// Only tasks still unassigned shape the estimate.
			if(task.isBound()){
				continue;
			}
			aisleSet.add(new Integer((int)task.getTask().getSource_Aisle()));
			locationSet.add(task.getTask().getSource_Location_Id());
			itemSet.add(task.getTask().getItem_Id());
		}
		
		WMSBCBatch batch = null;
		double cost;
		WMSBCBatch selectedBatch = null;
		// Closed and eliminated batches are skipped. A batch is chosen only when strictly cheaper
		// than the running minCost, otherwise null is returned.
		for(int i1 =(int) getMinValue(); i1 <= getMaxValue() && i1 <= header.getMaxBatchNo(); i1++){
			batch = header.getBatch(i1);
			
			if(batch.isBatchClosed() ){
				continue;
			}
			
			if(eliminatedBatches.contains(new Double(i1)))
				continue;
			
			if(batch.canThisTaskBeAdded(this)){
				cost = batch.getEstimatedCostOfAddingBasedOnBestSolution(aisleSet,locationSet,itemSet);

				 if( cost < minCost){
					selectedBatch = batch;
					minCost = cost;
				}				
			}
		}
		
		return selectedBatch;

		
	}
	
	public YFS_Task getTask() {
		return task;
	}

	/**
	 * @param task
	 */
	public void setTask(YFS_Task task) {
		this.task = task;
		}
	
	
	@Override
	public String getName(){
		return 	 task.getTask_Key();
	}

	public YCPDimension getTaskDimension(){		
		//get the dimension of this task
			YCPDimension taskDim=null;
			taskDim = getTask().getTaskDimensions();
			return taskDim;
	}
	
	
	public YCPSlvInteger getPreferedBatchNo() {
		return preferedBatchNo;
	}

	public void setPreferedBatchNo(int integer) {
		preferedBatchNo.setValue(integer);
	}
	
	@Override
	public String toString(){
		String s =	"Container:"+ task.getShipment_Container_Key()+ " Shipment:"+ task.getShipment_Key() +
			" Task Id:" + task.getTask_Id() + " Source Locn:"  + task.getSource_Location_Id() ;
		return s;
	}
	
}
