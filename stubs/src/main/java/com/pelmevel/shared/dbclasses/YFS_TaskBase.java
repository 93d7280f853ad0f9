/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_TaskBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Count_Request getCount_Request() { return getValue("COUNT_REQUEST", com.pelmevel.shared.dbi.YFS_Count_Request.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public void setSource_Location_Id(java.lang.Object value) { setValue("SOURCE_LOCATION_ID", value); }
    public void setSource_LPN_No(java.lang.Object value) { setValue("SOURCE_LPN_NO", value); }
    public void setSource_LPN_Type(java.lang.Object value) { setValue("SOURCE_LPN_TYPE", value); }
    public void setTarget_Location_Id(java.lang.Object value) { setValue("TARGET_LOCATION_ID", value); }
    public void setTarget_LPN_No(java.lang.Object value) { setValue("TARGET_LPN_NO", value); }
    public void setTarget_LPN_Type(java.lang.Object value) { setValue("TARGET_LPN_TYPE", value); }
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public java.lang.String getSource_Location_Id() { return getValue("SOURCE_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getSource_LPN_No() { return getValue("SOURCE_LPN_NO", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUnit_Of_Measure() { return getValue("UNIT_OF_MEASURE", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getBatch_Key() { return getValue("BATCH_KEY", java.lang.String.class); }
    public long getSource_Aisle() { return (long) getDoubleValue("SOURCE_AISLE"); }
    public java.lang.String getTask_Id() { return getValue("TASK_ID", java.lang.String.class); }
    /** The task type row set on the task, else the one of its TASK_TYPE at its node (ORGANIZATION_CODE = NODE_KEY). */
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() {
        com.pelmevel.shared.dbi.YFS_Task_Type t = getValue("TASKTYPE", com.pelmevel.shared.dbi.YFS_Task_Type.class);
        if (t == null && getDBContext() != null && getTask_Type() != null && !getTask_Type().trim().isEmpty()) {
            t = com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome.getInstance().selectWithWhere(getDBContext(),
                new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("TASK_TYPE", "=", getTask_Type()).appendAND()
                    .appendString("ORGANIZATION_CODE", "=", getNode_Key()));
            if (t != null) {
                setValue("TASKTYPE", t);
            }
        }
        return t;
    }
    public java.lang.String getTarget_LPN_No() { return getValue("TARGET_LPN_NO", java.lang.String.class); }
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getEquipment_Location_Id() { return getValue("EQUIPMENT_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getSource_LPN_Type() { return getValue("SOURCE_LPN_TYPE", java.lang.String.class); }
    public void setIs_Consolidated_Task(java.lang.String value) { setValue("IS_CONSOLIDATED_TASK", value); }
    public void setTask_Key(java.lang.Object value) { setValue("TASK_KEY", value); }
    public java.lang.String getIs_Consolidated_Task() { return getValue("IS_CONSOLIDATED_TASK", java.lang.String.class); }
    public java.lang.String getTask_Key() { return getValue("TASK_KEY", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    /** The task's node: NODE_KEY, else its organization (a task's organization is its node). */
    public java.lang.String getNode_Key() {
        String n = getValue("NODE_KEY", java.lang.String.class);
        return n == null || n.trim().isEmpty() ? getValue("ORGANIZATION_CODE", java.lang.String.class) : n;
    }
    public java.lang.String getTarget_LPN_Type() { return getValue("TARGET_LPN_TYPE", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setOrganization_Code(java.lang.Object value) { setValue("ORGANIZATION_CODE", value); }
    public void setEnterprise_Key(java.lang.Object value) { setValue("ENTERPRISE_KEY", value); }
    public void setWork_Order_Key(java.lang.Object value) { setValue("WORK_ORDER_KEY", value); }
    public void setWork_Order_No(java.lang.Object value) { setValue("WORK_ORDER_NO", value); }
    public void setDocument_Type(java.lang.Object value) { setValue("DOCUMENT_TYPE", value); }
    public java.lang.String getTask_Status() { return getValue("TASK_STATUS", java.lang.String.class); }
    public java.lang.String getAssigned_To_User_Id() { return getValue("ASSIGNED_TO_USER_ID", java.lang.String.class); }
    public java.lang.String getTarget_Location_Id() { return getValue("TARGET_LOCATION_ID", java.lang.String.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public long getTask_Priority() { return (long) getDoubleValue("TASK_PRIORITY"); }
    public java.lang.String getWave_No() { return getValue("WAVE_NO", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getEnd_Time_Stamp() { return getValue("END_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setSource_Zone_Id(java.lang.Object value) { setValue("SOURCE_ZONE_ID", value); }
    public java.lang.String getSource_Zone_Id() { return getValue("SOURCE_ZONE_ID", java.lang.String.class); }
    public void setSource_Aisle(java.lang.Object value) { setValue("SOURCE_AISLE", value); }
    public void setTarget_Zone_Id(java.lang.Object value) { setValue("TARGET_ZONE_ID", value); }
    public java.lang.String getTarget_Zone_Id() { return getValue("TARGET_ZONE_ID", java.lang.String.class); }
    public void setEquipment_Id(java.lang.Object value) { setValue("EQUIPMENT_ID", value); }
    public java.lang.String getEquipment_Id() { return getValue("EQUIPMENT_ID", java.lang.String.class); }
    public void setEquipment_Location_Id(java.lang.Object value) { setValue("EQUIPMENT_LOCATION_ID", value); }
    public void setProductivity_Key(java.lang.Object value) { setValue("PRODUCTIVITY_KEY", value); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getIs_Summary_Task() { return getValue("IS_SUMMARY_TASK", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Task getPredecessor_Task() { return getValue("PREDECESSOR_TASK", com.pelmevel.shared.dbi.YFS_Task.class); }
    public void setTarget_LPN_No(java.lang.String value) { setValue("TARGET_LPN_NO", value); }
    public void setInternal_App(java.lang.String value) { setValue("INTERNAL_APP", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setUnit_Of_Measure(java.lang.String value) { setValue("UNIT_OF_MEASURE", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setFifo_No(long value) { setValue("FIFO_NO", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setTag_Number(java.lang.String value) { setValue("TAG_NUMBER", value); }
    public void setSerial_No(java.lang.String value) { setValue("SERIAL_NO", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public java.lang.String getConsolidated_Task_Id() { return getValue("CONSOLIDATED_TASK_ID", java.lang.String.class); }
    public void setTask_Id(java.lang.Object value) { setValue("TASK_ID", value); }
    public void setIs_Summary_Task(java.lang.String value) { setValue("IS_SUMMARY_TASK", value); }
    public com.pelmevel.shared.dbi.YFS_Task getConsolidatedTaskObject() { return getValue("CONSOLIDATEDTASKOBJECT", com.pelmevel.shared.dbi.YFS_Task.class); }
    public java.util.List getConsolTaskList() { return getValue("CONSOLTASKLIST", java.util.List.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setSource_Location_Id(java.lang.String value) { setValue("SOURCE_LOCATION_ID", value); }
    public void setTarget_Aisle(java.lang.Object value) { setValue("TARGET_AISLE", value); }
    public void setTarget_Location_Id(java.lang.String value) { setValue("TARGET_LOCATION_ID", value); }
    public void setTarget_Zone_Id(java.lang.String value) { setValue("TARGET_ZONE_ID", value); }
    public void setTarget_Aisle(long value) { setValue("TARGET_AISLE", value); }
    public double getOver_Picked_Quantity() { return getDoubleValue("OVER_PICKED_QUANTITY"); }
    public void setQuantity(java.lang.Object value) { setValue("QUANTITY", value); }
    public void setOver_Picked_Quantity(int value) { setValue("OVER_PICKED_QUANTITY", value); }
    public java.lang.String getHold_Reason_Text() { return getValue("HOLD_REASON_TEXT", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipment_Line() { return getValue("SHIPMENT_LINE", com.pelmevel.shared.dbi.YFS_Shipment_Line.class); }
    public void setReason_Text(java.lang.String value) { setValue("REASON_TEXT", value); }
    public void setHold_Reason_Text(java.lang.String value) { setValue("HOLD_REASON_TEXT", value); }
    public void setException_Hold(java.lang.String value) { setValue("EXCEPTION_HOLD", value); }
    public void setTask_Status(java.lang.String value) { setValue("TASK_STATUS", value); }
    public void setHeld_For_Inventory_Shortage(java.lang.String value) { setValue("HELD_FOR_INVENTORY_SHORTAGE", value); }
    public java.lang.String getSuggested_LPN_No() { return getValue("SUGGESTED_LPN_NO", java.lang.String.class); }
    public void setTask_Id(java.lang.String value) { setValue("TASK_ID", value); }
    public void setTask_Key(java.lang.String value) { setValue("TASK_KEY", value); }
    public void setConsolidated_Task_Id(java.lang.String value) { setValue("CONSOLIDATED_TASK_ID", value); }
    public void setAssigned_To_User_Id(java.lang.String value) { setValue("ASSIGNED_TO_USER_ID", value); }
    public void setSuggested_LPN_No(java.lang.String value) { setValue("SUGGESTED_LPN_NO", value); }
    public void setTask_Type(java.lang.String value) { setValue("TASK_TYPE", value); }
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return getValue("BATCH", com.pelmevel.shared.dbi.YFS_Batch.class); }
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public int getAvailableQuantity() { return (int) getDoubleValue("AVAILABLEQUANTITY"); }
    public long getReference_Sort_Sequence() { return (long) getDoubleValue("REFERENCE_SORT_SEQUENCE"); }
    public com.pelmevel.yfc.date.YTimestamp getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public long getSource_Sort_Sequence() { return (long) getDoubleValue("SOURCE_SORT_SEQUENCE"); }
    public void setEquipment_Id(java.lang.String value) { setValue("EQUIPMENT_ID", value); }
    public java.lang.String getException_Hold() { return getValue("EXCEPTION_HOLD", java.lang.String.class); }
    public java.lang.String getHold_Reason_Code() { return getValue("HOLD_REASON_CODE", java.lang.String.class); }
    public void setHold_Reason_Code(java.lang.String value) { setValue("HOLD_REASON_CODE", value); }
    public java.lang.String getStatusDescription() { return getValue("STATUSDESCRIPTION", java.lang.String.class); }
    public void setParent_Task_Id(java.lang.Object value) { setValue("PARENT_TASK_ID", value); }
    public java.util.List getDependendentTaskList() { return getValue("DEPENDENDENTTASKLIST", java.util.List.class); }
    public void setPredecessor_Task_Id(java.lang.Object value) { setValue("PREDECESSOR_TASK_ID", value); }
    public void setInventory_Org_To_Transfer(java.lang.Object value) { setValue("INVENTORY_ORG_TO_TRANSFER", value); }
    public java.lang.String getInventory_Org_To_Transfer() { return getValue("INVENTORY_ORG_TO_TRANSFER", java.lang.String.class); }
    public void setTask_Type(java.lang.Object value) { setValue("TASK_TYPE", value); }
    public void setAssigned_To_User_Id(java.lang.Object value) { setValue("ASSIGNED_TO_USER_ID", value); }
    public void setEquipment_Location_Id(java.lang.String value) { setValue("EQUIPMENT_LOCATION_ID", value); }
    public java.lang.String getReceipt_No() { return getValue("RECEIPT_NO", java.lang.String.class); }
    public void setHeld_For_Capacity_Constraints(java.lang.String value) { setValue("HELD_FOR_CAPACITY_CONSTRAINTS", value); }
    public void setHeld_For_Inventory_Shortage(java.lang.Object value) { setValue("HELD_FOR_INVENTORY_SHORTAGE", value); }
    public java.lang.String getHeld_For_Inventory_Shortage() { return getValue("HELD_FOR_INVENTORY_SHORTAGE", java.lang.String.class); }
    public void setHeld_For_Capacity_Constraints(java.lang.Object value) { setValue("HELD_FOR_CAPACITY_CONSTRAINTS", value); }
    public java.lang.String getHeld_For_Capacity_Constraints() { return getValue("HELD_FOR_CAPACITY_CONSTRAINTS", java.lang.String.class); }
    public void setTask_Status(java.lang.Object value) { setValue("TASK_STATUS", value); }
    /** An object the caller hangs on the task for the time of the transaction (not stored). */
    public java.lang.Object getHangOffObject() { return getValue("HANGOFFOBJECT", java.lang.Object.class); }
    public void setEnterprise_Key(java.lang.String value) { setValue("ENTERPRISE_KEY", value); }
    public void setShip_By_Date(com.pelmevel.yfc.date.YDate value) { setValue("SHIP_BY_DATE", value); }
    public void setTag_Number(java.lang.Object value) { setValue("TAG_NUMBER", value); }
    public void setHangOffObject(com.pelmevel.wms.business.common.WMSReleaseTaskStruct value) { setValue("HANGOFFOBJECT", value); }
    public java.lang.String getPredecessor_Task_Id() { return getValue("PREDECESSOR_TASK_ID", java.lang.String.class); }
    public void setItem_Id(java.lang.Object value) { setValue("ITEM_ID", value); }
    public void setProduct_Class(java.lang.Object value) { setValue("PRODUCT_CLASS", value); }
    public void setUnit_Of_Measure(java.lang.Object value) { setValue("UNIT_OF_MEASURE", value); }
    public void setInventory_Status(java.lang.Object value) { setValue("INVENTORY_STATUS", value); }
    public void setSegment(java.lang.Object value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.Object value) { setValue("SEGMENT_TYPE", value); }
    public void setReference_Sort_Sequence(long value) { setValue("REFERENCE_SORT_SEQUENCE", value); }
    public void setTarget_LPN_Type(java.lang.String value) { setValue("TARGET_LPN_TYPE", value); }
    public java.lang.String getAction() { return getValue("ACTION", java.lang.String.class); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public void setReason_Code(java.lang.Object value) { setValue("REASON_CODE", value); }
    public java.lang.String getReason_Text() { return getValue("REASON_TEXT", java.lang.String.class); }
    public void setReason_Text(java.lang.Object value) { setValue("REASON_TEXT", value); }
    public void setDependency_Hold(java.lang.String value) { setValue("DEPENDENCY_HOLD", value); }
    public java.lang.String getProductivity_Key() { return getValue("PRODUCTIVITY_KEY", java.lang.String.class); }
    public java.lang.String getDependency_Hold() { return getValue("DEPENDENCY_HOLD", java.lang.String.class); }
    public java.lang.String getBatch_Hold() { return getValue("BATCH_HOLD", java.lang.String.class); }
    public long getTarget_Aisle() { return (long) getDoubleValue("TARGET_AISLE"); }
    public java.lang.String getIs_Parent() { return getValue("IS_PARENT", java.lang.String.class); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public java.lang.String getCount_Request_No() { return getValue("COUNT_REQUEST_NO", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public void setCount_Request_No(java.lang.Object value) { setValue("COUNT_REQUEST_NO", value); }
    public java.lang.String getItem_Classification1() { return getValue("ITEM_CLASSIFICATION1", java.lang.String.class); }
    public java.lang.String getItem_Classification2() { return getValue("ITEM_CLASSIFICATION2", java.lang.String.class); }
    public java.lang.String getItem_Classification3() { return getValue("ITEM_CLASSIFICATION3", java.lang.String.class); }
    public java.lang.String getParent_Task_Id() { return getValue("PARENT_TASK_ID", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public java.lang.String getBuyer() { return getValue("BUYER", java.lang.String.class); }
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment value) { setValue("SHIPMENT", value); }
    public void setShipment_Line(com.pelmevel.shared.dbi.YFS_Shipment_Line value) { setValue("SHIPMENT_LINE", value); }
    public java.util.List getSuccessorTaskList() { return getValue("SUCCESSORTASKLIST", java.util.List.class); }
    public void setSuccessorTaskListLoaded(boolean value) { setValue("SUCCESSORTASKLISTLOADED", value); }
    public java.lang.String getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.String.class); }
    public java.lang.String getContainer_No() { return getValue("CONTAINER_NO", java.lang.String.class); }
    public void setSource_LPN_No(java.lang.String value) { setValue("SOURCE_LPN_NO", value); }
    public void setSource_LPN_Type(java.lang.String value) { setValue("SOURCE_LPN_TYPE", value); }
    public void setTask_Priority(java.lang.Object value) { setValue("TASK_PRIORITY", value); }
    public java.lang.String getPrimaryReference() { return getValue("PRIMARYREFERENCE", java.lang.String.class); }
    /** The first task that succeeds this one (kept by the caller; not stored). */
    public com.pelmevel.shared.dbi.YFS_Task getFirstSuccessorTask() { return getValue("FIRSTSUCCESSORTASK", com.pelmevel.shared.dbi.YFS_Task.class); }
    public java.lang.String getShipment_No() { return getValue("SHIPMENT_NO", java.lang.String.class); }
    public void setAvailableQuantity(java.lang.Object value) { setValue("AVAILABLEQUANTITY", value); }
    public void setSource_Zone_Id(java.lang.String value) { setValue("SOURCE_ZONE_ID", value); }
    public void setSource_Aisle(long value) { setValue("SOURCE_AISLE", value); }
    /** The task's values by XML attribute name (for events). */
    public java.util.Map getTaskBuf() { java.util.Map m = new java.util.LinkedHashMap(); for (Object a : getXMLAttributeNameSet()) { Object v = getAttrForXMLName((String) a); if (v != null) { m.put(a, v); } } return m; }
    public void setTaskType(java.lang.Object value) { setValue("TASKTYPE", value); }
    public void setPredecessor_Task_Id(java.lang.String value) { setValue("PREDECESSOR_TASK_ID", value); }
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); }
    public java.lang.String getMove_Request_No() { return getValue("MOVE_REQUEST_NO", java.lang.String.class); }
    public void setTarget_Aisle(int value) { setValue("TARGET_AISLE", value); }
    public void setTaskType(com.pelmevel.shared.dbi.YFS_Task_Type value) { setValue("TASKTYPE", value); }
    public void setContainer_No(java.lang.String value) { setValue("CONTAINER_NO", value); }
    public com.pelmevel.shared.ycp.YCPDimension getContainerDimensions() { return getValue("CONTAINERDIMENSIONS", com.pelmevel.shared.ycp.YCPDimension.class); }
    public void setSerial_No(java.lang.Object value) { setValue("SERIAL_NO", value); }
    public void setShipment_Key(java.lang.Object value) { setValue("SHIPMENT_KEY", value); }
    public void setShipment_Line_Key(java.lang.Object value) { setValue("SHIPMENT_LINE_KEY", value); }
    public void setShipment_No(java.lang.Object value) { setValue("SHIPMENT_NO", value); }
    public void setOrder_Header_Key(java.lang.Object value) { setValue("ORDER_HEADER_KEY", value); }
    public void setOrder_Line_Key(java.lang.Object value) { setValue("ORDER_LINE_KEY", value); }
    public void setOrder_No(java.lang.Object value) { setValue("ORDER_NO", value); }
    public void setOrder_Release_Key(java.lang.Object value) { setValue("ORDER_RELEASE_KEY", value); }
    public com.pelmevel.yfc.date.YTimestamp getStart_Time_Stamp() { return getValue("START_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setAvailableQuantity(double value) { setValue("AVAILABLEQUANTITY", value); }
    public java.util.List getChildTaskList() { return getValue("CHILDTASKLIST", java.util.List.class); }
    public void setReceipt_Header_Key(java.lang.Object value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setCount_Request_Key(java.lang.Object value) { setValue("COUNT_REQUEST_KEY", value); }
    public void setCount_Program_Name(java.lang.Object value) { setValue("COUNT_PROGRAM_NAME", value); }
    public void setStart_No_Earlier_Than(java.lang.Object value) { setValue("START_NO_EARLIER_THAN", value); }
    public void setFinish_No_Later_Than(java.lang.Object value) { setValue("FINISH_NO_LATER_THAN", value); }
    public void setItem_Classification1(java.lang.Object value) { setValue("ITEM_CLASSIFICATION1", value); }
    public void setItem_Classification2(java.lang.Object value) { setValue("ITEM_CLASSIFICATION2", value); }
    public void setItem_Classification3(java.lang.Object value) { setValue("ITEM_CLASSIFICATION3", value); }
    public void setIs_Parent(java.lang.String value) { setValue("IS_PARENT", value); }
    public void setSource_Sort_Sequence(long value) { setValue("SOURCE_SORT_SEQUENCE", value); }
    public void setParent_Task_Id(java.lang.String value) { setValue("PARENT_TASK_ID", value); }
    public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate value) { setValue("SHIP_BY_DATE", value); }
    public double getLockid() { return getDoubleValue("LOCKID"); }
    public void setBatch(java.lang.Object value) { setValue("BATCH", value); }
    public java.lang.String getOutboundContainerType() { return getValue("OUTBOUNDCONTAINERTYPE", java.lang.String.class); }
    public java.lang.String getLoad_No() { return getValue("LOAD_NO", java.lang.String.class); }
    public void setQuantity(int value) { setValue("QUANTITY", value); }
    public void setOver_Picked_Quantity(double value) { setValue("OVER_PICKED_QUANTITY", value); }
    public java.lang.String getParentTask() { return getValue("PARENTTASK", java.lang.String.class); }
    public void setCreateTaskOnSuccessEventRequired(boolean value) { setValue("CREATETASKONSUCCESSEVENTREQUIRED", value); }
    public com.pelmevel.shared.ycp.YCPDimension getTaskDimensions() { return getValue("TASKDIMENSIONS", com.pelmevel.shared.ycp.YCPDimension.class); }
    public com.pelmevel.yfc.date.YTimestamp getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setHold_Reason_Code(java.lang.Object value) { setValue("HOLD_REASON_CODE", value); }
    public void setParentTask(com.pelmevel.shared.dbi.YFS_Task value) { setValue("PARENTTASK", value); }
    public void setPla_Zone_Set_Key(java.lang.Object value) { setValue("PLA_ZONE_SET_KEY", value); }
    public void setPredecessor_Task(com.pelmevel.shared.dbi.YFS_Task value) { setValue("PREDECESSOR_TASK", value); }
    public void setShipment_Line_Key(java.lang.String value) { setValue("SHIPMENT_LINE_KEY", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public void setShipment_No(java.lang.String value) { setValue("SHIPMENT_NO", value); }
    public void setOrder_Header_Key(java.lang.String value) { setValue("ORDER_HEADER_KEY", value); }
    public void setOrder_No(java.lang.String value) { setValue("ORDER_NO", value); }
    public void setScac(java.lang.String value) { setValue("SCAC", value); }
    public void setOrder_Line_Key(java.lang.String value) { setValue("ORDER_LINE_KEY", value); }
    public void setOrder_Release_Key(java.lang.String value) { setValue("ORDER_RELEASE_KEY", value); }
    public void setRelease_No(long value) { setValue("RELEASE_NO", value); }
    public void setDocument_Type(java.lang.String value) { setValue("DOCUMENT_TYPE", value); }
    public void setPrime_Line_No(long value) { setValue("PRIME_LINE_NO", value); }
    public void setSub_Line_No(long value) { setValue("SUB_LINE_NO", value); }
    public void setReference_Sort_Sequence(java.lang.Object value) { setValue("REFERENCE_SORT_SEQUENCE", value); }
    public void setWave_No(java.lang.Object value) { setValue("WAVE_NO", value); }
    public void setShipment(java.lang.Object value) { setValue("SHIPMENT", value); }
    public void setRelease_No(java.lang.Object value) { setValue("RELEASE_NO", value); }
    public void setPrime_Line_No(java.lang.Object value) { setValue("PRIME_LINE_NO", value); }
    public void setSub_Line_No(java.lang.Object value) { setValue("SUB_LINE_NO", value); }
    public void setScac(java.lang.Object value) { setValue("SCAC", value); }
    public void setBol_No(java.lang.Object value) { setValue("BOL_NO", value); }
    public void setLoad_No(java.lang.Object value) { setValue("LOAD_NO", value); }
    public void setTrailer_No(java.lang.Object value) { setValue("TRAILER_NO", value); }
    public void setManifest_No(java.lang.Object value) { setValue("MANIFEST_NO", value); }
    public void setCountry_Of_Origin(java.lang.Object value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setWork_Order_Key(java.lang.String value) { setValue("WORK_ORDER_KEY", value); }
    public void setWork_Order_No(java.lang.String value) { setValue("WORK_ORDER_NO", value); }
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
    public void setTarget_Sort_Sequence(long value) { setValue("TARGET_SORT_SEQUENCE", value); }
    public void setShipment_Container_Key(java.lang.Object value) { setValue("SHIPMENT_CONTAINER_KEY", value); }
    public void setShipment_Container_Key(java.lang.String value) { setValue("SHIPMENT_CONTAINER_KEY", value); }
    public void setCreatets(java.lang.Object value) { setValue("CREATETS", value); }
    public com.pelmevel.yfc.util.YFCDate getMin_Ship_By_Date() { return getValue("MIN_SHIP_BY_DATE", com.pelmevel.yfc.util.YFCDate.class); }
    public void setBatch_No(java.lang.String value) { setValue("BATCH_NO", value); }
    public void setBatch_Key(java.lang.String value) { setValue("BATCH_KEY", value); }
    public void setReceipt_No(java.lang.String value) { setValue("RECEIPT_NO", value); }
    public int getBol_No() { return (int) getDoubleValue("BOL_NO"); }
    public int getPrime_Line_No() { return (int) getDoubleValue("PRIME_LINE_NO"); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public int getRelease_No() { return (int) getDoubleValue("RELEASE_NO"); }
    public void setMove_Request_Key(java.lang.String value) { setValue("MOVE_REQUEST_KEY", value); }
    public void setMove_Request_No(java.lang.String value) { setValue("MOVE_REQUEST_NO", value); }
    public void setMove_Request_Line_Key(java.lang.String value) { setValue("MOVE_REQUEST_LINE_KEY", value); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public void setMin_Ship_By_Date(java.lang.Object value) { setValue("MIN_SHIP_BY_DATE", value); }
    public void setMin_Ship_By_Date(org.w3c.dom.Document value) { setValue("MIN_SHIP_BY_DATE", value); }
    public void setMin_Ship_By_Date(com.pelmevel.yfc.util.YFCDate value) { setValue("MIN_SHIP_BY_DATE", value); }
    public com.pelmevel.shared.dbi.YFS_Move_Request getMove_Request() { return getValue("MOVE_REQUEST", com.pelmevel.shared.dbi.YFS_Move_Request.class); }
    public java.lang.String getMove_Request_Line_Key() { return getValue("MOVE_REQUEST_LINE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Task newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Task newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_TaskBase.class); }
    public com.pelmevel.shared.dbi.YFS_Task readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Task) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_TaskBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_TaskBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_TaskBase.class); }
    public double getPriority() { return getDoubleValue("PRIORITY"); }
    public com.pelmevel.yfc.date.YTimestamp getCreatets() { return getValue("CREATETS", com.pelmevel.yfc.date.YTimestamp.class); }
}
