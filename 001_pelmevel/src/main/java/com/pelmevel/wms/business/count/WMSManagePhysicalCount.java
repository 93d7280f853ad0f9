/*
 * Creates, modifies, cancels, deletes and lists physical count plans, along with the category
 * activities stored under each plan. managePhysicalCount reads the Action attribute and hands the
 * input element to one private handler. Each handler finds the plan by node and plan name through
 * a PLTQueryBuilder helper, writes through the DB home and entity objects, and for most outcomes
 * returns a small PhysicalCountPlan document from createReturnXML. addInvOrgCode rewrites
 * EnterpriseCode in the caller's element in place with the organization's inventory organization
 * code, so every later read of that attribute sees the replaced value. The only state shared
 * between calls is the static logger.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanBase;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_Plan_ActBase;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_Plan_ActDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;

public class WMSManagePhysicalCount {
  
  /**
   * Static logger shared by every method; the code writes only verbose messages through it.
   */
  private static YFCLogCategory cat =YFCLogCategory.instance(WMSManagePhysicalCount.class);;

  /**
   * Lists plans through the listPhysicalCountPlan entity API, then marks each activity in the
   * result with CanActivitybePerformed "Y" or "N".
   */
  public static Document getPhysicalCountPlanList(YFSContext ctx, YFCDocument inDoc) {
    YFCElement inElem = inDoc.getDocumentElement();
    // Replaces EnterpriseCode in the input before the template is set and the API is invoked, so
    // the list call gets the inventory organization code instead of the given code.
    if (!YFCObject.isVoid(inElem.getAttribute("EnterpriseCode"))){
      
      addInvOrgCode(ctx,inElem);
    }
   
    // The template is registered on the context before invoke, so it must stay ahead of the entity
    // call.
    YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPhysicalCountPlanList", inDoc, "listPhysicalCountPlan");
    YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPhysicalCountPlan", inDoc);
    YFCElement ePlanElement = outDoc.getDocumentElement();
    WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
    Iterator iPlanList = ePlanElement.getChildren();
    while (iPlanList.hasNext()) {
      YFCElement ePhysicalCountPlan = (YFCElement)iPlanList.next();
      String sEnterpriseCode = ePhysicalCountPlan.getAttribute("EnterpriseCode");
      // Plans with no PhysicalCountPlanActList child are returned without any flags.
      if (!YFCObject.isVoid(ePhysicalCountPlan.getChildElement("PhysicalCountPlanActList"))) {
        Iterator iActivityList = ePhysicalCountPlan.getChildElement("PhysicalCountPlanActList").getChildren();
        while (iActivityList.hasNext()) {
          YFCElement ePhysicalCountPlanActivity = (YFCElement)iActivityList.next();
          // An activity with an empty ActivityGroup gets no CanActivitybePerformed attribute at
          // all, neither "Y" nor "N".
          if (!YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("ActivityGroup"))) {
            String sActivity = ePhysicalCountPlanActivity.getAttribute("ActivityGroup");
            // The check uses the EnterpriseCode on each returned plan, not the one in the input,
            // so plans from different enterprises are judged separately.
            boolean bCanActivtybePerformed = oPCUtil.canActivityBePerformed(ctx, sActivity, sEnterpriseCode);
            if (bCanActivtybePerformed) {
              ePhysicalCountPlanActivity.setAttribute("CanActivitybePerformed", "Y");
            } else {
              ePhysicalCountPlanActivity.setAttribute("CanActivitybePerformed", "N");
            } 
          } 
        } 
      } 
    } 
    // The output document is changed in place, and that same document is what gets returned.
    return outDoc.getDocument();
  }
  
  /**
   * Dispatches on Action with case-sensitive comparisons, so "create" is rejected with WMS80_020.
   * A missing root element or an empty Action gives WMS80_012.
   */
  public static Document managePhysicalCount(YFSContext oEnv, YFCDocument inDoc) {
    String action = null;
    YFCElement ePhysicalCountPlan = inDoc.getDocumentElement();
    if (!YFCObject.isVoid(ePhysicalCountPlan) && !YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Action"))) {
      action = ePhysicalCountPlan.getAttribute("Action");
      if (action.equals("CREATE"))
        return createPhysicalCountPlan(oEnv, ePhysicalCountPlan); 
      if (action.equals("MODIFY"))
        return modifyPhysicalCountPlan(oEnv, ePhysicalCountPlan); 
      if (action.equals("CANCEL"))
        return cancelPhysicalCountPlan(oEnv, ePhysicalCountPlan); 
      if (action.equals("DELETE"))
        return deletePhysicalCountPlan(oEnv, ePhysicalCountPlan); 
      throw new YFCException("WMS80_020");
    } 
    throw new YFCException("WMS80_012");
  }
  
  /**
   * Inserts a new plan with status "Open". A plan with the same node and plan name must not
   * already exist.
   */
  private static Document createPhysicalCountPlan(YFSContext oEnv, YFCElement ePhysicalCountPlan) {
    cat.verbose("in create now"+ePhysicalCountPlan);
    YFCDocument returnDoc = null;
      validateMandatoryParams(ePhysicalCountPlan);
      // Uniqueness covers only Node and PlanName, so the same name under another enterprise at the
      // same node still counts as a duplicate and raises WMS80_013.
      int i = YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, getWhereClause(ePhysicalCountPlan));
      cat.verbose("Count"+i);
      if (i == 0){
      YFS_Phy_Cnt_Plan phyCntPlan = YFS_Phy_Cnt_PlanBase.newInstance(oEnv);
      // The primary key is taken from the input PhysicalCountPlanKey attribute as given.
      // Validation does not require it.
      phyCntPlan.setPhy_Cnt_Plan_Key(ePhysicalCountPlan.getAttribute("PhysicalCountPlanKey"));
      phyCntPlan.setNode_Key(ePhysicalCountPlan.getAttribute("Node"));
      phyCntPlan.setDuration_Uom(ePhysicalCountPlan.getAttribute("DurationUOM"));
      phyCntPlan.setPhy_Cnt_Plan_Name(ePhysicalCountPlan.getAttribute("PlanName"));
      // Validation only makes sure Duration is not empty. A value such as "2.5" stores 2.5, while
      // "two" makes Double.parseDouble throw NumberFormatException.
      phyCntPlan.setPhysical_Count_Duration(Double.parseDouble(ePhysicalCountPlan.getAttribute("Duration")));
      phyCntPlan.setStatus("Open");
      phyCntPlan.setPhysical_Count_Start_Date(ePhysicalCountPlan.getYTimestampAttribute("StartDate"));
      // When the organization lookup finds a row, the stored enterprise code is the inventory
      // organization code. Otherwise the code from the input is stored unchanged.
      if (!YFCObject.isVoid(ePhysicalCountPlan.getAttribute("EnterpriseCode"))){
          addInvOrgCode(oEnv, ePhysicalCountPlan);
          phyCntPlan.setEnterprise_Code(ePhysicalCountPlan.getAttribute("EnterpriseCode"));
      }
      phyCntPlan.insert();
      // The reply carries only Node, PlanName and PhysicalCountPlanKey, read back from the
      // inserted entity.
      returnDoc =  createReturnXML(phyCntPlan);
      cat.verbose("Plan XML after creation "+returnDoc.getDocumentElement());
      }
      else {
        throw new YFCException("WMS80_013");
      }
       return returnDoc.getDocument();
  }

  /**
   * Builds the NODE_KEY = Node AND PHY_CNT_PLAN_NAME = PlanName condition used by create, modify
   * and delete. For example, Node "N1" and PlanName "Q1" match the plan named Q1 at node N1.
   */
  static PLTQueryBuilder getWhereClause (YFCElement ePhysicalCountPlan){
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("NODE_KEY", "=", ePhysicalCountPlan.getAttribute("Node"));
    bldr.appendAND();
    bldr.appendString("PHY_CNT_PLAN_NAME", "=", ePhysicalCountPlan.getAttribute("PlanName"));
    return bldr;
  }
  
  /**
   * Changes the given element itself and returns that same element; callers ignore the return
   * value. If no organization matches the code, EnterpriseCode is left as it was.
   */
  private static YFCElement addInvOrgCode(YFSContext oEnv, YFCElement element) {
    String sOrgCode = "";
    if (!YFCObject.isVoid(element.getAttribute("EnterpriseCode"))) {
      sOrgCode = element.getAttribute("EnterpriseCode");
      PLTQueryBuilder sWhere = getWhereClauseForOrg(sOrgCode);
      YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, sWhere);
      if (oOrg != null)
        element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
    } 
    return element;
  }
  
  /**
   * Single-condition builder that matches ORGANIZATION_CODE exactly.
   */
  static PLTQueryBuilder getWhereClauseForOrg (String sOrgCode){
    
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("ORGANIZATION_CODE", "=", sOrgCode);
    return bldr;
 
  }
  
  /**
   * Builds a new PhysicalCountPlan root holding three values read from the entity. No activity
   * data is included.
   */
  private static YFCDocument createReturnXML(YFS_Phy_Cnt_Plan plan) {
    YFCDocument returnDoc = YFCDocument.createDocument("PhysicalCountPlan");
    YFCElement returnElem = returnDoc.getDocumentElement();
    returnElem.setAttribute("Node", plan.getNode_Key());
    returnElem.setAttribute("PlanName", plan.getPhy_Cnt_Plan_Name());
    returnElem.setAttribute("PhysicalCountPlanKey", plan.getPhy_Cnt_Plan_Key());
    cat.verbose("in createReturnXML returnElem "+returnElem);
    return returnElem.getOwnerDocument();
    }
  
  /**
   * Checks required attributes for each Action and throws when one is empty; the return value is
   * always true and no caller uses it.
   */
  private static boolean validateMandatoryParams(YFCElement ePhysicalCountPlan){   
      if (ePhysicalCountPlan.getAttribute("Action").equals("CREATE")) {
        // CREATE and MODIFY require the same five attributes: Node, StartDate, Duration,
        // DurationUOM and PlanName.
        if (YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Node")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("StartDate")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Duration")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("DurationUOM")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("PlanName")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Action")))
          throw new YFCException("WMS80_012"); 
      } else if (ePhysicalCountPlan.getAttribute("Action").equals("MODIFY")) {
        if (YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Node")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("StartDate")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Duration")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("DurationUOM")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("PlanName")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Action")))
          throw new YFCException("WMS80_012"); 
      } else if (ePhysicalCountPlan.getAttribute("Action").equals("DELETE")) {
        // DELETE needs only Node and PlanName, which are the two values its lookup uses.
        if (YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Node")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("PlanName")) || 
            YFCObject.isVoid(ePhysicalCountPlan.getAttribute("Action")))
          throw new YFCException("WMS80_012"); 
      } else if (ePhysicalCountPlan.getAttribute("Action").equals("CANCEL")) {
        if (ePhysicalCountPlan.hasAttribute("PlanName") && 
          !YFCObject.isVoid(ePhysicalCountPlan.getAttribute("PlanName")))
          throw new YFCException("WMS80_012"); 
      } else {
        // Any Action outside the four known values fails here with the same code
        // managePhysicalCount uses.
        throw new YFCException("WMS80_020");
      } 
    return true;
  }
  
  /**
   * Acts as an upsert. If no plan matches node and name, it inserts one with its activities.
   * Otherwise it updates the plan's schedule fields and inserts or updates each listed activity.
   */
  private static Document modifyPhysicalCountPlan(YFSContext oEnv, YFCElement ePhysicalCountPlan) {
    cat.verbose("in modify "+ePhysicalCountPlan);
    YFCDocument returnDoc = null;
    validateMandatoryParams(ePhysicalCountPlan);
    int i = YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, getWhereClause(ePhysicalCountPlan));
    cat.verbose("Count="+i);
    String planKey = null;
    // This new entity is used only on the insert path; the update path replaces it with the row it
    // selects.
    YFS_Phy_Cnt_Plan phyCntPlan = YFS_Phy_Cnt_PlanBase.newInstance(oEnv);
    YFCElement ePhysicalCountPlanActivity;
    // The insert path sets the same fields as create, except that the key is not taken from the
    // input.
    if (i == 0){
      phyCntPlan.setNode_Key(ePhysicalCountPlan.getAttribute("Node"));
      phyCntPlan.setDuration_Uom(ePhysicalCountPlan.getAttribute("DurationUOM"));
      phyCntPlan.setPhy_Cnt_Plan_Name(ePhysicalCountPlan.getAttribute("PlanName"));
      phyCntPlan.setPhysical_Count_Duration(Double.parseDouble(ePhysicalCountPlan.getAttribute("Duration")));
      phyCntPlan.setPhysical_Count_Start_Date(ePhysicalCountPlan.getYTimestampAttribute("StartDate"));
      phyCntPlan.setStatus("Open");
      if (!YFCObject.isVoid(ePhysicalCountPlan.getAttribute("EnterpriseCode"))){
          addInvOrgCode(oEnv, ePhysicalCountPlan);
          phyCntPlan.setEnterprise_Code(ePhysicalCountPlan.getAttribute("EnterpriseCode"));
      }
      phyCntPlan.insert();
      // The key is read after insert, so each activity row links to the key the saved plan
      // actually has.
      planKey= phyCntPlan.getPhy_Cnt_Plan_Key();
      cat.verbose("Key generated new "+planKey);
      // Each activity child with category name, duration and duration UOM all set becomes a new
      // activity row; a child missing any of them is logged and skipped.
      Iterator i3 = ePhysicalCountPlan.getChildElement("PhysicalCountPlanActivities").getChildren();
      while (i3.hasNext()){
      ePhysicalCountPlanActivity = (YFCElement)i3.next();
  
      if (!YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("Duration")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("DurationUOM"))) {
      YFS_Phy_Cnt_Plan_Act planAct= YFS_Phy_Cnt_Plan_ActBase.newInstance(oEnv);
      List toBeLockedResources = new LinkedList();
      toBeLockedResources.add(planAct);
      planAct.setPhy_Cnt_Plan_Key(planKey);
      planAct.setCategory(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName"));
      planAct.setCategory_Duration_Uom(ePhysicalCountPlanActivity.getAttribute("DurationUOM"));
      // A Duration that reads as NaN stops the whole call with a "not a number" exception before
      // the activity is inserted.
      if (!Double.isNaN(ePhysicalCountPlanActivity.getDoubleAttribute("Duration"))){
        planAct.setPhysical_Count_Category_Duration(Double.parseDouble(ePhysicalCountPlanActivity.getAttribute("Duration")));
      }
      else {
        YFCException ex = new YFCException("not a number");
        throw ex;
      }
      planAct.insert();
      // On this path returnDoc stays null unless at least one activity is inserted, and a null
      // returnDoc makes the method end with WMS80_021.
      returnDoc =  createReturnXML(phyCntPlan);
      cat.verbose("Done");
      }
      else {
          cat.verbose("No Value TO Insert after new record created");
      }
      
      }
    }
    else{
      // Only duration UOM, duration and start date change on an existing plan. Node, name,
      // enterprise code and status keep their stored values.
      phyCntPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithWhere(oEnv, getWhereClause(ePhysicalCountPlan));
      planKey = phyCntPlan.getPhy_Cnt_Plan_Key();
      cat.verbose("Key from the query "+planKey);
      phyCntPlan.setDuration_Uom(ePhysicalCountPlan.getAttribute("DurationUOM"));
      phyCntPlan.setPhysical_Count_Duration(Double.parseDouble(ePhysicalCountPlan.getAttribute("Duration")));
      phyCntPlan.setPhysical_Count_Start_Date(ePhysicalCountPlan.getYTimestampAttribute("StartDate"));
      phyCntPlan.updateRecursive();
      // The reply is set before the activities are handled, so an existing plan returns XML even
      // when no activities are sent.
      returnDoc =  createReturnXML(phyCntPlan);
      
      // On the update path the activities element is optional; without it only the plan row
      // changes.
      if (!YFCObject.isVoid(ePhysicalCountPlan.getChildElement("PhysicalCountPlanActivities"))) {
        Iterator i3 = ePhysicalCountPlan.getChildElement("PhysicalCountPlanActivities").getChildren();
        while (i3.hasNext()){
        ePhysicalCountPlanActivity = (YFCElement)i3.next();
        boolean forUpdate=true;
        if (!YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("Duration")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("DurationUOM"))) {
        // Looks up the activity by plan key and category name with forUpdate set. A match is
        // updated in place; otherwise a new row is inserted.
        YFS_Phy_Cnt_Plan_Act planAct= YFS_Phy_Cnt_Plan_ActDBHome.getInstance().selectWithWhere(oEnv, getWhereClauseForPlan(planKey,ePhysicalCountPlanActivity), forUpdate, true);
        if (YFCObject.isVoid(planAct)){
          if (!YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("Duration")) && !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("DurationUOM"))) {
          YFS_Phy_Cnt_Plan_Act planActNew= YFS_Phy_Cnt_Plan_ActBase.newInstance(oEnv);
          planActNew.setPhy_Cnt_Plan_Key(planKey);
          planActNew.setCategory(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName"));
          planActNew.setCategory_Duration_Uom(ePhysicalCountPlanActivity.getAttribute("DurationUOM"));
          planActNew.setPhysical_Count_Category_Duration(Double.parseDouble(ePhysicalCountPlanActivity.getAttribute("Duration")));
          planActNew.insert();
          returnDoc =  createReturnXML(phyCntPlan);
          cat.verbose("Done");
          }
          else {
              cat.verbose("No Value To Insert after new record created");
          }
        }
        else{
        // The matched row gets the new UOM and duration. Its plan key and category are set to the
        // values it was matched on.
        List toBeLockedResources = new LinkedList();
        toBeLockedResources.add(planAct);
        planAct.setPhy_Cnt_Plan_Key(planKey);
        planAct.setCategory(ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName"));
        planAct.setCategory_Duration_Uom(ePhysicalCountPlanActivity.getAttribute("DurationUOM"));
        planAct.setPhysical_Count_Category_Duration(Double.parseDouble(ePhysicalCountPlanActivity.getAttribute("Duration")));
        planAct.updateRecursive();
        cat.verbose("Done");
        }
        }
        else {
          // An activity with no category name but a duration or UOM fails with WMS80_021 and the
          // plan name. For example, category "" with Duration "4" throws, while an activity with
          // all three empty is only logged.
          if  (!YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("Duration")) || !YFCObject.isVoid(ePhysicalCountPlanActivity.getAttribute("DurationUOM"))){
            YFCException excp = new YFCException("WMS80_021");
            excp.setAttribute("PlanName",ePhysicalCountPlan.getAttribute("PlanName"));
            throw excp;
          }
          cat.verbose("No Value TO Insert");
        }
        
      }
    }
    
    }
    // A null returnDoc is possible only on the insert path, when no activity met the
    // required-field check.
    if (!YFCObject.isNull(returnDoc)){
      return returnDoc.getDocument();
    }
    else {
      YFCException ex = new YFCException("WMS80_021");
      ex.setAttribute("PlanName",ePhysicalCountPlan.getAttribute("PlanName"));
      throw ex;
    }
    
    
    
  }
  
  /**
   * Matches the activity row that has this plan key and the element's PCActivityCategoryName as
   * its category.
   */
  static PLTQueryBuilder getWhereClauseForPlan(String planKey, YFCElement ePhysicalCountPlanActivity){
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("PHY_CNT_PLAN_KEY", "=", planKey);
    bldr.appendAND();
    bldr.appendString("CATEGORY", "=", ePhysicalCountPlanActivity.getAttribute("PCActivityCategoryName"));
    return bldr;   
  }
  
  /**
   * Only "Open" or "In Progress" plans can be cancelled; any other status gives WMS80_011. Count
   * requests are found by the plan's node and name. ScreenType "List" returns null instead of the
   * plan XML.
   */
  private static Document cancelPhysicalCountPlan(YFSContext oEnv, YFCElement ePhysicalCountPlan) {
    cat.verbose("in cancel "+ePhysicalCountPlan);
    // The lookup also rewrites EnterpriseCode in the input and re-reads the plan by primary key
    // for update.
    YFS_Phy_Cnt_Plan oPlan = getPhysicalCountPlan(ePhysicalCountPlan, oEnv);
    if (oPlan.getStatus().equals("In Progress") || oPlan.getStatus().equals("Open")) {
    String planName = ePhysicalCountPlan.getAttribute("PlanName");
    oPlan.setCancellation_Reason_Code(ePhysicalCountPlan.getAttribute("ReasonCode"));
    // Requests are matched on the stored plan's node key and the PlanName from the input.
    List countRequestList = getCountRequests(oEnv, oPlan.getNode_Key(), planName);
    Iterator i = countRequestList.iterator();
    while (i.hasNext()) {
      YFS_Count_Request cRequest = (YFS_Count_Request)i.next();
      // Requests that report they can be purged are left untouched; only the others need to be
      // cancelled or block the cancel.
      if (!cRequest.canCountBePurged()){
        // With CancelInProgressCountRequests "Y", each blocking request is cancelled through
        // WMSCountManager. Without it, the first one aborts with WMS80_014 and its details, and
        // the plan status is never changed.
        if (!YFCObject.isVoid(ePhysicalCountPlan.getAttribute("CancelInProgressCountRequests")) && ePhysicalCountPlan.getAttribute("CancelInProgressCountRequests").equals("Y")){
          YFCDocument cancelCountRequestDoc = YFCDocument.createDocument("CancelCountRequest");
          YFCElement cancelCountRequestElem = cancelCountRequestDoc.getDocumentElement();
          oPlan.setCancellation_Reason_Code(ePhysicalCountPlan.getAttribute("ReasonCode"));
          cancelCountRequestElem.setAttribute("CancellationReasonCode",ePhysicalCountPlan.getAttribute("ReasonCode"));
          cancelCountRequestElem.setAttribute("CountRequestKey",cRequest.getCount_Request_Key());
          cancelCountRequestElem.setAttribute("CountRequestNo",cRequest.getCount_Request_No());
          cancelCountRequestElem.setAttribute("DocumentType",cRequest.getDocument_Type());
          // Node comes from the input element, not from the count request.
          cancelCountRequestElem.setAttribute("Node",ePhysicalCountPlan.getAttribute("Node"));
          cancelCountRequestElem.setAttribute("ReasonText",ePhysicalCountPlan.getAttribute("ReasonText"));
          cat.verbose("cancel Input XML "+cancelCountRequestElem);
          WMSCountManager oCountManager = new WMSCountManager();
          oCountManager.cancelCountRequest(oEnv, cancelCountRequestDoc);
        }
        else {
          YFCException ex = new YFCException("WMS80_014");
          ex.setAttribute("countPlanName", planName);
          ex.setAttribute("countRequestKey", cRequest.getCount_Request_Key());
          ex.setAttribute("countRequestNo", cRequest.getCount_Request_No());
          ex.setAttribute("EnterpriseCode", cRequest.getEnterprise_Code());
          ex.setAttribute("ZoneID", cRequest.getZone_Id());
          throw ex;
        }
      }
    } 
    // Status changes to "Cancelled" only after every count request has been handled without an
    // exception.
    oPlan.setStatus("Cancelled");
    oPlan.update();
    } 
    else {
      YFCException ex = new YFCException("WMS80_011");
      ex.setAttribute("Plan Name", oPlan.getPhy_Cnt_Plan_Name());
      ex.setAttribute("Plan Status", oPlan.getStatus());
      throw ex;
    }
    // A "List" screen type gets null back; the plan is cancelled either way.
    if (!YFCObject.isVoid(ePhysicalCountPlan.getAttribute("ScreenType")) && ePhysicalCountPlan.getAttribute("ScreenType").equals("List")){
      return null;
    }
      else
      return createReturnXML(oPlan).getDocument(); 
  } 
  
  /**
   * Returns the count requests for one node and plan name, in whatever order listWithWhere gives
   * them.
   */
  private static List getCountRequests(YFSContext oEnv, String sNode, String planName) {
    PLTQueryBuilder sWhereBuf = getWhereClauseForRequestList(sNode, planName);
    // Integer.MAX_VALUE lets every request with this plan name at the node be returned, with no
    // row limit.
    List cRequestList = YFS_Count_RequestDBHome.getInstance().listWithWhere(oEnv, sWhereBuf, Integer.MAX_VALUE);
    return cRequestList;
  }
  
  /**
   * Matches count requests by node key and plan name. Enterprise code is not part of the match.
   */
  static PLTQueryBuilder getWhereClauseForRequestList(String sNode, String planName){
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("NODE_KEY", "=", sNode);
    bldr.appendAND();
    bldr.appendString("PHY_CNT_PLAN_NAME", "=", planName);
    return bldr;
    
  }
  /**
   * Builds a new list of six fixed status strings on every call.
   */
  private static List getPurgeablePickupStatus() {
    List pickupStatusForPurge = new ArrayList();
    pickupStatusForPurge.add("1200");
    pickupStatusForPurge.add("1200.01");
    pickupStatusForPurge.add("1300");
    pickupStatusForPurge.add("1500");
    pickupStatusForPurge.add("2000");
    pickupStatusForPurge.add("9000");
    return pickupStatusForPurge;
  }
  
  /**
   * First finds the plan by node, optional enterprise and name, then selects it again by primary
   * key for update. The caller therefore receives a row read for update, not the one from the
   * first query.
   */
  private static YFS_Phy_Cnt_Plan getPhysicalCountPlan(YFCElement inElement, YFSContext oEnv) {
    YFS_Phy_Cnt_Plan oPlan = null;
    addInvOrgCode(oEnv, inElement);
    String sNodeName = inElement.getAttribute("Node");
    PLTQueryBuilder sWhereBuf = getWhereClauseForPhyCntPlan(inElement, sNodeName);
    oPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithWhere(oEnv, sWhereBuf);
    // When no plan matches, it throws WMS80_015 with the lookup values, using the already
    // rewritten EnterpriseCode.
    if (oPlan == null) {
      YFCException e = new YFCException("WMS80_015");
      e.setAttribute("Node", inElement.getAttribute("Node"));
      e.setAttribute("EnterpriseCode", inElement.getAttribute("EnterpriseCode"));
      e.setAttribute("PlanName", inElement.getAttribute("PlanName"));
      throw e;
    } 
    oPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithPKForUpd(oEnv, oPlan.getPhy_Cnt_Plan_Key());
    return oPlan;
  }
  
  /**
   * The enterprise condition is added only when EnterpriseCode is set. For example, Node "N1" with
   * no enterprise and PlanName "Q1" gives NODE_KEY and PHY_CNT_PLAN_NAME conditions only.
   */
  static PLTQueryBuilder getWhereClauseForPhyCntPlan(YFCElement inElement, String sNodeName){
    PLTQueryBuilder bldr = new PLTQueryBuilder();
    bldr.appendString("NODE_KEY", "=", sNodeName);
    if (!YFCObject.isVoid(inElement.getAttribute("EnterpriseCode"))) {
      bldr.appendAND();
      bldr.appendString("ENTERPRISE_CODE", "=", inElement.getAttribute("EnterpriseCode"));
    } 
    bldr.appendAND();
    bldr.appendString("PHY_CNT_PLAN_NAME", "=", inElement.getAttribute("PlanName"));
    return bldr;

  }
  
  /**
   * Deletes a plan only when its status is "Completed" or "Cancelled", and does it with
   * deleteRecursive.
   */
  private static Document deletePhysicalCountPlan(YFSContext oEnv, YFCElement ePhysicalCountPlan){
    cat.verbose("In delete "+ePhysicalCountPlan);
    boolean forUpdate=true;
    // The lookup by node and name selects for update, with no enterprise condition and no
    // EnterpriseCode rewrite.
    YFS_Phy_Cnt_Plan phyCntPlan = YFS_Phy_Cnt_PlanDBHome.getInstance().selectWithWhere(oEnv, getWhereClause(ePhysicalCountPlan), forUpdate, true);
  
    // A missing plan gives WMS80_015 without the lookup attributes that the cancel path attaches.
    if (YFCObject.isVoid(phyCntPlan))
      throw new YFCException("WMS80_015");

    if (phyCntPlan.getStatus().equals("Completed") || phyCntPlan.getStatus().equals("Cancelled")) {
      phyCntPlan.deleteRecursive();
    if (!YFCObject.isVoid(ePhysicalCountPlan.getAttribute("ScreenType")) && ePhysicalCountPlan.getAttribute("ScreenType").equals("List")){
      return null;
    }
      else
      return createReturnXML(phyCntPlan).getDocument();    
    } 
    else {
      // Any other status, such as "Open" or "In Progress", is refused with WMS80_023 and the
      // plan's name and status.
      YFCException ex = new YFCException("WMS80_023");
      ex.setAttribute("Plan Name", phyCntPlan.getPhy_Cnt_Plan_Name());
      ex.setAttribute("Plan Status", phyCntPlan.getStatus());
      throw ex;
    }
  }
}
