package com.pelmevel.wms.business.movecommon;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_Strategy_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.em.server.YCPTaskManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskManager {

    // cached by where clause and by detail key
    private Map oPutawayStrategyDetailMap = new HashMap<>();

    /**
     * Looks up the strategy detail for a zone pair and LPN type, caching by the readable where
     * clause. Misses are not cached, so a combination with no detail is queried again on every
     * call and this returns null.
     */
    private YFS_Putaway_Strategy_Detail getPutawayStrategyDetail(
                                              YFS_Putaway_Strategy oPutawayStrategy,
                                              String sSourceZoneId, String sTargetZoneId, String sLPNType, boolean isAdhocMove)
    {
        PLTQueryBuilder builder = getPLTQBForPutawayStrategy( oPutawayStrategy, sSourceZoneId,
                                            sTargetZoneId, sLPNType, isAdhocMove );

        if(!oPutawayStrategyDetailMap.containsKey(builder.getReadableWhereClause()))
        {
            YFS_Putaway_Strategy_Detail oPutawayStrategyDetail =
                YFS_Putaway_Strategy_DetailDBHome.getInstance().selectWithWhere( getContext(),
                                                                                  builder );

            if(!YFCObject.isNull( oPutawayStrategyDetail ))
            {
                oPutawayStrategyDetailMap.put(builder.getReadableWhereClause(),oPutawayStrategyDetail);
                // The same map also holds the detail under its own key, so a key string and a
                // where clause share one namespace.
                oPutawayStrategyDetailMap.put(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key(),
                    oPutawayStrategyDetail);

            }
        }

        return(YFS_Putaway_Strategy_Detail)oPutawayStrategyDetailMap.get(builder.getReadableWhereClause());

    }

    // a blank zone or LPN type matches any value; specific matches sort first
    PLTQueryBuilder getPLTQBForPutawayStrategy( YFS_Putaway_Strategy oPutawayStrategy, String sSourceZoneId,
                                            String sTargetZoneId, String sLPNType, boolean isAdhocMove )
    {
        PLTQueryBuilder builder = new PLTQueryBuilder() ;

        builder.appendString("PUTAWAY_STRATEGY_KEY", "=", oPutawayStrategy.getPutaway_Strategy_Key());
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString("SOURCE_ZONE_ID", "=", sSourceZoneId );
        builder.appendOR();
        builder.appendString("SOURCE_ZONE_ID", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();

        builder.appendOpenParenthesis();
        builder.appendString("TARGET_ZONE_ID", "=", sTargetZoneId);
        builder.appendOR();
        builder.appendString("TARGET_ZONE_ID", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString("SOURCE_LPN_TYPE", "=", sLPNType);
        builder.appendOR();
        builder.appendString("SOURCE_LPN_TYPE", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();

        if ( isAdhocMove )
        {             
            builder.appendString("IS_AD_HOC_MOVE", "=", "Y");
        }
        else 
        {
            // Any flag other than Y counts as a regular move, so N and other values fall on this
            // side.
            builder.appendString("IS_AD_HOC_MOVE", "<>", "Y");
        }
        // A single space sorts below any real value, so descending order puts rows with specific
        // zones and LPN type ahead of the blank wildcard rows.
        builder.appendOrderBy("SOURCE_ZONE_ID DESC, TARGET_ZONE_ID DESC, SOURCE_LPN_TYPE DESC");

        return builder;
    }

    /**
     * Throws YCP0011 with the code when no organization has this key. It may return a null or
     * blank inventory organization.
     */
    private String getInventoryOrgCode(String sEnterpriseCode)
    {
        YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sEnterpriseCode);

        if (org == null) {
            YFCException e = new YFCException("YCP0011");
            e.setAttribute("OrganizationCode", sEnterpriseCode);
            throw e;
        }

        return org.getInventory_Organization_Code();
    }

    public void cancelMoveRequest(YFS_Move_Request oMoveRequest)
    {
        if( canCancelMoveRequest(oMoveRequest) )
        {
      init();
      YFCDocument inpDoc = getTaskDocument();
      YFCElement element = inpDoc.getDocumentElement();
      element.setAttribute("IsSummaryTask", "N");
      YFCElement refElement = element.getChildElement("TaskReferences", true);
      // Tasks are matched for cancelling by the move request number alone, not the key.
      refElement.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
      ((YCPTaskManagerImpl)oTaskMgr).cancelTaskForReferences( getContext(), element );
        }
    }

    private boolean canCancelMoveRequest(YFS_Move_Request oMoveRequest)
    {
    // Any task in status 1300 for this request blocks the cancel by throwing, so this never
    // returns false.
    int inProgressTaskListSize = countInProgressTasksForReferences(oMoveRequest);
    if(inProgressTaskListSize > 0)
    {
      if(cat.isDebugEnabled())
      {
        cat.debug("Inprogress task found for the move request: " +  inProgressTaskListSize);
      }
      YFCException ex = new YFCException("WMS00241");
      ex.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
      ex.setAttribute("Node",oMoveRequest.getNode_Key());
      throw ex;
    }
      return true;
    }

     /**
      * Each identifier that is set adds its own clause ending in AND. The status clause always
      * comes last, which keeps the where clause well formed. With neither identifier set, only the
      * status condition remains.
      */
     private int countInProgressTasksForReferences(YFS_Move_Request oMoveRequest)
    {
    PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
    if(!YFCObject.isVoid(oMoveRequest.getMove_Request_No()))
    {
      sWhereBuilder.appendOpenParenthesis().appendString("MOVE_REQUEST_NO", "=", oMoveRequest.getMove_Request_No()).appendCloseParenthesis();
      sWhereBuilder.appendAND();
    }
      if(!YFCObject.isVoid(oMoveRequest.getMove_Request_Key()))
    {
      sWhereBuilder.appendOpenParenthesis().appendString("MOVE_REQUEST_KEY", "=", oMoveRequest.getMove_Request_Key()).appendCloseParenthesis();
      sWhereBuilder.appendAND();
    }
    sWhereBuilder.appendOpenParenthesis().appendString("TASK_STATUS","=","1300").appendCloseParenthesis();
    
    cat.debug("Where for getInProgressTaskListForReferences: " + sWhereBuilder.getReadableWhereClause());
    return YFS_TaskDBHome.getInstance().countWithWhere(getContext(), sWhereBuilder);
  }

    /**
     * Unlike cancelMoveRequest, this cancels the line's tasks with no in-progress check.
     */
    public void cancelMoveRequestLine(YFS_Move_Request_Line oMoveRequestLine)
    {
      init();
      YFCDocument inpDoc = getTaskDocument();
      YFCElement element = inpDoc.getDocumentElement();
      element.setAttribute("IsSummaryTask", "N");
      YFCElement refElement = element.getChildElement("TaskReferences", true);
      refElement.setAttribute("MoveRequestLineKey", oMoveRequestLine.getMove_Request_Line_Key());
      ((YCPTaskManagerImpl)oTaskMgr).cancelTaskForReferences( getContext(), element );
    }


    private void createTaskDocument()
    {
         oDoc = YFCDocument.createDocument("Task");
         YFCElement element = oDoc.getDocumentElement();
         element.createChild("Inventory");
         element.createChild("TaskReferences");
         element.createChild("TaskType");
    }

    public YFCDocument getTaskDocument()
    {
         this.init();
         return oDoc;
    }

    /**
     * A line with a target location, given or suggested, is RETRIEVAL. Otherwise it is PUTAWAY if
     * it has a source location or an LPN. With neither, WMS00151 is thrown.
     */
    public String determineActivityGroup( YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine )
    {
      this.init();
      String sSourceLocation = oMoveRequestLine.getSource_Location_Id();
      String sTargetLocation = oMoveRequestLine.getTarget_Location_Id();

      //if neither source nor target location is given, determine the target from the putaway suggestion
      if( ( YFCObject.isVoid(sSourceLocation) ) && ( YFCObject.isVoid(sTargetLocation) ) )
      {
          sTargetLocation = determineActivityLocation( oMoveRequest, oMoveRequestLine );
          if( YFCObject.isVoid( sTargetLocation ) )
          {
              cat.xmltrace("Could_not_determine_activity/target_location_for_the_line");
              cat.info("Activity Location could not be determined for line: "+oMoveRequestLine.getMove_Request_Line_Key());
          }
          // Written back even when empty, so the line holds whatever the suggestion produced.
          oMoveRequestLine.setTarget_Location_Id(sTargetLocation);
      }
      String sLPN = oMoveRequestLine.getLPN_No();
      String sActivityGroup = null;

      if( !YFCObject.isVoid(sTargetLocation) )
          sActivityGroup = "RETRIEVAL";
       else
        if( YFCObject.isVoid(sSourceLocation) && YFCObject.isVoid(sLPN) )
      {
          YFCException ex = new YFCException("WMS00151");
          ex.setAttribute("SourceLocationId",sSourceLocation);
          ex.setAttribute("TargetLocationId",sTargetLocation);
          ex.setAttribute("LPNNo",sLPN);
          throw ex;
      }
            else
          sActivityGroup = "PUTAWAY";
        return sActivityGroup;
  }

    private String determineActivityLocation( YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine )
    {
        String sActivityLocation = "";
    YFCDocument inDoc = prepareInputDocumentForPutaway( oMoveRequest, oMoveRequestLine, false );
    YFCElement root = inDoc.getDocumentElement();
    // The suggestion ignores stock already in locations.
    root.setAttribute("ConsiderCurrentInventory", "N");
        
        WMSGetPutawayLocations oPutLocnMgr = new WMSGetPutawayLocations( getContext(), inDoc, false );
        WMSPutawayManager oPutMgr = oPutLocnMgr.getPutawayManager();
    List oPutTasks = oPutMgr.suggestPutawayTasks();
        if( !YFCObject.isNull(oPutTasks) && oPutTasks.size()>0  )
        {
            // Only the first suggested task is used. If it has no target, the result stays an
            // empty string.
            YFS_Location oPutLocn = ((WMSPutawayManager.Task)oPutTasks.get(0)).getTarget();
            if(oPutLocn != null)
                sActivityLocation = oPutLocn.getLocation_Id();
        }
        return sActivityLocation;
    }

  public void loadException(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine)
    {
    // Both the request and the line are flagged, and the line is unreleased so it is not processed
    // further as is.
    oMoveRequest.setHas_Exceptions("Y");
    oMoveRequestLine.setHas_Exceptions("Y");
    oMoveRequestLine.setReleased_Flag("N");
  }

    public static YFS_Move_Request getDummyMoveRequest(YFS_Task oTask, YFSContext ctx)
    {
      YFS_Move_Request oMoveRequest = YFS_Move_Request.newInstance(ctx);
      oMoveRequest.setMove_Request_Key(oTask.getMove_Request_Key());
      oMoveRequest.setMove_Request_No(oTask.getMove_Request_No());
      oMoveRequest.setNode_Key(oTask.getNode_Key());
      if( !YFCObject.isNull(oTask.getMove_Request()) )
            oMoveRequest.setFrom_Activity_Group(oTask.getMove_Request().getFrom_Activity_Group());

      oMoveRequest.setShipment_Key(oTask.getShipment_Key());
      oMoveRequest.setWork_Order_Key(oTask.getWork_Order_Key());
      return oMoveRequest;
    }

    public static YFS_Move_Request_Line getDummyMoveRequestLine(YFS_Task oTask, YFSContext ctx)
    {
      YFS_Move_Request_Line oMoveRequestLine = YFS_Move_Request_Line.newInstance(ctx);
      oMoveRequestLine.setMove_Request_Line_Key(oTask.getMove_Request_Line_Key());
      // An equipment location takes precedence over the task's source location.
      String sSourceLocation = (!YFCObject.isVoid(oTask.getEquipment_Location_Id())) ? oTask.getEquipment_Location_Id() : oTask.getSource_Location_Id();
      oMoveRequestLine.setSource_Location_Id(sSourceLocation);
      oMoveRequestLine.setAttribute("TargetZoneId",oTask.getTarget_Zone_Id());
      oMoveRequestLine.setTarget_Location_Id(oTask.getTarget_Location_Id());
      oMoveRequestLine.setReceipt_Header_Key(oTask.getReceipt_Header_Key());
      oMoveRequestLine.setLPN_No(oTask.getSource_LPN_No());
      oMoveRequestLine.setLPN_Type(oTask.getSource_LPN_Type());
      oMoveRequestLine.setItem_Id(oTask.getItem_Id());
      oMoveRequestLine.setProduct_Class(oTask.getProduct_Class());
      oMoveRequestLine.setEnterprise_Code(oTask.getEnterprise_Key());
      oMoveRequestLine.setUnit_Of_Measure(oTask.getUnit_Of_Measure());
      // The line requests the over-picked amount too, e.g. quantity 10 with 2 over-picked gives
      // 12.
      oMoveRequestLine.setRequest_Quantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
      oMoveRequestLine.setInventory_Status(oTask.getInventory_Status());
      oMoveRequestLine.setSegment_Type(oTask.getSegment_Type());
      oMoveRequestLine.setSegment(oTask.getSegment());
      oMoveRequestLine.setAttribute("FifoNo",String.valueOf(oTask.getFifo_No()));
      // Set only when the task has a ship-by date, so an empty value never overwrites the line's
      // own.
      if (!YFCObject.isVoid(oTask.getShip_By_Date())) {
          oMoveRequestLine.setShip_By_Date(oTask.getShip_By_Date());
      }
      oMoveRequestLine.setTag_Number(oTask.getTag_Number());
      oMoveRequestLine.setSerial_No(oTask.getSerial_No());
      oMoveRequestLine.setCountry_Of_Origin(oTask.getCountry_Of_Origin());
      return oMoveRequestLine;
    }

    public YFS_Location getLocation(String sLocation, String sNode)
    {
        // A blank location returns null without touching the cache.
        if(YFCObject.isVoid(sLocation))
            return null;
        
        YFS_Location oLocation = WMSFactory.getInstance().getCache( _oEnv ).getLocation( _oEnv, "", sLocation, sNode, true, false, false );
        return oLocation;
    }

  public void registerActivityDemandCompletion( YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInvStruct )
  {
    this.init();
    WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
    YFCDocument inDoc = prepareInputDocumentForActivityDemandCompletion( oActivityDemand, oInvStruct );
    oMgr.registerActivityDemandCompletion( getContext(), inDoc );
  }

  private YFCDocument prepareInputDocumentForActivityDemandCompletion( YFS_Activity_Demand oActivityDemand,
                   WMSInventoryStruct oInvStruct )
  {
    YFCDocument inDoc = YFCDocument.createDocument("ActivityDemand");
    YFCElement root = inDoc.getDocumentElement();
    root.setAttribute("ActivityDemandKey", oActivityDemand.getActivity_Demand_Key());
    // Satisfied quantity is sent only for demands with an item. It excludes pending-out stock,
    // e.g. 10 on hand with 3 pending out gives 7.
    if( !YFCObject.isVoid(oActivityDemand.getItem_Id()) )
      root.setAttribute("SatisfiedQty", oInvStruct.dQuantity-oInvStruct.dPendOutQty);
    
    // LPN type is sent only alongside an LPN number.
    if(!YFCObject.isVoid(oInvStruct.sLPN)) {
      root.setAttribute("LPNNo", oInvStruct.sLPN);
      root.setAttribute("LPNType", oInvStruct.sLPNType);
    }
    return inDoc;
  }

  private void createActivityDemand( YFCElement activityDemandElem, List oTaskList )
    {
        WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
        // Serialised and reparsed so the manager gets its own document, not a node of the
        // caller's.
        YFCDocument inDoc = YFCDocument.getDocumentFor((activityDemandElem.toString()));
        YFCDocument outDoc = oMgr.createActivityDemand(getContext(), inDoc);
        YFCElement root = outDoc.getDocumentElement();
        String sKey = root.getAttribute("ActivityDemandKey");
        // The demand is added to the task list only when a key comes back and the record can be
        // read. Otherwise the list is left unchanged.
        if(!YFCObject.isVoid(sKey))
        {
            YFS_Activity_Demand oActivityDemand = getActivityDemand( sKey );
            if( !YFCObject.isNull(oActivityDemand) )
              oTaskList.add(new TaskTree(oActivityDemand));
        }
    }

  private YFS_Activity_Demand getActivityDemand(String sKey)
    {
      return YFS_Activity_DemandDBHome.getInstance().selectWithPK( getContext(), sKey );
    }

  /**
   * Links one task to its optional summary task and makes each successor depend on it. The
   * activity demand form leaves the tasks and the successor list null.
   */
  public class TaskTree
    {
        private YFS_Task oTask;
        private YFS_Task oSummaryTask;
        private List successorTasks;
        private YFS_Activity_Demand oActivityDemand;

        public TaskTree(YFS_Task oTask, List successorTasks, YFS_Task oSummaryTask)
        {
            this.oTask = oTask;
            this.oSummaryTask = oSummaryTask;
            if(oSummaryTask != null)
            {
              // A summary task carries a blank task type.
              this.oSummaryTask.setTask_Type(" ");
            }
            // A null successor list becomes an empty one, so init can iterate it and callers get a
            // list back.
            if(!YFCObject.isNull(successorTasks))
                this.successorTasks = successorTasks;
            else
                this.successorTasks = new ArrayList();
            init();
        }

        TaskTree( YFS_Activity_Demand oActivityDemand )
        {
            this.oActivityDemand = oActivityDemand;
        }

        /**
         * Needs oTask to be set whenever there is a summary task or any successor, since its id is
         * read for the links.
         */
        private void init()
        {
            if(oSummaryTask != null)
            {
            oTask.setParent_Task_Id(oSummaryTask.getTask_Id());
            oTask.setParentTask(oSummaryTask);
            }
            Iterator oIter = successorTasks.iterator();
            while(oIter.hasNext())
            {
                YFS_Task oSuccessorTask = (YFS_Task)oIter.next();
                if(oSummaryTask != null)
                {
                    oSuccessorTask.setParent_Task_Id(oSummaryTask.getTask_Id());
                }
                oSuccessorTask.setPredecessor_Task_Id(oTask.getTask_Id());
                // Each successor is held until its predecessor, oTask, is done.
                oSuccessorTask.setDependency_Hold("Y");
            }
        }

        public List getSuccessorTasks() { return successorTasks; }
        public YFS_Task getTask() { return oTask; }
        public YFS_Task getSummaryTask() { return oSummaryTask; }
        public YFS_Activity_Demand getActivityDemand() { return oActivityDemand; }
    }

  private List colPLAInputStruct = new ArrayList();

    private YFSContext _oEnv;
    private YCPTaskManagerInterface oTaskMgr;
    private WMSAllocationManager oAllocMgr;
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);
    private YFCDocument oDoc;

}
