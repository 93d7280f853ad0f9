package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCDocumentStruct;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * This EP will check if the physical count plan is triggered for the particular task
 * if so, it will return canProceed as false
 * canProceed will be false if the physical count plan is ON
 */

public class WMSSCPlatformBeforeRegisterTaskCompletionEP implements YCPExtension
{
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeRegisterTaskCompletionEP.class);

  public void contribute(YFSContext oEnv, String extensionPoint, Object context)
  {
    this.beforeRegisterTaskCompletion(oEnv, context);
    return;
  }

  /**
   * canProceed defaults to true, and the activity group and enterprise default to "". They change
   * only when the task and its type are found and the execution device is Mobile. All three are
   * always written to the struct.
   */
  private void beforeRegisterTaskCompletion(YFSContext oEnv, Object context)
  {
      YSCDocumentStruct docStruct = (YSCDocumentStruct) context;

      String activityGroupID = "";
      String eCode = "";
      //Initialize the canProceed to true, which will be set to false if a physical count plan is running
      boolean canProceed = true;

      WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
      YFCElement task = docStruct.getInDocument().getDocumentElement();
      String strTaskId = task.getAttribute("TaskId");
      // The task key is used only when no task id is given, so at most one of the two conditions
      // is built.
      String strTaskKey = "";
      if (YFCObject.isVoid(strTaskId))
      {
        strTaskKey = task.getAttribute("TaskKey");
      }

      YFS_Task oTask = null;
      YFS_Task_Type oTaskType = null;
      //Get the select query builder for YFS_Task
      PLTQueryBuilder sWhereBuff = getQueryBuilderForTask(strTaskId,strTaskKey);

      // With neither an id nor a key given, no query runs and the task may proceed.
      if (!YFCObject.isVoid(strTaskId) || !YFCObject.isVoid(strTaskKey))
      {
        oTask = YFS_TaskDBHome.getInstance().selectWithWhere(oEnv,sWhereBuff);
      }

      if(!YFCObject.isVoid(oTask) && !YFCObject.isVoid(oTask.getTask_Type()))
      {
        PLTQueryBuilder sWhereClause = getQueryBuilderForTaskType(oTask);
        oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);
        //If the execution Device is not mobile then the physical count plan need not be checked
        if(oTaskType.getExecution_Device().equalsIgnoreCase("Mobile"))
        {
          activityGroupID = oTask.getActivity_Group_Id();
          eCode = oTask.getEnterprise_Key();
          // A pack-while-pick task needs both PACK and OUTBOUND_PICKING to be allowed. The &&
          // skips the picking check once packing is blocked.
          if(oPCUtil.isPackWhilePickTask(oEnv, oTask))
          { 
            String sActivityGroupPack = "PACK";
            String sActivityGroupPick = "OUTBOUND_PICKING";
            canProceed = oPCUtil.canActivityBePerformed(oEnv, sActivityGroupPack, eCode, oTask)
                         && oPCUtil.canActivityBePerformed(oEnv, sActivityGroupPick, eCode, oTask);
            if (!canProceed)
            {
              cat.debug(" The task with activity group " + activityGroupID + " cannot be performed as Phy Count Plan is on...");
            }
          }
          else
          {
            // Any other task is checked against its own activity group only.
            canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID, eCode, oTask);
          }
        }
        else
        {
          canProceed =true;
        } 
      }

      docStruct.setCanProceed(canProceed);
      docStruct.setActivityGroupId(activityGroupID);
      docStruct.setECode(eCode);
  }

  //Get the query builder for YFS_Task_Type
  PLTQueryBuilder getQueryBuilderForTaskType(YFS_Task oTask)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();

    //Append TASK_TYPE = <parameter> to the PLTQueryBuilder builder
    builder.appendString("TASK_TYPE", "=", oTask.getTask_Type());

    //Append an AND to the PLTQueryBuilder builder
    builder.appendAND();

    //Qualify with the table name
    builder.appendString(YFS_Task_Type.getTableCode() + "."  + YFS_Task_TypeDBHome.getInstance().getColumnName("OrganizationCode"), "=", oTask.getOrganization_Code());

    //return the builder
    return builder;
  }

  //Get the query builder for YFS_Task
  PLTQueryBuilder getQueryBuilderForTask(String strTaskId, String strTaskKey)
  {
    // With both values empty the builder stays empty. The caller does not run the query in that
    // case.
    PLTQueryBuilder builder = new PLTQueryBuilder();

    //Append task id if it is passed in
    if (!YFCObject.isVoid(strTaskId))
    {
      builder.appendString("TASK_ID", "=", strTaskId);
    }

    //Append task key if it is passed in
    if (!YFCObject.isVoid(strTaskKey))
    {
      builder.appendString("TASK_KEY", "=", strTaskKey);
    }

    //return the builder
    return builder;
  }
}
