/*
 * Accepts outbound-picking waves that are queued as task-queue entries. getTaskQueueDataList
 * selects the due tasks for the transaction, optionally limited by node, agent criteria group or
 * shipment group, and orders them by task key. executeTask then handles one task: it rereads the
 * task, locks its wave, checks that the wave can be picked up under the ACCEPT_WAVE transaction
 * and the shipment group's accept mode, and then either calls WMSAcceptWave or registers process
 * completion. Waves that cannot be locked, or that are not yet acceptable under "Conditional"
 * mode, are rescheduled by moving the task's available date forward by a configured delay that
 * defaults to 15 minutes.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.WMSAcceptWave;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSAcceptWaveAgent extends YCPTaskQueueAgent {
	private static YFCLogCategory cat=YFCLogCategory.instance(WMSAcceptWaveAgent.class.getName());
	
	public WMSAcceptWaveAgent() {
	}
	
	/**
	 * Any exception is wrapped in a YFCException, and the finally block ends the timer on every
	 * path, including the early returns.
	 */
	public void executeTask(YFSEnvironment env, Document inDoc) {
		try {
			cat.beginTimer("WMSAcceptWaveAgent");
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = inYFCDoc.getDocumentElement();
			
		    if(YFCLogManager.verboseEnabled) {
		    	cat.verbose("Parameters:"+YFCLogUtil.toString(root));
		    }
		    
			// The input root serves as the key to reread the task. If no task is found, the method
			// returns without registering completion and logs only when the system property
			// yantra.agent.logmessage is true.
			YFS_Task_Queue oTq = YFS_Task_QueueDBHome.getInstance().selectWithKey((YFSContext) env, (YFCElement) root);
			
			if (oTq == null) {
				if (Boolean.getBoolean("yantra.agent.logmessage")) {
					cat.error("Task Q not found");		
				}
				return; // oTq not found!
			}

			YFS_Wave oWave = getWaveObject((YFSContext) env,oTq);
			
			// A null wave means getWaveObject has already registered completion or rescheduled the
			// task, so nothing more is done here.
			if (oWave == null) {
				return;
			}
			
			cat.debug("Wave Key:"+oWave.getWave_Key()+":Task:"+oTq.getTask_Q_Key());
			
			String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType((YFSContext) env, oWave.getDocument_Type(), "OUTBOUND_PICKING", "ACCEPT_WAVE");
			
			boolean bProceedWithWaveUpdates = oWave.canWaveBePickedUp((YFSContext) env, sTranId);
		    
		    if(bProceedWithWaveUpdates) {
		      // In "Manual" mode no automatic acceptance happens, and the task falls through to
		      // completion registration. In "Conditional" mode, a wave that WMSWaveUtils finds not
		      // yet acceptable gets its task rescheduled, and the method returns before any other
		      // registration. Any other mode keeps the result of canWaveBePickedUp.
		      if (YFCCommon.equals(oWave.getShipmentGroup().getAccept_Wave(), "Manual")){
		    		  bProceedWithWaveUpdates =false;
		      }else if(YFCCommon.equals(oWave.getShipmentGroup().getAccept_Wave(), "Conditional"))	{
		    		  if (!WMSWaveUtils.canWaveBeAccepted((YFSContext) env, oWave)) {
		    				  changeAvailableDate((YFSContext) env, oTq);
		    				  return;
		    		  }
		      }	
		    }
			
			
			// Accept the wave only if it can be picked up.
			if (bProceedWithWaveUpdates) {
					WMSAcceptWave obj = new WMSAcceptWave();
					// Prepare Input Document
					YFCDocument acceptWaveDoc = YFCDocument.createDocument("Wave");
					YFCElement ele = acceptWaveDoc.getDocumentElement();
					// The wave key comes from the task's data key, the same key that getWaveObject
					// used to load and lock the wave.
					ele.setAttribute("WaveKey", oTq.getData_Key());
					ele.setAttribute("TaskQKey", oTq.getTask_Q_Key());
					obj.acceptWave((YFSContext) env,acceptWaveDoc);
				  YFCStatisticsContextFactory.getContext().addToStatistic("NumWavesAccepted", 1.0);
			}
			// This path is reached when the wave is not in a pickup state or the mode is "Manual".
			// Completion is registered with false and no new date, unlike the reschedule calls,
			// which pass true and a later date.
			if (!bProceedWithWaveUpdates) {
				cat.debug("Wave is not in pickup status :"+oTq.getData_Key());
				YFSWorkFlowManager.registerProcessCompletion((YFSContext) env,oTq, false, null, null, false);
			}
		} catch (Exception ex) {
		  throw new YFCException(ex);
		} finally {
			cat.endTimer("WMSAcceptWaveAgent");
		}
	}

  /**
   * Reschedules the task by registering completion with true and an available date pushed forward
   * by addDefaultMinutes.
   */
  private void changeAvailableDate(YFSContext oEnv, YFS_Task_Queue oTaskQ) {

    YTimestamp availDate = addDefaultMinutes(oEnv);

    cat.debug("Changing date..due to wave can not be processed rightnow......");

    YFSWorkFlowManager.registerProcessCompletion(oEnv, oTaskQ, true, availDate, null, false);

  }

  /**
   * The wave is reread with selectWithPKForUpd so that it is held for update. If that throws a
   * YFCException, the task is rescheduled and null is returned. If the task has no data object,
   * completion is registered with false and null is returned. A null result therefore always means
   * the task has already been dealt with.
   */
  private YFS_Wave getWaveObject(YFSContext oEnv, YFS_Task_Queue oTq) {
			
			YFS_Wave oWave = (YFS_Wave)oTq.getDataObject();
			if (oWave != null) {
				// Well if we cannot lock it we better leave the wave alone!
				cat.debug("Wave Key:"+oWave.getWave_Key()+":Task:"+oTq.getTask_Q_Key());
				try {
					oWave =  YFS_WaveDBHome.getInstance().selectWithPKForUpd((YFSContext) oEnv, oWave.getWave_Key());
				} catch (YFCException ex) {
					// read the next execution time of the task and set it
					cat.warn(oEnv.getProgId(),ex);
					YTimestamp availDate = addDefaultMinutes(oEnv);				
					cat.debug("Changing date..due to could not lock wave......");
					YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true, availDate, null, false);					
					return null;	
				}				
			} else {
				cat.debug("Looks like wave is already procesed :"+oTq.getData_Key());
			 // Well we don't have a wave attached to it so the task queue has become redundunt
			 // In such a case anyways we want to register process completion as false! 
				YFSWorkFlowManager.registerProcessCompletion((YFSContext) oEnv,oTq, false, null, null, false);
				return null;
			}
			return oWave;
	}
	
	/**
	 * Adds the configured delay to the database date. For example, a property of "30" gives the
	 * database date plus 30 minutes, while an unset, empty, zero or negative value gives plus 15.
	 * A non-numeric value makes new Integer throw NumberFormatException.
	 */
	private YTimestamp addDefaultMinutes(YFSContext oEnv) {
		
		YTimestamp availDateOnTaskQ = oEnv.getDBDate();
 
	 String sprop = YFSSystem.getProperty("wms.install.errorr.reprocess.interval.delayminutes");
	 int iDelayMinutes=0;
	 if (!YFCCommon.isVoid(sprop)) {
		 iDelayMinutes= new Integer(sprop)
						.intValue();
	 }
	 iDelayMinutes=(iDelayMinutes<=0)?15:iDelayMinutes;
	 
	 // The timestamp taken from getDBDate is the one returned after addMinutes is applied to it.
	 YFCDateUtils.addMinutes(availDateOnTaskQ, iDelayMinutes);
	 
	  return availDateOnTaskQ;

 }

	/**
	 * iMaxRecs and columnsToFetch pass straight to the final list call, and lastExecutionMessage
	 * is only logged.
	 */
	protected List getTaskQueueDataList(YFSContext oEnv, String sCurrentTransaction, int iMaxRecs, String sLastQKey, Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {
    try {
        cat.beginTimer("getTaskQueueDataList");
        
        if(YFCLogManager.verboseEnabled) {
          cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+sCurrentTransaction+":"+iMaxRecs+":"+sLastQKey+":"+YFCLogUtil.toString(criteria)+":"+YFCLogUtil.toString(lastExecutionMessage));
        }
    
        
        // The filter criteria is
        //   1. Transaction_Key
        //   2. Available_Date <= DB time
        //   3. Task_Q_Key > 'Last'
        //   4. Optional : Wave Criteria
    	
    	PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
    	
        builder.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
        try {
			builder.appendAND().appendYDate("AVAILABLE_DATE", "<=", (Date) oEnv.getDBTime());
		} catch (SQLException e) {
			e.printStackTrace();
		}
        // Only task keys greater than the last one are fetched, and ordering by TASK_Q_KEY lets
        // each batch continue where the previous batch stopped.
        if(!YFCCommon.isVoid(sLastQKey)) {
            builder.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
        }
        
        // Restrict to waves of the given node, of the ship nodes in the agent
        // criteria group, or of the given shipment group
        YFCElement inpCritElem=criteria.getDocumentElement();
        String sNode= inpCritElem.getAttribute("Node");
        String sAgentCriteriaGroup= inpCritElem.getAttribute("AgentCriteriaGroup");
        String sShipmentGroupId= inpCritElem.getAttribute("ShipmentGroupId");
        // The EXISTS subquery ties each task to its wave by DATA_KEY. A given node takes
        // precedence over the agent criteria group, so when both are set, only the node is used.
        // The shipment group filter is added on top of either one, and appendCloseParenthesis
        // closes the subquery.
        if ((!YFCCommon.isVoid(sNode) || !YFCCommon.isVoid(sAgentCriteriaGroup) || !YFCCommon.isVoid(sShipmentGroupId))) {
        	builder.append(" AND EXISTS (SELECT '1' FROM YFS_WAVE YFS_WAVE WHERE " +
					"YFS_WAVE.WAVE_KEY = YFS_TASK_Q.DATA_KEY  ");
	        if (!YFCCommon.isVoid(sNode)) {
	        	builder.appendAND().appendString("YFS_WAVE.NODE_KEY", "=", sNode);
	        }else if (!YFCCommon.isVoid(sAgentCriteriaGroup)) {
	        	PLTQueryBuilder shipNodeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
	        	shipNodeQryBuilder.appendString("YFS_SHIP_NODE.AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
	        	Set<String> columnSet= new HashSet<String>();
	        	columnSet.add("ShipnodeKey");
	        	// Up to 1000 ship nodes of the group become an IN list. If none are found, "(1=2)"
	        	// makes the subquery false, so no tasks are returned instead of the group filter
	        	// being dropped.
	        	List<YFS_Ship_Node> oShipNodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, shipNodeQryBuilder, 1000, columnSet);
	        	if(oShipNodeList.size() > 0) {
	        		List<String> oShipNodeKeys= new ArrayList<String>();
	        		Iterator<YFS_Ship_Node> iter = oShipNodeList.iterator();
	        		while(iter.hasNext()) {
	        			oShipNodeKeys.add(iter.next().getShipnode_Key());
	        		}
	        		builder.appendAND().appendStringForIN("YFS_WAVE.NODE_KEY ", oShipNodeKeys.toArray(new String[oShipNodeKeys.size()]));
	        	}else {
	        		builder.appendAND().append(" (1=2) ");
	        	}
	        }
	        if (!YFCCommon.isVoid(sShipmentGroupId)) {
	        	builder.appendAND().appendString("YFS_WAVE.SHIPMENT_GROUP_ID", "=", sShipmentGroupId);
	        }
	        builder.appendCloseParenthesis();
        }
        
        
        // in order to retain the required order of elements we use order by.
            // order by is done in this order:
            //        1. transaction_key
            //        2. task_q_key  ##  we do this to pick the minimum task_q_key first
            //        3. available_date
        builder.appendOrderBy("TRANSACTION_KEY, TASK_Q_KEY, AVAILABLE_DATE");
        
        return YFS_Task_QueueDBHome.getInstance().listWithWhere(oEnv, builder, iMaxRecs, columnsToFetch);

      
    } finally {
	  cat.endTimer("getTaskQueueDataList");
    }
    
    
  }  
	
	/**
	 * Replaces the base agent's default with a fixed value of 1.0.
	 */
	protected double getNextTaskQIntervalDefaultTime() {
		return 1.0;
	} 	
}
