/*
 * Fills in the equipment location for a task XML element when neither the element nor the task has
 * one, then checks the zone of that location. The node is taken from the task's organization code,
 * then from the element's Node attribute, and, for a consolidated task, from the first matching
 * constituent task. The equipment location and the resolved node are written onto the element. If
 * the task involves a case or pallet that the zone does not track, WMS00294 is thrown.
 * getConsolTaskList and getQueryBuilderForTaskList look up the constituent tasks of a consolidated
 * task by its id, within a fixed set of statuses, ordered by task id.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCTaskEquipmentLocationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class WMSSCPlatformBeforeReadXMLTaskEP implements YCPExtension
{
  /**
   * The element and the task are changed in place and then set back on the struct. The task may
   * also have its consolidated flag and task key overwritten along the way.
   */
  public void contribute(YFSContext oEnv, String extensionPoint, Object equipmentLocationStruct )
  {
    YSCTaskEquipmentLocationStruct oStruct = (YSCTaskEquipmentLocationStruct) equipmentLocationStruct;

    YFCElement elem = oStruct.getElement();
    String equipmentId = oStruct.getEquipmentId();
    YFS_Task oTask = oStruct.getTask();

    populateEquipmentLocationId(oEnv, equipmentId, elem, oTask);

    oStruct.setElement(elem);
    oStruct.setTask(oTask);
  }

  private void populateEquipmentLocationId(YFSContext oCtx, String sEquipmentId, YFCElement element, YFS_Task oTask)
  {
    // The lookup and the zone check both run only when the location is blank on both the element
    // and the task. If either already has one, nothing happens.
    if (YFCObject.isVoid(element.getAttribute("EquipmentLocationId")) && YFCObject.isVoid(oTask.getEquipment_Location_Id()))
    {

       String sNode = !YFCObject.isVoid(oTask.getOrganization_Code()) ? oTask.getOrganization_Code() : element.getAttribute("Node");
       // The consolidated-task lookup is a last resort, used only when neither the task nor the
       // element supplied a node.
       if(YFCObject.isVoid(sNode) && element.getBooleanAttribute("IsConsolidatedTask"))
       {
              sNode = getNodeFromConsoleTaskList(oCtx, element, oTask);
       }
      String sEquipmentLocation = YFS_EquipmentCustomDBHome.instance
                                  .getEquipmentLocation(oCtx, sNode, sEquipmentId, true);

      // Node is overwritten with the resolved node because the location lookup below reads it back
      // from the element.
      element.setAttribute("EquipmentLocationId", sEquipmentLocation);
      element.setAttribute("Node", sNode);

      //Check if the zone of the equipment allows case/pallet tracking or not.
      //If a case/pallet is involved but its tracking is not allowed in the zone, an error is raised.

      YFS_Location oEquipLoc = WMSFactory.getInstance().getCache(oCtx)
          .getLocation
          (oCtx, "", sEquipmentLocation,element.getAttribute("Node"), true, false, false);

      YFS_Zone oZone = oEquipLoc.getZone();

      // A case counts as present if the task's source LPN type is "Case", if a TargetCaseId is
      // given, or, failing both, if the Inventory child has a SourceCaseId. Pallets are checked
      // the same way.
      boolean isCasePresent = YFCObject.equals(oTask.getSource_LPN_Type(), "Case") || !YFCObject.isVoid(element.getAttribute("TargetCaseId"));
      if (!isCasePresent)
      {
          //Check the inventory element
          YFCElement InvElem = element.getChildElement("Inventory");
          if (!YFCObject.isVoid(InvElem))
          {
              isCasePresent = !YFCObject.isVoid(InvElem.getAttribute("SourceCaseId"));
          }
      }

      boolean isPalletPresent = YFCObject.equals(oTask.getSource_LPN_Type(), "Pallet") || !YFCObject.isVoid(element.getAttribute("TargetPalletId"));
      if (!isPalletPresent)
      {
          //Check the inventory element
          YFCElement InvElem = element.getChildElement("Inventory");
          if (!YFCObject.isVoid(InvElem))
          {
              isPalletPresent = !YFCObject.isVoid(InvElem.getAttribute("SourcePalletId"));
          }
      }

      // Tracking counts as enabled only when the zone flag equals "Y". Any other value, including
      // blank, counts as not tracked.
      boolean isCaseTracked = YFCObject.equals(oZone.getTrack_Carton_LPN(), "Y");
      boolean isPalletTracked = YFCObject.equals(oZone.getTrack_Pallet_LPN(), "Y");

        // One exception, carrying the zone and the equipment location, is used for both
        // violations. For example, a task with source LPN type "Pallet" in a zone whose pallet
        // flag is "N" throws it.
        YFCException ex = new YFCException("WMS00294");
        ex.setAttribute("ZoneId", oZone.getZone_Id());
        ex.setAttribute("EquipmentLocationId", sEquipmentLocation);

        if (isCasePresent && !isCaseTracked)
        {
             throw ex;
        }

        if (isPalletPresent && !isPalletTracked)
        {
             throw ex;
        }
    }
    return;
  }

  //Gets the node from the first task of the consolidated task
  private String getNodeFromConsoleTaskList(YFSContext oCtx, YFCElement element, YFS_Task oTask)
  {
      String sRetVal = "";
      // The caller's task is marked consolidated and given the element's TaskKey so that
      // getConsolTaskList accepts it. Both changes stay on the task afterwards.
      oTask.setIs_Consolidated_Task("Y");
      oTask.setTask_Key(element.getAttribute("TaskKey"));
      List consolTaskList = getConsolTaskList(oCtx, oTask);

      // A null or empty list leaves the node as "". Otherwise the lowest task id supplies it,
      // because the list is ordered by TASK_ID.
      if(!YFCObject.isVoid(consolTaskList) && consolTaskList.size() > 0)
      {
         YFS_Task oTask1 = (YFS_Task)consolTaskList.get(0);
         sRetVal = oTask1.getOrganization_Code();
      }
      return sRetVal;
  }


  /**
   * Returns null when the task is not flagged "Y" as consolidated. When it is, all matching rows
   * are returned, because the row limit is Integer.MAX_VALUE.
   */
  public List getConsolTaskList(YFSContext oEnv, YFS_Task oTask)
  {
    List consolTaskList = null;
    if (YFCObject.equals(oTask.getIs_Consolidated_Task(),  "Y"))
    {
      // The task id is preferred, and the task key is used only when the id is blank. Either value
      // is matched against CONSOLIDATED_TASK_ID.
      String id = (!YFCObject.isVoid(oTask.getTask_Id()))
          ? oTask.getTask_Id()
          : oTask.getTask_Key();

      // Construct the where clause and call the list method
      PLTQueryBuilder sWhere = getQueryBuilderForTaskList(id);

      //The second parameter specifies how many records are allowed
      consolTaskList = YFS_TaskDBHome
          .getInstance()
          .listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
    }
    return consolTaskList;
  }

  /**
   * Produces CONSOLIDATED_TASK_ID = id AND TASK_STATUS IN the five listed codes, ordered by
   * TASK_ID. The column names are not table-qualified.
   */
  PLTQueryBuilder getQueryBuilderForTaskList(String id)
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();

      builder.appendString("CONSOLIDATED_TASK_ID", "=", id);

      builder.appendAND();

      String[] sStatus = {"1050",
                          "1100",
                          "1200",
                          "1300",
                          "1400"
      };

        builder.appendStringForIN("TASK_STATUS", sStatus);


        builder.appendOrderBy("TASK_ID");

    return builder;
  }

}
