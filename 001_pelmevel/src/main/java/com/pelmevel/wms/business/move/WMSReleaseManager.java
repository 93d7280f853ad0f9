/*
 * Releases a move request by sorting its lines, skipping lines already released or cancelled, and
 * releasing the rest into task trees under one shared summary task, while counting the outcome of
 * each line. Each line's trees are registered with a per-node task creation helper, and their
 * quantity is added to the line's released quantity. A line that falls short of its request
 * quantity, or gets no trees, is flagged with exceptions, and the request is flagged too. After
 * the loop, tasks are generated, zero-inventory lock records are cleaned and an optional output
 * document is built from a template in the input element. The helper field is set at the start of
 * each release, and the private helpers that read it run only after that point.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.movecommon.WMSMoveRequestUtil;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/*
 * This class deals with the release of a move request. 
 * The class gets a move_request object and output_element document.
 * Lines that are released create task trees; the tasks are then generated
 * under a summary task for the move request.
 */
public class WMSReleaseManager  {

	/**
	 * Shared by all instances for timers, debug output and the XML trace details written during
	 * release.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseManager.class);

    /**
     * Context handed to every manager, cache and DB home used here.
     */
    private YFSContext _oEnv;

    /**
     * Assigned for the request's node at the start of releaseMoveRequest and read by
     * allocateLocationInventoryInMemory and generateTasks, so it is null until the first release
     * on this instance.
     */
    private WMSTaskCreationHelper oTaskCreationHelper;
    /**
     * Constructor Method
     *
     * @param oEnv Environment
     */
    public WMSReleaseManager(YFSContext oEnv) {
        _oEnv = oEnv;

    }
 
    private YFSContext getContext() {return _oEnv;}
    
