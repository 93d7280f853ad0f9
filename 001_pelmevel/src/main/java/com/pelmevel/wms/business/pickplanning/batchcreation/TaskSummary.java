/*
 * Keeps running totals over a group of WMSBCTask objects: the lowest and highest source sort
 * sequence, the alphabetically first and last source location ID, the summed quantity, and whether
 * all tasks share one shipment and one shipment container. addTask folds each task into these
 * totals as it is appended. setTaskList resets everything through clear and then re-adds a whole
 * list. The print methods only write debug log lines and change no state.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
* Object that summarizes a list of WMSBCTasks
*/

public class TaskSummary
{
	private static YFCLogCategory cat = YFCLogCategory.instance(TaskSummary.class);	
	
	/**
	 * Both start at the opposite Integer extremes so the first added task sets both; with no tasks
	 * the getters return these starting values.
	 */
	private double minSourceSortSeq;
	private double maxSourceSortSeq;
	public String getMaxSourceLocation() 
    {
        return maxSourceLocation;
    }
    
    public String getMinSourceLocation() 
    {
        return minSourceLocation;
    }
   
	private String minSourceLocation;
	private String maxSourceLocation;
	private double totalQuantity;
	/**
	 * Stays true until a second distinct shipment key is seen, and only clear sets it back; an
	 * empty summary reports true.
	 */
	private boolean singleShipment;
	private boolean singleShipmentContainer;
	/**
	 * Sets count each distinct key once, so three tasks on one shipment give a size of 1 and keep
	 * singleShipment true.
	 */
	private Set shipmentSet;
	private Set shipmentContainerSet;
    private List taskList;
    
	TaskSummary()
	{
		minSourceSortSeq = Integer.MAX_VALUE;
		maxSourceSortSeq = Integer.MIN_VALUE;
		minSourceLocation = null;
		maxSourceLocation = null;
		totalQuantity = 0;
		singleShipment = true;
		singleShipmentContainer = true;
		shipmentSet = new HashSet();
		shipmentContainerSet = new HashSet();
		taskList = new ArrayList();		
	}

	
	/**
	 * Must stay in step with the constructor, since setTaskList relies on it to restart every
	 * total from scratch.
	 */
	private void clear()
	{
		minSourceSortSeq = Integer.MAX_VALUE;
		maxSourceSortSeq = Integer.MIN_VALUE;
		minSourceLocation = null;
		maxSourceLocation = null;
		totalQuantity = 0;
		singleShipment = true;
		singleShipmentContainer = true;
		shipmentSet = new HashSet();
		shipmentContainerSet = new HashSet();
		taskList = new ArrayList();		
	}

	
	public void printTaskInfo(YFS_Task aTask)
	{
		cat.debug(aTask.getTask_Key() + " - " + aTask.getTask_Id() + " - " + aTask.getItem_Id() + "qty = " + aTask.getQuantity() + " - " + 
				   aTask.getSource_Location_Id() + " @ " + aTask.getSource_Aisle()  + " in container " + aTask.getShipment_Container_Key());
	}

	
	public void printTaskSummary()
	{
		cat.debug( "printTaskSummary:" );
				
		cat.debug("============================================");
		// Every element of taskList is cast to WMSBCTask, which holds because addTask is the only
		// place that adds to it here.
		for (int i = 0; i < taskList.size(); i++)
			printTaskInfo(((WMSBCTask)(taskList.get(i))).getTask());
		
		cat.debug("Tasks span from sortSeq" + minSourceSortSeq + " to " + maxSourceSortSeq);
		cat.debug("Tasks span from Location" + minSourceLocation + " to " + maxSourceLocation);

		cat.debug("Shipment #'s: " + shipmentSet.size());
		cat.debug("Container #'s: " + shipmentContainerSet.size());
		cat.debug("============================================");
	}

	
	public void printTaskList( List iList, String message )
	{
		cat.debug( "printTaskList: " + message );
				
		cat.debug("============================================");
		for (int i = 0; i < iList.size(); i++)
			printTaskInfo(((WMSBCTask)(iList.get(i))).getTask());			
		cat.debug("============================================");
	}

	
	public void addTask(WMSBCTask iTask)
	{
		YFS_Task task;
		taskList.add(iTask);
		task = iTask.getTask();
		
		if (task.getSource_Sort_Sequence() > maxSourceSortSeq)
			maxSourceSortSeq = task.getSource_Sort_Sequence();

		if (task.getSource_Sort_Sequence() < minSourceSortSeq)
			minSourceSortSeq = task.getSource_Sort_Sequence();

		// Location IDs are ordered by String.compareTo, so "A-10" comes before "A-9"; a null
		// minimum means no task has been added yet.
		if ( (minSourceLocation == null) || (task.getSource_Location_Id().compareTo(minSourceLocation) < 0) )
			minSourceLocation = task.getSource_Location_Id();

		if ( (maxSourceLocation == null) || (task.getSource_Location_Id().compareTo(maxSourceLocation) > 0) )
			maxSourceLocation = task.getSource_Location_Id();

		totalQuantity += task.getQuantity();
		
		shipmentSet.add(task.getShipment_Key());
		shipmentContainerSet.add(task.getShipment_Container_Key());
		
		if (shipmentSet.size() > 1)
			singleShipment = false;

		if (shipmentContainerSet.size() > 1)
			singleShipmentContainer = false;
	}


	public double getMinSourceSortSeq()
	{
		return minSourceSortSeq;
	}


	public double getMaxSourceSortSeq()
	{
		return maxSourceSortSeq;
	}


	public double getTotalQuantity()
	{
		return totalQuantity;
	}


	public boolean isSingleShipment()
	{
		return singleShipment;
	}


	public boolean isSingleShipmentContainer()
	{
		return singleShipmentContainer;
	}


	/**
	 * Callers get the internal list itself, so tasks added through it skip addTask and leave the
	 * totals unchanged.
	 */
	public List getTaskList()
	{
		return taskList;
	}


	public int getTaskListSize()
	{
		return taskList.size();
	}


	/**
	 * Replaces rather than appends. The totals are rebuilt from iList's elements, and iList itself
	 * is not kept.
	 */
	public void setTaskList(List iList)
	{		
		clear();
		for (int i = 0; i < iList.size(); i++)
			addTask((WMSBCTask) iList.get(i));
	}
}
