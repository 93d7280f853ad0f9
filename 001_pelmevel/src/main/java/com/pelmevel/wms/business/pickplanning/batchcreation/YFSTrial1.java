/*
 * Runs a standalone batching trial with no database behind it. A header is configured, 39
 * in-memory tasks are built, and the list goes to WMSBCEngine.createBatches. The best solution
 * stored on the header is then printed, one line per task key with its batch number.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSTrial1
		implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals,
				YFSErrors, YFSTransactionEvents, YFSRulesDefn{

	private static YFCLogCategory cat = YFCLogCategory.
		      instance(YFSTrial1.class);

	public static void main(String[] args)
		throws Exception
	{		
		// The null context is passed unchanged into every YFS_Task.newInstance call in createTask.
		YFSContext oEnv = null;		
		//Create the header object
		WMSBCHeader header=new WMSBCHeader();
		// Setting keep-carton-together and a limit of 11 solutions must happen before
		// createBatches, which reads its settings from this header.
		header.setKeepCartonTogether(true);
		header.setMaxSolutions(11);

		List taskSrcLocns=new ArrayList();	//List of the tasks to batch
		taskSrcLocns=createTasks(oEnv,header);
		//Now perform the main assignment
		WMSBCEngine.createBatches(header, taskSrcLocns);

		// The best solution is read only after createBatches returns. Keys are cast to String and
		// printed beside the batch number the map holds for each key.
		Iterator i = header.getBestSolution().keySet().iterator();
		while(i.hasNext()){
			String taskKey = (String)i.next();
			System.out.println(" Task Key :" + taskKey + " ;Batch #: " + header.getBestSolution().get(taskKey));
		}


	}

	private static List createTasks(YFSContext oEnv, WMSBCHeader header){
		List taskList = new ArrayList();

		// Arguments are key, carton, aisle and location. Tasks sharing a carton can sit in
		// different aisles: carton C2 covers tasks 2 to 5 in aisles 3, 1, 1 and 2. Some locations
		// repeat, such as tasks 16 and 18 at location "11" in aisle 2, and tasks 37 to 39 all at
		// "65".
		taskList.add(createTask(oEnv,"1","C1" ,1L, "1"));
		taskList.add(createTask(oEnv,"2","C2" ,3L, "13"));
		taskList.add(createTask(oEnv,"3","C2" ,1L, "1"));
		taskList.add(createTask(oEnv,"4","C2" ,1L, "2"));
		taskList.add(createTask(oEnv,"5","C2" ,2L, "7"));
		taskList.add(createTask(oEnv,"6","C3" ,1L, "3"));
		taskList.add(createTask(oEnv,"7","C4" ,1L, "4"));
		taskList.add(createTask(oEnv,"8","C5" ,2L, "8"));
		taskList.add(createTask(oEnv,"9","C6" ,2L, "6"));
		taskList.add(createTask(oEnv,"10","C7" ,2L, "10"));
		taskList.add(createTask(oEnv,"11","C8" ,3L, "15"));
		taskList.add(createTask(oEnv,"12","C9" ,3L, "12"));
		taskList.add(createTask(oEnv,"13","C10" ,1L, "5"));
		taskList.add(createTask(oEnv,"14","C10" ,3L, "14"));
		taskList.add(createTask(oEnv,"15","C10" ,2L, "9"));
		taskList.add(createTask(oEnv,"16","C11" ,2L, "11"));
		taskList.add(createTask(oEnv,"17","C11" ,3L, "16"));
		taskList.add(createTask(oEnv,"18","C11" ,2L, "11"));
		taskList.add(createTask(oEnv,"19","C12" ,3L, "18"));
		taskList.add(createTask(oEnv,"20","C12" ,3L, "18"));
		taskList.add(createTask(oEnv,"21","C12" ,4L, "19"));
		taskList.add(createTask(oEnv,"22","C13" ,4L, "19"));
		taskList.add(createTask(oEnv,"23","C13" ,4L, "21"));
		taskList.add(createTask(oEnv,"24","C13" ,4L, "22"));
		taskList.add(createTask(oEnv,"25","C14" ,4L, "23"));
		taskList.add(createTask(oEnv,"26","C15" ,5L, "51"));
		taskList.add(createTask(oEnv,"27","C15" ,5L, "51"));
		taskList.add(createTask(oEnv,"28","C15" ,6L, "62"));
		taskList.add(createTask(oEnv,"29","C16" ,6L, "62"));
		taskList.add(createTask(oEnv,"30","C16" ,6L, "63"));
		taskList.add(createTask(oEnv,"31","C16" ,4L, "43"));
		taskList.add(createTask(oEnv,"32","C16" ,4L, "44"));
		taskList.add(createTask(oEnv,"33","C16" ,5L, "55"));
		taskList.add(createTask(oEnv,"34","C17" ,5L, "55"));
		taskList.add(createTask(oEnv,"35","C17" ,5L, "56"));
		taskList.add(createTask(oEnv,"36","C17" ,5L, "57"));
		taskList.add(createTask(oEnv,"37","C17" ,6L, "65"));
		taskList.add(createTask(oEnv,"38","C17" ,6L, "65"));
		taskList.add(createTask(oEnv,"39","C17" ,6L, "65"));

		return taskList;
	}


	/**
	 * Only key, aisle, source location and container number are set. Every other field keeps
	 * whatever newInstance gives it.
	 */
	private static YFS_Task createTask(YFSContext oEnv, String key, String carton, long aisle, String location)
	{

	    YFS_Task task = YFS_Task.newInstance(oEnv);

	    task.setTask_Key(key);
	    task.setSource_Aisle(aisle);
	    task.setSource_Location_Id(location);
	    task.setContainer_No(carton);
	    return task;
	}

}
