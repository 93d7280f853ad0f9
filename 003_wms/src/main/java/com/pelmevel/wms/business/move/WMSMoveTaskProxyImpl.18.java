package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.picking.WMSOutboundPickingTaskUtils;
import com.pelmevel.wms.business.pickplanning.WMSInductToteManager;
import com.pelmevel.wms.business.task.WMSExecutionExceptionAuditHandler;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {

  private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);

  /**
   * Nine inventory fields joined by pipes, with a trailing pipe. A null field becomes the text
   * "null" through string concatenation.
   */
  private String getKeyFromSerial(YFS_Global_Serial_Num oSerial) {

    return (oSerial.getInventory_Item_Key() + "|" + oSerial.getShipnode_Key() + "|"
        + oSerial.getLocation_Id() + "|" + oSerial.getLPN_No() + "|" + oSerial.getTag_Number()
        + "|" + oSerial.getInventory_Status() + "|" + oSerial.getSegment() + "|"
        + oSerial.getSegment_Type() + "|" + oSerial.getShip_By_Date() + "|");
  }

  YFSContext _oEnv = null;

  WMSExecutionLockManger _oLockManager = null;

  private YFS_Execution_Exception _oExecException = null;

  /**
   * Runs the completion steps for each task in the map, using the XML element mapped to it as the
   * input. A SKIP exception records an audit against the current task's quantity and then returns
   * from the whole method, so later entries in the map are not processed.
   */
  private void registerTaskCompletionLoop(YFSContext oEnv, Map taskMap) {
    Iterator iTaskMap = taskMap.keySet().iterator();
    while (iTaskMap.hasNext()) {
      YFS_Task oTask = (YFS_Task) iTaskMap.next();
      YFCElement root = (YFCElement) taskMap.get(oTask);
      cat.debug("input to completion registerTaskCompletionLoop: " + root);
      if (_oExecException != null
          && YFCObject.equals(_oExecException.getException_Type(), "SKIP")) {
        setExecExcepAudit(WMSExecutionExceptionAuditHandler
            .registerExceptionAudit(oEnv, oTask, _oExecException));
        getExecExcepAudit().setException_Quantity(oTask.getQuantity());
        return;
      }
      // Locks on the source and target LPNs are taken before the input is read into the task, so
      // the validations below see locked LPNs.
      obtainLockOnSourceLPNandTargetLPN(oEnv, oTask, root);
      validateTargetLPN(oTask, root);

      prepareForDepositAfterPicking(oEnv, oTask, root);
      if (cat.isDebugEnabled()) {
        cat.debug("Read XML Complete");
      }

      // After this call oTask carries the input values, and the returned task is treated as the
      // state before the input; the comparisons below depend on that split.
      YFS_Task oOriginalTask = oTask.readXML(root);
      oTask.setAttribute("DetectFullLPNPick", root.getAttribute("DetectFullLPNPick"));
      if (YFCObject.equals((String) oTask.getAttribute("PaperBasedExecution"), "Y")) {
        oOriginalTask.setAttribute("PaperBasedExecution", "Y");
      }
      // The target location is reloaded only when the input changed it. The node key comes from
      // the pre-input task, so the location fields on oTask match the new id.
      if ((!YFCObject.isVoid(oTask.getTarget_Location_Id()))
          && (!YFCObject.equals(oTask.getTarget_Location_Id(), oOriginalTask
              .getTarget_Location_Id()))) {
        String sNode = oOriginalTask.getNode_Key();
        YFS_Location oCurrentDepositLocation = this.getLocation(oTask.getTarget_Location_Id(),
            sNode);
        WMSTaskUtil.setTarget_Location(oCurrentDepositLocation, oTask);
      }

      // Lock intent is registered for both versions, so the locks cover the target before and
      // after the input.
      _oLockManager.registerLockIntent(oTask);

      _oLockManager.registerLockIntent(oOriginalTask);
      checkForException(oTask, oOriginalTask, "REGISTER_COMPLETE", root);

      // An audit row starts only when checkForException set an execution exception for this task.
      if (_oExecException != null) {
        setExecExcepAudit(WMSExecutionExceptionAuditHandler.registerExceptionAudit(oEnv,
            oOriginalTask, _oExecException));
      }
      if (cat.isDebugEnabled()) {
        cat.debug("Validating Complete");
      }
      this.validateTaskRegisterOperations(oEnv, oOriginalTask, root, "REGISTER_COMPLETE");
      if (cat.isDebugEnabled()) {
        cat.debug("Mandating Complete");
      }
      this.mandatoryAttributesPassed(oOriginalTask, root, "REGISTER_COMPLETE");
      if (cat.isDebugEnabled()) {
        cat.debug("Prevent Field Complete");
      }
      this.validatePreventedFields(oEnv, oTask);
      if (cat.isDebugEnabled()) {
        cat.debug("moveTargetLPNToTargetLocation Complete");
      }
      this.moveTargetLPNToTargetLocation(oTask, false);

      if (cat.isDebugEnabled()) {
        cat.debug("Check For Override Complete");
      }

      this.checkForOverrides(oEnv, oTask, oOriginalTask, "REGISTER_COMPLETE", root);

      // HANDLING FOR SERIAL NUMBERS
      this.massageInputElementForSerials(oEnv, root, oTask);

      // Consolidated tasks deposit through their locked child task list and are forced to status
      // 2000. Other tasks settle any over-picked quantity before the deposition is registered.
      if (!YFCObject.equals(oOriginalTask.getIs_Consolidated_Task(), "Y")) {
        this.handleOverPickedQty(oTask, oOriginalTask);
        this.registerTaskDeposition(oTask, oOriginalTask, root);
      } else {
        this.handleConsolidatedTaskDeposit(oTask, lock(oOriginalTask.getConsolTaskList()), root);
        oTask.setTask_Status("2000");
      }
      // For paper-based execution, the audited original quantity comes from the input's
      // QuantityBeforeProgress attribute.
      if (this.getExecExcepAudit() != null
          && YFCObject.equals((Object) oTask.getAttribute("PaperBasedExecution"), "Y")) {
        this.getExecExcepAudit()
            .setOriginal_Quantity(root.getDoubleAttribute("QuantityBeforeProgress"));
      }
      WMSExecutionExceptionAuditHandler.recordExceptionAudit(oEnv, getExecExcepAudit(), oTask);
      // The audit is cleared after recording, so the next task in the loop cannot reuse it.
      setExecExcepAudit(null);
    }
  }

  /**
   * Nothing is checked when no target LPN is given or the task is being packed. Otherwise picking
   * into an outbound container fails with WMS00300.
   */
  private void validateTargetLPN(YFS_Task oTask, YFCElement root) {

    String sLPNNo = root.getAttribute("TargetLPNNo");
    String sLPNType = root.getAttribute("TargetLPNType");
    if (YFCObject.isVoid(sLPNNo)) {
      return;
    }
    if (WMSOutboundPickingTaskUtils.isBeingPacked(oTask)) {
      return;
    }

    if (isOutboundContainer(sLPNNo, sLPNType)) {
      YFCException ex = new YFCException("WMS00300");
      ex.setErrorDescription("Cannot Pick Inventory Into An Outbound Container");
      throw ex;
    }
  }

  /**
   * Reads the LPN through the context held in _oEnv, not one passed in. An LPN that is not found
   * counts as not outbound.
   */
  private boolean isOutboundContainer(String sLPNNo, String sLPNType) {
    YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(_oEnv).getLPN(_oEnv, sLPNNo, sLPNType,
        false);
    if (oLPNHdr != null) {
      if (YFCObject.equals(oLPNHdr.getIs_Outbound_Container(), "Y")) {
        return true;
      }
    }
    return false;
  }

  private void populateTagNumberOnTagSerialElement(YFSContext oEnv, YFS_Item oItem,
      YFCElement tagSerialElem) {
    YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(oEnv);
    oTag.readXML(tagSerialElem);
    // The tag number is derived from the tag criteria read from the element and written back onto
    // the same element.
    String sTagNo = INVFactory.getInstance().getInventoryUpdate().getTagNoFromCriteria(oEnv, oTag,
        oItem);
    tagSerialElem.setAttribute("TagNumber", sTagNo);
  }

  /**
   * The location override is marked on a clone, so oTask keeps its own target. The user comes from
   * the input's AssignedToUserId, or else from the task.
   */
  private void validateTargetOverride(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
    if(YFCObject.isVoid(this.getContext())) {
      this.setContext(oEnv);
    }
    String sCurrentTarget = root.getAttribute("TargetLocationId");
    if ((!YFCObject.isVoid(sCurrentTarget))
        && (!YFCObject.equals(sCurrentTarget, oTask.getTarget_Location_Id()))) {

      YFS_Location oModTarLocn = getLocation(sCurrentTarget, oTask.getNode_Key());
      YFS_Task oNewTask = (YFS_Task) oTask.clone();
      String sUserId = !YFCObject.isVoid(root.getAttribute("AssignedToUserId")) ? root
          .getAttribute("AssignedToUserId") : oNewTask.getAssigned_To_User_Id();
      WMSTaskUtil.setTarget_Location(oModTarLocn, oNewTask);
      cat.debug("The user " + sUserId + " is being marked for the location override.");
      YFS_User_AisleCustomDBHome.getInstance().markUserPresence(oEnv, oNewTask, sUserId, "DEPOSIT",
          false);
    }
  }

  /**
   * Returns null when there is no target LPN or no matching tote, or when the tote's reference is
   * not a BatchNo.
   */
  public YFS_Batch getWaveBatchDetails(YFSContext oEnv, YFS_Task oTask) {
    String sTargetLPN = oTask.getTarget_LPN_No();
    if (YFCObject.isVoid(sTargetLPN)) {
      return null;
    }
    WMSInductToteManager oToteMngr = new WMSInductToteManager();
    YFS_Tote oTote = oToteMngr
        .getToteObjectFromToteId(oEnv, sTargetLPN, oTask.getOrganization_Code());
    YFS_Batch oBatch = null;
    if (!YFCObject.isNull(oTote)) {
      if (YFCObject.equals(oTote.getReference_Name(), "BatchNo")) {
        oBatch = YFS_BatchDBHome.getInstance().selectWithPK(oEnv,
            oTote.getReference_Key());
      }
    }
    return oBatch;
  }

  /**
   * Uses the parent's equipment location as the source only while inventory is allocated or
   * deallocated. The child's own source location is then always restored, even when the parent had
   * no equipment location.
   */
  protected void setEquipLocFromParentAndAllocate(YFS_Task oChildLPNTask,
      YFS_Task oCurrentParentTask, boolean bAllocate) {
    String sSourceLocation = oChildLPNTask.getSource_Location_Id();
    if (!YFCObject.isVoid(oCurrentParentTask.getEquipment_Location_Id())) {
      if (cat.isDebugEnabled()) {
        cat.debug("setting equip loc as source from parent to child"
            + oCurrentParentTask.getEquipment_Location_Id());
      }
      WMSTaskUtil.setSource_Location(oChildLPNTask, this.getLocation(
          oCurrentParentTask.getEquipment_Location_Id(), oChildLPNTask.getNode_Key()));
    }
    if (bAllocate) {
      allocateLocationInventory(oChildLPNTask);
    } else {
      deallocateLocationInventory(oChildLPNTask);
    }
    WMSTaskUtil.setSource_Location(oChildLPNTask,
        this.getLocation(sSourceLocation, oChildLPNTask.getNode_Key()));
  }

  private YFSContext getContext() {
    return _oEnv;
  }

  private void setContext(YFSContext env) {
    _oEnv = env;
  }

  /**
   * Attaches the task's serials to the input only for item-level tasks with a positive quantity,
   * and only when the input has no SerialNumberDetails yet. The task's organization code is passed
   * as the node for the item lookup.
   */
  private void massageInputElementForSerials(YFSContext oEnv, YFCElement root, YFS_Task oTask) {
    double dQty = oTask.getQuantity();
    if (!oTask.isItemLevel()) {
      return;
    }
    if (oTask.isItemLevel() && dQty <= 0) {
      return;
    }
    YFCElement invElement = root.getChildElement("Inventory");
    if (!(YFCObject.isVoid(invElement))) {
      if(!(YFCObject.isVoid(invElement.getChildElement("SerialNumberDetails")))){
        return;
      }
    }
    String sNode = oTask.getOrganization_Code();
    String sEnterpriseCode = oTask.getEnterprise_Key();
    String sItemId = oTask.getItem_Id();
    String sUOM = oTask.getUnit_Of_Measure();
    YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(oEnv, sNode, sEnterpriseCode,
        sItemId, sUOM, "", "");

    if (YFCObject.equals("Y", oItem.getSerialized_Flag())
        && (!YFCObject.equals("Y", oItem.getIs_Serial_Tracked()))) {
      // serialized but not serial tracked: attach the task's serials to the input
      YFCDocument serialListDoc = this.getSerialsForTask(oTask.getTask_Id());
      if (!YFCObject.isVoid(serialListDoc)) {
        // With no Inventory element in the input, one is built from the task's inventory
        // attributes, and void values are left off.
        if (YFCObject.isVoid(invElement)) {
          invElement = root.getChildElement("Inventory", true);
          Set invAttrNames = YFS_Task.getXMLAttributeNames("Inventory");
          Iterator i = invAttrNames.iterator();
          while (i.hasNext()) {
            String attrName = (String) i.next();
            Object ob = oTask.getAttrForXMLName(attrName);
            if (YFCObject.isVoid(ob))
              continue;
            if (ob instanceof YDate) {
              invElement.setAttribute(attrName, (YDate) ob);
            } else if (ob instanceof YTimestamp) {
              invElement.setAttribute(attrName, (YTimestamp) ob);
            } else if (ob instanceof YTime) {
              invElement.setAttribute(attrName, (YTime) ob);
            } else if (ob instanceof String) {
              invElement.setAttribute(attrName, (String) ob);
            } else if (ob instanceof Integer) {
              invElement.setAttribute(attrName, ((Integer) ob).intValue());
            } else if (ob instanceof Double) {
              invElement.setAttribute(attrName, ((Double) ob).doubleValue());
            } else if (ob instanceof Long) {
              invElement.setAttribute(attrName, ((Long) ob).longValue());
            } else if (ob instanceof YFCDate) {
              invElement.setAttribute(attrName, (YFCDate) ob);
            } else {
              invElement.setAttribute(attrName, (String) ob);
            }
          }
        }
        YFCElement serialListElem = invElement.getChildElement(
            "SerialNumberDetails", true);
        Iterator i = serialListDoc.getDocumentElement().getChildren();
        while (i.hasNext()) {
          YFCElement serialElem = (YFCElement) i.next();
          YFCElement taskSerialElem = serialListElem.createChild("SerialNumberDetail");
          // Each serial's attributes are copied as they are into a new SerialNumberDetail element.
          taskSerialElem.setAttributes(serialElem.getAttributes());
        }
        cat.debug("after appending serial list: "+ root);
      }
    }
  }

  /**
   * Constraints are removed only when the task type has a primary task reference and no task with
   * the same reference value is still in status 1100 or 1200. The count is limited to the task's
   * organization only when one is set.
   */
  public void checkAndRemoveAutoUserConstraints(YFSContext ctx, YFS_Task oTask) {
    YFS_Task_Type oTaskType = oTask.getTaskType();
    String primaryTaskReference, sColName, sColValue;
    if ((!YFCObject.isVoid(oTaskType)
        && (!YFCObject.isVoid(oTaskType.getPrimary_Task_Reference())))) {
      primaryTaskReference = oTaskType.getPrimary_Task_Reference();
      sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
          .getAttribute(primaryTaskReference).getColumnName();
      sColValue = (String) oTask.getValue(primaryTaskReference);
      cat.debug("Constraints found for primaryTaskReference $$ " + sColName
          + " and reference value $$ " + sColValue);
    } else {
      cat.debug("No auto constraints for task id $$" + oTask.getTask_Id());
      return;
    }
    PLTQueryBuilder builder = new PLTQueryBuilder();
    if (!YFCCommon.isVoid(oTask.getOrganization_Code())) {
      builder.appendString("ORGANIZATION_CODE", "=", oTask.getOrganization_Code())
          .appendAND();
    }
    builder.appendString(sColName, "=", sColValue).appendAND();
    builder.appendStringForIN("TASK_STATUS", new String[] { "1100", "1200" });
    cat.debug("checkAndRemoveAutoUserConstraints whereClause : "
        + builder.getReadableWhereClause());
    int taskListSize = (YFS_TaskDBHome.getInstance()).countWithWhere(ctx, builder);
    if (taskListSize == 0) {
      String key = sColName + "|" + sColValue;
      this.deleteAutoUserConstraintsForPrimaryRef(ctx, oTask, key);
    }
  }

  /**
   * The key is split at the first pipe, so the column name must not contain one, while the value
   * may. Every active constraint for that value, task type and organization is deleted.
   */
  private void deleteAutoUserConstraintsForPrimaryRef(YFSContext env, YFS_Task oTask, String key) {
    cat.beginTimer("deleteAutoUserConstraints");
    String sColName;
    String sColValue;
    int indexOfSeperator = key.indexOf("|");
    sColName = key.substring(0, indexOfSeperator);
    sColValue = key.substring(indexOfSeperator + 1);
    cat.debug("sColName is: " + sColName + " and sColValue is: " + sColValue);
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString(sColName, "=", sColValue);
    builder.appendAND().appendString("ACTIVE_FLAG", "=", "Y");
    builder.appendAND().appendString("TASK_TYPE", "=",
        oTask.getTask_Type());
    builder.appendAND().appendString("ORGANIZATION_CODE", "=",
        oTask.getOrganization_Code());
    cat.debug("Query for auto user: $$ " + builder.getReadableWhereClause());
    List constList = YFS_Auto_User_ConstraintsDBHome.getInstance().listWithWhere(env, builder,
        Integer.MAX_VALUE);
    Iterator j = constList.iterator();
    while (j.hasNext()) {
      YFS_Auto_User_Constraints oConstraint = (YFS_Auto_User_Constraints) j.next();
      oConstraint.delete();
    }
    cat.endTimer("deleteAutoUserConstraints");
  }

  /**
   * True for task statuses 1100, 1200 and 1400 only.
   */
  public boolean isPaperBased(YFS_Task oTask) {
    boolean isPaperBased = YFCObject.equals(oTask.getTask_Status(), "1100")
        || YFCObject.equals(oTask.getTask_Status(), "1400")
        || YFCObject.equals(oTask.getTask_Status(), "1200");
    return isPaperBased;
  }
  
}
