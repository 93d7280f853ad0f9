/*
 * Runs batch creation for a list of database tasks. Each task is wrapped as a solver variable and
 * enrolled in the constraints the header enables. The header then sets up its global constraints
 * and is attached to a YCPSlvManagerDF, which solves it and leaves the best task-to-batch mapping
 * on the header.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.ycp.solver.YCPSlvManager;
import com.pelmevel.ycp.solver.YCPSlvManagerDF;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSBCEngine {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSBCEngine.class);

	/**
	 * Results are not returned but stay on the header; getBestSolution maps task keys to batch
	 * numbers and is logged only when it is not null.
	 */
	public static void createBatches(WMSBCHeader header,List dbTaskList){
		cat.beginTimer("createBatch");
		List tasks = convertToSolverTasks(header,dbTaskList);
		header.setTasks(tasks);

		//Initialize Global constraints
		header.initializeGlobalConstr();

		//Create Manager
		YCPSlvManager slvManager = new YCPSlvManagerDF();
		header.setManager(slvManager);
		//Add variables to be generated.
		header.addVariablesToSolve(header.getTasks());
		slvManager.solve(header);
		if(header.getBestSolution() != null )
		{
		  cat.debug("---Total Solutions tried:" + header.getSolutionNo() + ":BestSolutionNo:" + header.getBestSolutionNo() + ":Best cost:" + header.getBestSolutionCost() + ":First Solution Cost:" + header.getFirstSolutionCost());
		  cat.debug("-----------Solution generated is ---------");
		  for(Iterator iterator=header.getBestSolution().keySet().iterator();iterator.hasNext();)
		  {
		    String key = (String)iterator.next();
		    Integer batchNo = (Integer)header.getBestSolution().get(key);
		    cat.debug("Task Key : " + key + " ; Batch # :" + batchNo);
		  }
		}
		cat.endTimer("createBatch");
	}
	//Convert db tasks to the variables that we will solve.
	private static List convertToSolverTasks(WMSBCHeader header,List taskList){
		List solverTasks = new ArrayList();
		for(Iterator iterator=taskList.iterator();iterator.hasNext();){
			YFS_Task oTask = (YFS_Task) iterator.next();
			WMSBCTask taskVar = new WMSBCTask(header);
			taskVar.setTask(oTask);
			taskVar.setName(oTask.getTask_Key());
			
			taskVar.setInitialRange(1.0, 5000.0);
			taskVar.setName(oTask.getTask_Key());
			solverTasks.add(taskVar);
			
			//add to the customized constraints
			if(header.isCartLocationsRequired()) {
			    header.addTaskToBatchReferenceConstraint(taskVar);
			}
			if(header.isKeepCartonTogether()) {
			    header.addTaskToContainerConstraint(taskVar);
			}
			if(header.isTryToKeepReferenceTogether()) {
			    header.addTaskToReferenceConstraint(taskVar);
			}
			cat.verbose("convertToSolverTasks - TaskId:" + oTask.getTask_Id() + " TaskKey:" + oTask.getTask_Key());
		}
		return solverTasks;
	}
}
