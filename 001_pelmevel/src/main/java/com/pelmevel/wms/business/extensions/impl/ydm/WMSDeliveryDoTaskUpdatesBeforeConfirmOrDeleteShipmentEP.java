/*
 * Reconciles tasks and waves before a shipment is confirmed or deleted. For each deleted,
 * non-parent shipment line, the line's tasks are cancelled through the task manager, and activity
 * demands are handled for its actual quantity. For each modified, non-parent line, the removed
 * quantity is cancelled across its tasks, and activity demands are handled for that quantity. The
 * waves these lines belonged to are collected in a map keyed by wave number. After both loops, any
 * collected wave that has no lines left is cancelled.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentTaskUpdateStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.ysc.api.YSCApiImpl;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSDeliveryDoTaskUpdatesBeforeConfirmOrDeleteShipmentEP implements YCPExtension {

	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSDeliveryDoTaskUpdatesBeforeConfirmOrDeleteShipmentEP.class.getName());
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		doTaskUpdatesBeforeConfirmOrDeleteShipment(oEnv, (YDMShipmentTaskUpdateStruct) context);
	}

	private void doTaskUpdatesBeforeConfirmOrDeleteShipment(YFSContext oEnv, YDMShipmentTaskUpdateStruct struct) {
		List deletedShipmentLineList = struct.getDeletedShipmentLineList();
		// Keys are YFS_Shipment_Line objects and values are Double quantities removed from each
		// line, which the second loop casts back at each use.
		Map oModifiedShipmentLineMap = struct.getModifiedShipmentLineMap();
		YFS_Shipment oShipment = struct.getShipment();
		// Maps wave number to the cached YFS_Wave, or to null once a task change has already
		// carried the wave update; cancelWaveIfNoLines skips the null entries.
		Map oWaveMap = new HashMap();
		YFS_Shipment_Line oShipmentLine = null;
		for(Iterator oIter=deletedShipmentLineList.iterator();oIter.hasNext();) {
			oShipmentLine = (YFS_Shipment_Line)oIter.next();
			if (YFCLogUtil.isDebugEnabled())
				_cat.debug("cancelling the tasks for deleted Shipment Line"+oShipmentLine.getShipment_Line_No());
			// Parent lines get no task cancellation, demand handling or wave tracking.
			if(oShipmentLine.isParentLine())
				continue;
			callCancelTask(oEnv,oShipmentLine,oShipment);
			WMSFactory.getInstance().getWMSShipmentManager().handleActivityDemandsForShipmentLine(oEnv,oShipment,oShipmentLine,oShipmentLine.getShipmentLineActualQuantity());			
			// Only the first line seen for a given wave number loads it from the cache; later
			// lines of the same wave reuse the map entry.
			if(!YFCObject.isVoid(oShipmentLine.getWave_No()) && !oWaveMap.containsKey(oShipmentLine.getWave_No()))
			{
				YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key(), false);
				oWaveMap.put(oShipmentLine.getWave_No(), oWave);
			}
		}
		for(Iterator oIter1=oModifiedShipmentLineMap.keySet().iterator();oIter1.hasNext();) {
			oShipmentLine = (YFS_Shipment_Line)oIter1.next();
			if (YFCLogUtil.isDebugEnabled())			
				_cat.debug("changing tasks for modified Shipment Line"+oShipmentLine.getShipment_Line_No());
			if(oShipmentLine.isParentLine())
				continue;
			boolean bWaveUpdatePropogatedByTask = callChangeTask(oEnv,oShipmentLine,oShipment,((Double)oModifiedShipmentLineMap.get(oShipmentLine)).doubleValue());	
			WMSFactory.getInstance().getWMSShipmentManager().handleActivityDemandsForShipmentLine(oEnv,oShipment,oShipmentLine,
					((Double)oModifiedShipmentLineMap.get(oShipmentLine)).doubleValue());
			if(oShipmentLine.getQuantity() == 0.0 && !YFCObject.isVoid(oShipmentLine.getWave_No()))
			{
				// A null value is stored even if a deleted line already put the wave in the map,
				// so a wave touched by a task change is never cancelled here.
				if(bWaveUpdatePropogatedByTask)
				{
					//Wave updated by task, so set map value to null
					oWaveMap.put(oShipmentLine.getWave_No(),null);
				}
				else
				{
					//Wave not updated by task, so try to put it into the map, if not already present
					if(!oWaveMap.containsKey(oShipmentLine.getWave_No()))
					{
						YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oShipmentLine.getWave_No(), oShipmentLine.getShipment().getShipnode_Key());
						oWaveMap.put(oShipmentLine.getWave_No(), oWave);
					}
				}
				// A line whose quantity has dropped to 0 loses its wave number (set to a single
				// space) and is saved, so it no longer counts as one of that wave's lines.
				oShipmentLine.setWave_No(" ");
				oShipmentLine.update();
			}
		}
		// Runs once after both loops, so a wave shared by several lines is checked only after all
		// of them have been detached.
		cancelWaveIfNoLines(oEnv,oWaveMap);
	}
	
	/**
	 * A wave is cancelled only if it is non-void, has a non-void status outside the 9000 and 1400
	 * families, and its shipment line list is empty.
	 */
	private void cancelWaveIfNoLines(YFSContext oEnv, Map oWaveMap)
	{
		for(Iterator iter = oWaveMap.entrySet().iterator();iter.hasNext();)
		{
			Map.Entry oEntry = (Map.Entry)iter.next();
			YFS_Wave oWave = (YFS_Wave)oEntry.getValue();
			//cancel any wave which has no lines
			//exclude waves in 9000 or 1400 status
			if(!YFCObject.isVoid(oWave) && !YFCObject.isVoid(oWave.getWave_Status()) &&
				!oWave.getWave_Status().startsWith("9000") && 
				!oWave.getWave_Status().startsWith("1400") &&
				oWave.getShipmentLineList().size() <= 0)
			{
				WMSFactory.getInstance().getWMSWavePack().cancelWave(oEnv,oWave);	
			}				
		}
	}
	
	private void callCancelTask(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment)
	{
		//cancel tasks without requesting for all tasks for the shipment container first
		YFCDocument outDoc = getTaskXML(oEnv,oShipmentLine,oShipment);
		YSCFactory.getInstance().getTaskManagerImpl().cancelTaskForReferences(oEnv, outDoc.getDocumentElement());
	}

	/**
	 * Builds a Task element with a TaskReferences child carrying ShipmentLineKey and Node, plus
	 * ShipmentContainerKey only when the shipment has a ContainerBeingModified attribute; the same
	 * document serves as input both for cancelling and for listing tasks.
	 */
	private YFCDocument getTaskXML(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment) {
		YFCDocument apiInDoc = YFCDocument.createDocument("Task");
		YFCElement oTaskElem = apiInDoc.getDocumentElement();
		YFCElement oTaskRefElem = oTaskElem.createChild("TaskReferences");
	
		String sShipmentContainerKey =(String)oShipment.getAttribute("ContainerBeingModified");
		if(!YFCObject.isVoid(sShipmentContainerKey))
			oTaskRefElem.setAttribute("ShipmentContainerKey",sShipmentContainerKey);
		oTaskRefElem.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
		oTaskRefElem.setAttribute("Node",oShipment.getShipnode_Key());
		oTaskRefElem.removeAttribute("Quantity");
		return apiInDoc;
	}

	private boolean callChangeTask(final YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment, double dQtyRemoved) {
		boolean bWaveUpdatePropogatedByTask = false;
		YFCDocument oChangeTaskXML =null;
		YFCDocument apiInDoc = getTaskXML(oEnv,oShipmentLine,oShipment);
		// When getTaskList returns null, no task is changed and the method reports false.
		List oTaskList = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv,apiInDoc);
		if(oTaskList!=null){
			// tasks in 1400 status first, higher priority first among them
			Collections.sort(oTaskList,new Comparator()
			{
				// Tasks in status 1400 sort first, and among them a higher priority sorts first;
				// every other pair compares equal, so Collections.sort, being stable, keeps their
				// listed order. Example: [1100, 1400 priority 2, 1400 priority 5] becomes [1400
				// p5, 1400 p2, 1100].
				public int compare(Object arg1, Object arg2)
				{
									
					YFS_Task oTask1 = (YFS_Task)arg1;
					YFS_Task oTask2 = (YFS_Task)arg2;
					String sTask1Status= oTask1.getTask_Status();
					String sTask2Status= oTask2.getTask_Status();
					if(YFCObject.equals(sTask1Status,sTask2Status))
					{
						if(YFCObject.equals(sTask1Status,"1400"))
						{
								long sTask1Priority = oTask1.getTask_Priority();
								long sTask2Priority = oTask2.getTask_Priority();
								if(YFCObject.equals(sTask1Priority,sTask2Priority))
								{
									return 0;
								}
								else if(sTask1Priority > sTask2Priority)
								{
									return -1;
								}
								else
								{
									return 1;
								}
						          
						}												
					}
					else if(YFCObject.equals(sTask1Status,"1400"))
					{
						          return -1;
					}
					else if(YFCObject.equals(sTask2Status,"1400"))
					{
						          return 1;
					}
					else
					{
						return 0;
					}
					return 0;
				}});
				
			for(Iterator oIter = oTaskList.iterator();oIter.hasNext();)
			{		
				// Stops once the whole removed quantity has been spread over tasks.
				if(!YFCDoubleUtils.greaterThan(dQtyRemoved,0.0))
				{
					break;
				}
				YFS_Task oTask = (YFS_Task)oIter.next();
				// only tasks in 1100, 1400 or 1200 status are changed
				if(!YFCObject.equals(oTask.getTask_Status(),"1100")
						&& !YFCObject.equals(oTask.getTask_Status(),"1400")
						&& !YFCObject.equals(oTask.getTask_Status(),"1200"))
				{
					continue;
				}
				double dQtyToRemove = dQtyRemoved;
				if(!YFCObject.isVoid(oShipmentLine.getWave_No()) &&	
						YFCObject.equals(oShipmentLine.getWave_No(), oTask.getWave_No()))
				{
					// Only tasks that pass the status filter can set this flag, and it stays true
					// once any of them shares the line's wave number.
					bWaveUpdatePropogatedByTask = true;
				}
				// Each task gives up at most its own quantity. Example: with 10 removed and tasks
				// of 6 and 8, the first loses 6, the second loses the remaining 4, then the loop
				// breaks.
				if(YFCDoubleUtils.greaterThan(dQtyRemoved,oTask.getQuantity()))
				{
					dQtyToRemove = oTask.getQuantity();
				}
				oChangeTaskXML = getChangeTaskXML(oEnv, oTask, dQtyToRemove);
				dQtyRemoved = dQtyRemoved - dQtyToRemove;
				if (YFCLogUtil.isDebugEnabled())
					_cat.debug("Calling changeTask : "+oChangeTaskXML.getString());
				// Each task gets its own changeTask call, issued right after its removal amount is
				// computed.
				new YSCApiImpl().changeTask(oEnv.getEnvironment(),oChangeTaskXML.getDocument());
			}
		}
		return bWaveUpdatePropogatedByTask;
	}

	/**
	 * Builds a Task element with TaskKey and Action CANCEL, and an Inventory child holding the
	 * quantity to take off that task.
	 */
	private YFCDocument getChangeTaskXML(YFSContext oEnv,YFS_Task oTask, double dQtyToRemove) {
		YFCDocument oTaskXML = YFCDocument.createDocument("Task");
		YFCElement oTaskElem = oTaskXML.getDocumentElement();
		oTaskElem.setAttribute("TaskKey",oTask.getTask_Key());
		oTaskElem.setAttribute("Action","CANCEL");
		YFCElement oInventoryElem = oTaskElem.createChild("Inventory");
		oInventoryElem.setAttribute("Quantity", dQtyToRemove);
		return oTaskXML;
	}
	
}
