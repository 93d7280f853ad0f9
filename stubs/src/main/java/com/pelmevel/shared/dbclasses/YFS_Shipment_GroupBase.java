/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_GroupBase extends YFCEntity {
    public java.lang.String getShipment_Group_Id() { return getValue("SHIPMENT_GROUP_ID", java.lang.String.class); }
    public java.lang.String getShipment_Group_Key() { return getValue("SHIPMENT_GROUP_KEY", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getTo_Wave_Status() { return getValue("TO_WAVE_STATUS", java.lang.String.class); }
    public int getSeq_No() { return (int) getDoubleValue("SEQ_NO"); }
    public java.util.List getShipmentSelectorList() { return getValue("SHIPMENTSELECTORLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Group newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Group.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Group newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Group.class, null); }
    public double getMax_Waves_To_Process() { return getDoubleValue("MAX_WAVES_TO_PROCESS"); }
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Calendar getCalendar() { return getValue("CALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); }
    public com.pelmevel.shared.dbi.YFS_Pick_Strategy getPickStrategy() { return getValue("PICKSTRATEGY", com.pelmevel.shared.dbi.YFS_Pick_Strategy.class); }
    public com.pelmevel.shared.dbi.YFS_Sort_Strategy getSortStrategy() { return getValue("SORTSTRATEGY", com.pelmevel.shared.dbi.YFS_Sort_Strategy.class); }
    public java.util.List getWaveList() { return getValue("WAVELIST", java.util.List.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_GroupBase.class); }
    public int getMin_No_Of_Shipments() { return (int) getDoubleValue("MIN_NO_OF_SHIPMENTS"); }
    public double getMin_Volume() { return getDoubleValue("MIN_VOLUME"); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public java.lang.String getAccept_Wave() { return getValue("ACCEPT_WAVE", java.lang.String.class); }
    public int getNo_Of_Concurrent_Waves() { return (int) getDoubleValue("NO_OF_CONCURRENT_WAVES"); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Group readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Group) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_GroupBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_GroupBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_GroupBase.class); }
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); }
    public java.lang.String getSort_Strategy_Key() { return getValue("SORT_STRATEGY_KEY", java.lang.String.class); }
    public java.lang.String getPick_Strategy_Key() { return getValue("PICK_STRATEGY_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getEffective_Date_From() { return getValue("EFFECTIVE_DATE_FROM", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getEffective_Date_To() { return getValue("EFFECTIVE_DATE_TO", com.pelmevel.yfc.date.YTimestamp.class); }
}
