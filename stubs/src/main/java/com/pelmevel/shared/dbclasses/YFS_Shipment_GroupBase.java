/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_GroupBase extends YFCEntity {
    public void deleteRecursive() { } //gen?
    public java.lang.String getShipment_Group_Id() { return getValue("SHIPMENT_GROUP_ID", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbclasses.Shipment_Group_Key getShipment_Group_Key() { return getValue("SHIPMENT_GROUP_KEY", com.pelmevel.shared.dbclasses.Shipment_Group_Key.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
    public java.lang.String getTo_Wave_Status() { return getValue("TO_WAVE_STATUS", java.lang.String.class); } //gen
    public int getSeq_No() { return (int) getDoubleValue("SEQ_NO"); } //gen
    public java.util.List getShipmentSelectorList() { return getValue("SHIPMENTSELECTORLIST", java.util.List.class); } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment_Group newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getMax_Waves_To_Process() { return getValue("MAX_WAVES_TO_PROCESS", java.lang.Object.class); } //gen?
    public void setAttribute(java.lang.String p0, int p1) { } //gen?
    public java.lang.Object getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Calendar getCalendar() { return getValue("CALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Pick_Strategy getPickStrategy() { return getValue("PICKSTRATEGY", com.pelmevel.shared.dbi.YFS_Pick_Strategy.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Sort_Strategy getSortStrategy() { return getValue("SORTSTRATEGY", com.pelmevel.shared.dbi.YFS_Sort_Strategy.class); } //gen
    public java.util.List getWaveList() { return getValue("WAVELIST", java.util.List.class); } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public int getMin_No_Of_Shipments() { return (int) getDoubleValue("MIN_NO_OF_SHIPMENTS"); } //gen
    public double getMin_Volume() { return getDoubleValue("MIN_VOLUME"); } //gen
    public java.lang.Object getDescription() { return getValue("DESCRIPTION", java.lang.Object.class); } //gen?
    public java.lang.Object getPriority() { return getValue("PRIORITY", java.lang.Object.class); } //gen?
    public java.lang.Object getAccept_Wave() { return getValue("ACCEPT_WAVE", java.lang.Object.class); } //gen?
    public int getNo_Of_Concurrent_Waves() { return (int) getDoubleValue("NO_OF_CONCURRENT_WAVES"); } //gen
}