    /**
     * Returns null when requireOutputDoc is false or no tasks resulted. When generateTasks is
     * false, the flattened in-memory task list feeds the output instead of the helper's created
     * tasks.
     */
    YFCDocument releaseMoveRequest(YFS_Move_Request oMoveRequest,YFCElement element,boolean requireOutputDoc,YFCElement traceElem,boolean generateTasks) {
        
		// Fetched before any line is released so that cleanZeroInventoryRecords can run on the
		// same instance after task generation.
		WMSExecutionLockManger _oLockManager = WMSExecutionLockManger.getInstance(getContext());
		// The sort below reorders this list object, and the tally counters below only feed the
		// exception trace summary.
		List oMoveRequestLines = oMoveRequest.getMove_Request_LineList(); 
		int linesReleased = 0;
		int cancelledLines = 0;
		int linesPartiallyReleased = 0;
		int linesFullyFailed = 0;
		
		try{
			cat.beginTimer("releaseMoveRequest");

			traceMoveRequestInformation(oMoveRequest);
	        
	        oTaskCreationHelper = WMSTaskCreationHelper.getInstance(getContext(),oMoveRequest.getNode_Key());

			WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil();
			
			// sort the lines
			if(oMoveRequestLines.size() > 0){
				// Lines are released in comparator order; an empty list is left unsorted and
				// simply yields no trees.
				Collections.sort(oMoveRequestLines, oUtil.getLineItemComparator());
			}
			
			List taskTreeList = new ArrayList();
			//create the task tree
			WMSMoveRequestLineManager oMoveLineMgr = new WMSMoveRequestLineManager(getContext());
			WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(getContext());
			
			// One summary task is shared by every line release; it is created only later, in
			// generateTasks, once at least one task exists.
			YFS_Task oSummaryTask = oMoveTaskMgr.getSummaryTaskObject(oMoveRequest,null);
			// Starts as N; any partially or fully failed line turns it to Y, which enables the
			// summary trace.
			oMoveRequest.setHas_Exceptions("N");
            for(Iterator oIter = oMoveRequestLines.iterator();oIter.hasNext();){
            	YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line)oIter.next();
            	
	        	// is this line released
        		if(oMoveLineMgr.isReleased(oMoveRequestLine)) {
        			cat.debug("oMoveRequestLinekey " + oMoveRequestLine.getMove_Request_Line_Key()); 
        			linesReleased++;
        			continue;
        		}
        		if(oMoveLineMgr.isCancelled(oMoveRequestLine)) {
        			cancelledLines++;
        			continue;
        		}
        		// Reset before release so the later released-versus-exception check reflects only
        		// this attempt.
        		oMoveRequestLine.setHas_Exceptions("N");
            	List temp = oMoveLineMgr.releaseMoveRequestLine(oMoveRequest,oMoveRequestLine,oSummaryTask,oMoveTaskMgr);
            	// A null or empty tree list means the line failed entirely and goes to the else
            	// branch.
            	if(!YFCObject.isNull(temp) && temp.size()>0){
            		taskTreeList.addAll(temp);  //add the consolidated Task tree
            		
                	// Allocate the location inventory in memory
            		allocateLocationInventoryInMemory(oMoveRequestLine,temp);
            		
            		
            		// line released only partially
                	if(oMoveRequestLine.getReleased_Quantity() < oMoveRequestLine.getRequest_Quantity()){
            			
                		// Example: request 10, and allocation raised the released quantity to 6,
                		// so the line is flagged Y, unreleased and counted as partial.
                		oMoveRequestLine.setHas_Exceptions("Y"); 
                		oMoveRequestLine.setReleased_Flag("N");
                		oMoveRequest.setHas_Exceptions("Y");
            			linesPartiallyReleased++;
                	} else if(YFCObject.equals(oMoveRequestLine.getHas_Exceptions(),"N")){
                		linesReleased++;
                	}
                	// Trace XML is copied only when the line ended with exceptions; loadTraceXML
                	// checks the flag.
                	loadTraceXML(traceElem,oMoveRequestLine);
            	}
            	else {
            		// Counted as fully failed; the request's exception flag is raised so the
            		// summary trace is written.
            		linesFullyFailed++;
            		oMoveRequestLine.setHas_Exceptions("Y");
            		oMoveRequestLine.setReleased_Flag("N");
            		oMoveRequest.setHas_Exceptions("Y");
            		loadTraceXML(traceElem,oMoveRequestLine);
            	}
            }
            // The summary with counts is traced only when some line had exceptions.
            if(YFCObject.equals(oMoveRequest.getHas_Exceptions(),"Y")){
            	traceMoveRequestSummaryInformation(traceElem,oMoveRequest,linesReleased,cancelledLines,linesPartiallyReleased,linesFullyFailed);
            }
            
            //create tasks
            List taskList = generateTasks(oSummaryTask,taskTreeList,oMoveTaskMgr,generateTasks);
            // Runs after task generation, so records touched while creating tasks are included.
            _oLockManager.cleanZeroInventoryRecords();
            
            return getOutputDocument(oSummaryTask,taskList,element,requireOutputDoc);

		} finally{
			cat.endTimer("releaseMoveRequest");
		}
    }
    
	/**
	 * Writes the request number and node, then the activity group name and activity code
	 * description, each empty when unset or not found, then shipment, wave and work order numbers
	 * only when their keys are set and the lookup returns a record.
	 */
	private void traceMoveRequestInformation(YFS_Move_Request oMoveRequest) {
		
        YFSContext oCtx = getContext();

		cat.xmltrace("Releasing_Move_Request");
		cat.xmlTraceDetail("Move_Request_No",oMoveRequest.getMove_Request_No()); 
		cat.xmlTraceDetail("Ship_Node",oMoveRequest.getNode_Key()); 
		
		String actGroup = oMoveRequest.getFrom_Activity_Group();
		if(!YFSObject.isVoid(actGroup)){
			YFS_Base_Activity_Group actGrp = YFS_Base_Activity_GroupDBHome.getInstance().selectWithPK(oCtx,actGroup);
			if (!YFSObject.isVoid(actGrp)) {
				cat.xmlTraceDetail("From_Activity_Group",actGrp.getActivity_Group_Name());	
			}
			else{
				cat.xmlTraceDetail("From_Activity_Group","");
			}
		}
		else{
			cat.xmlTraceDetail("From_Activity_Group","");
		}
		
		
		String actCode = oMoveRequest.getFor_Activity_Code();
		if(!YFCObject.isVoid(actCode)){
		
	        // Single quotes in the code are doubled to keep it inside the SQL literal; for
	        // example, A'B becomes 'A''B'.
	        String sWhere = new String("WHERE YFS_Activity.ACTIVITY_CODE = '" + actCode.replace("'", "''") + "'");
	        YFS_Activity oActCode = YFS_ActivityDBHome.getInstance().selectWithWhere(oCtx,sWhere);
			if (!YFSObject.isVoid(oActCode)) {
				cat.xmlTraceDetail("For_Activity_Code",oActCode.getDescription());	
			}
			else{
				cat.xmlTraceDetail("For_Activity_Code","");
			}
		}
		else{
			cat.xmlTraceDetail("For_Activity_Code","");
		}
		
		if(!YFCObject.isVoid(oMoveRequest.getShipment_Key())){
			YFS_Shipment shipment = YDMFactory.getCache(getContext()).getShipment(getContext(), oMoveRequest.getShipment_Key());
	        if (shipment != null)
	        {
	        	cat.xmlTraceDetail("Shipment_#",shipment.getShipment_No());
	        }			
		}
		if(!YFCObject.isVoid(oMoveRequest.getWave_Key())){
			YFS_Wave wave = WMSFactory.getInstance().getCache(getContext()).getWave(getContext(), oMoveRequest.getWave_Key(), "", "");
	        if (wave != null)
	        {
	        	cat.xmlTraceDetail("Wave_#",wave.getWave_No());
	        }			
		}
		if(!YFCObject.isVoid(oMoveRequest.getWork_Order_Key())){
			YFS_Work_Order workOrder = oMoveRequest.getWork_Order();
	        if (workOrder != null)
	        {
	        	cat.xmlTraceDetail("Work_Order_#",workOrder.getWork_Order_No());
	        }			
		}
		
		// Total line count, including released and cancelled lines.
		cat.xmlTraceDetail("No_Move_Request_Lines",""+oMoveRequest.getMove_Request_LineList().size()); 	
	}
	
	/**
	 * Each tally is written only when above zero; for example, 3 released and 0 cancelled writes
	 * only No_Lines_fully_released. Then every child of the current trace XML is copied into
	 * traceElem.
	 */
	private void traceMoveRequestSummaryInformation(YFCElement traceElem,YFS_Move_Request oMoveRequest, int linesReleased, int cancelledLines, int linesPartiallyReleased, int linesFullyFailed) {
		cat.xmltrace("Move_Request_has_exceptions");
		cat.xmlTraceDetail("Move_Request_No",oMoveRequest.getMove_Request_No()); 
		cat.xmlTraceDetail("No_Total_Lines",""+oMoveRequest.getMove_Request_LineList().size()); 
		
		if(cancelledLines > 0){
			cat.xmlTraceDetail("No_Cancelled_lines",""+cancelledLines);
		}
		if(linesReleased > 0){
			cat.xmlTraceDetail("No_Lines_fully_released",""+linesReleased);
		}
		if(linesPartiallyReleased > 0){
			cat.xmlTraceDetail("No_Lines_partially_released",""+linesPartiallyReleased);
		}
		if(linesFullyFailed > 0){
			cat.xmlTraceDetail("No_Lines_fully_failed",""+linesFullyFailed);
		}
		
		// Null when no trace XML is available, in which case nothing is copied.
		YFCElement lineTraceElem = YFCLogCategory.getTraceXML();
		if(lineTraceElem!=null){
			for(Iterator i=lineTraceElem.getChildren();i.hasNext();){
				YFCElement logMsgElem = (YFCElement) i.next();
	        	traceElem.importNode(logMsgElem);
	        }
		}
	}
	
	/**
	 * Copies the current trace XML children into traceElem only for a line flagged Y with a trace
	 * present.
	 */
	private void loadTraceXML(YFCElement traceElem,YFS_Move_Request_Line oMoveRequestLine) {
		
		YFCElement lineTraceElem = YFCLogCategory.getTraceXML();
		if(YFCObject.equals(oMoveRequestLine.getHas_Exceptions(),"Y")	&& (lineTraceElem!=null)){
			for(Iterator i=lineTraceElem.getChildren();i.hasNext();){
				YFCElement logMsgElem = (YFCElement) i.next();
	        	traceElem.importNode(logMsgElem);
	        }
		}
	}

	/**
	 * Registers each task and its successors with the creation helper and adds the released
	 * quantity to the line. The successor total and flag are reset for each tree.
	 */
	private void allocateLocationInventoryInMemory(YFS_Move_Request_Line oMoveRequestLine,List taskList)
    {
		// Declared outside the loop but reset for each tree, so successor totals never carry over
		// between trees.
		double oSuccessorTasksQty=0;
		boolean bHasSuccessorTasks = false;
		
		for(Iterator oIter = taskList.iterator();oIter.hasNext();){
			WMSMoveTaskManager.TaskTree oTaskTree = (WMSMoveTaskManager.TaskTree)oIter.next();
			YFS_Activity_Demand oActivityDemand = oTaskTree.getActivityDemand();
			oSuccessorTasksQty=0;
			bHasSuccessorTasks = false;
			YFS_Task oTask = oTaskTree.getTask();
			
			// A tree without a task registers nothing with the helper.
			if(!YFCObject.isNull(oTask)){
				oTaskCreationHelper.addTask(oTask);
				
				List oSuccessorTasks = oTaskTree.getSuccessorTasks();
				if(oSuccessorTasks.size() > 0){
					bHasSuccessorTasks = true;
				}
				for(Iterator i = oSuccessorTasks.iterator();i.hasNext();){
					YFS_Task oSuccessorTask = (YFS_Task)i.next();
					oTaskCreationHelper.addTask(oSuccessorTask);
					oSuccessorTasksQty+=oSuccessorTask.getQuantity();
				}
			}
			// The quantity added per tree is the successor total when successors exist, otherwise
			// the activity demand quantity, falling back to the task quantity. Example: successors
			// of 4 and 6 add 10, whatever the parent task's quantity.
			if(oMoveRequestLine.getRequest_Quantity() > 0) {
				double dQuantity = 0;
				if (bHasSuccessorTasks){
					dQuantity = oSuccessorTasksQty;
				}
				else {
					dQuantity = (!YFCObject.isNull(oActivityDemand)) ? oActivityDemand.getDemand_Qty() : oTask.getQuantity();
				}
				// Accumulates across trees; two trees of 5 and 3 on a line at 0 leave it at 8,
				// which the caller then compares with the request quantity.
				oMoveRequestLine.setReleased_Quantity(oMoveRequestLine.getReleased_Quantity()+ dQuantity);
			}
		}
    }

	/*
	 * This method generates the tasks
	 */
	private List generateTasks(YFS_Task oSummaryTask,List taskTreeList,WMSMoveTaskManager oMoveTaskMgr,boolean generateTasks)
	{
		// Flattens trees in order, each root task followed by its successors; trees with no task
		// are skipped.
		List taskList = new ArrayList();
		for(Iterator oIter = taskTreeList.iterator();oIter.hasNext();){
			WMSMoveTaskManager.TaskTree oTaskTree = (WMSMoveTaskManager.TaskTree)oIter.next();
			if(YFCObject.isNull(oTaskTree.getTask())){
				continue;
			}
			
			taskList.add(oTaskTree.getTask());
			List oSuccessorTasks = oTaskTree.getSuccessorTasks();
			if(!YFCObject.isNull(oSuccessorTasks) && (oSuccessorTasks.size() > 0)){
				taskList.addAll(oSuccessorTasks);
			}
		}
		
		if(taskList.size()>0){
			// The summary task is created only when the flattened list holds at least one task.
			oMoveTaskMgr.createTask(oSummaryTask,false,false,false);
		}
		
		// When true, the returned list is replaced by whatever the helper's createAllTasks yields.
		if(generateTasks){
			taskList = oTaskCreationHelper.createAllTasks();
		}
		
		return taskList;
	}
	

    /**
     * No document is built without a request for one or without tasks; otherwise a template is
     * required.
     */
    private YFCDocument getOutputDocument(YFS_Task oSummaryTask,List taskList,YFCElement inpElement,boolean requireOutputDoc){
        if(!requireOutputDoc  || YFCObject.isNull(taskList) || (taskList.size() == 0)){
			return null;
		}
        
        // The template used is the first child of the input's Template element; if either is
        // absent, WMS00026 is thrown.
        YFCElement elemTemplate = inpElement.getChildElement("Template");
        if(elemTemplate != null){
        	elemTemplate = elemTemplate.getFirstChildElement();
        }
		if(elemTemplate == null){
            //raise an exception
            YFCException ex = new YFCException("WMS00026");
	        ex.setAttribute("Template","releaseMoveRequest");
            throw ex;
        }
        
        // The root element holds the summary task attributes, with each task serialized under
        // Tasks using the template's Task element.
        YFCDocument outDoc = YFCDocument.createDocument("SummaryTask");
        YFCElement root = outDoc.getDocumentElement();
        loadRootElement(root,oSummaryTask,elemTemplate);
        YFCElement tasksElement = root.getChildElement("Tasks",true);
        YFCElement tasksTemplate = elemTemplate.getChildElement("Tasks",true);
        YFCElement taskTemplate = tasksTemplate.getChildElement("Task",true);
        for(Iterator oIter = taskList.iterator();oIter.hasNext();){
        	YFS_Task oTask = (YFS_Task)oIter.next();
        	tasksElement.appendChild(oTask.getXML(outDoc,taskTemplate));
        }
        return outDoc;
    }
    
    /**
     * Sets only the attributes the template names; IsSummaryTask is always Y when requested.
     */
    private void loadRootElement(YFCElement root,YFS_Task oSummaryTask,YFCElement template){
    	if(template.hasAttribute("TaskId")){
    		root.setAttribute("TaskId",oSummaryTask.getTask_Id());
    	}
    	if(template.hasAttribute("IsSummaryTask")){
    		root.setAttribute("IsSummaryTask", "Y");
		}    	
    	if(template.hasAttribute("MoveRequestKey")){
    		root.setAttribute("MoveRequestKey",oSummaryTask.getMove_Request_Key());
		}  
    	if(template.hasAttribute("MoveRequestNo")){
	    	root.setAttribute("MoveRequestNo",oSummaryTask.getMove_Request_No());
		}  
    }
}
