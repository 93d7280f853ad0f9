/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ProductivityBase extends YFCEntity {
    /** XML names of the metric columns, as the productivity XML (ProductivityMetrics) spells them. */
    static final String[] XML_NAMES = {"NUM_OF_UNITS=NoOfUnits", "NUM_OF_CASES=NofOfCases", "NUM_OF_PALLETS=NoOfPallets",
        "NUM_SOURCE_LOCATIONS_VISITED=NoOfSourceLocationsVisited", "NUM_SOURCE_AISLES_VISITED=NoOfSourceAislesVisited",
        "NUM_TARGET_LOCATIONS_VISITED=NoOfTargetLocationsVisited", "NUM_TARGET_AISLES_VISITED=NoOfTargetAislesVisited",
        "NUM_OF_ITEMS=NoOfItems", "NUM_OF_TASKS=NoOfTasks"};
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public long getNum_Of_Units() { return (long) getDoubleValue("NUM_OF_UNITS"); }
    public long getNum_Of_Cases() { return (long) getDoubleValue("NUM_OF_CASES"); }
    public long getNum_Of_Pallets() { return (long) getDoubleValue("NUM_OF_PALLETS"); }
    public long getNum_Source_Locations_Visited() { return (long) getDoubleValue("NUM_SOURCE_LOCATIONS_VISITED"); }
    public long getNum_Source_Aisles_Visited() { return (long) getDoubleValue("NUM_SOURCE_AISLES_VISITED"); }
    public long getNum_Target_Locations_Visited() { return (long) getDoubleValue("NUM_TARGET_LOCATIONS_VISITED"); }
    public long getNum_Target_Aisles_Visited() { return (long) getDoubleValue("NUM_TARGET_AISLES_VISITED"); }
    public long getNum_Of_Items() { return (long) getDoubleValue("NUM_OF_ITEMS"); }
    public long getNum_Of_Tasks() { return (long) getDoubleValue("NUM_OF_TASKS"); }
    public long getNum_Source_Levels_Visited() { return (long) getDoubleValue("NUM_SOURCE_LEVELS_VISITED"); }
    public long getNum_Target_Levels_Visited() { return (long) getDoubleValue("NUM_TARGET_LEVELS_VISITED"); }
    public double getTotal_Weight() { return getDoubleValue("TOTAL_WEIGHT"); }
    public double getHorizontal_Distance() { return getDoubleValue("HORIZONTAL_DISTANCE"); }
    public double getVertical_Distance() { return getDoubleValue("VERTICAL_DISTANCE"); }
    public com.pelmevel.yfc.date.YTimestamp getEarliest_Task_Start_Time_Stamp() { return getValue("EARLIEST_TASK_START_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getLatest_Task_End_Time_Stamp() { return getValue("LATEST_TASK_END_TIME_STAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setCredited_Mins(double value) { setValue("CREDITED_MINS", value); }
    public void setNum_Of_Units(long value) { setValue("NUM_OF_UNITS", value); }
    public void setNum_Of_Cases(long value) { setValue("NUM_OF_CASES", value); }
    public void setNum_Of_Pallets(long value) { setValue("NUM_OF_PALLETS", value); }
    public void setNum_Source_Locations_Visited(long value) { setValue("NUM_SOURCE_LOCATIONS_VISITED", value); }
    public void setNum_Source_Aisles_Visited(long value) { setValue("NUM_SOURCE_AISLES_VISITED", value); }
    public void setNum_Target_Locations_Visited(long value) { setValue("NUM_TARGET_LOCATIONS_VISITED", value); }
    public void setNum_Target_Aisles_Visited(long value) { setValue("NUM_TARGET_AISLES_VISITED", value); }
    public void setNum_Of_Items(long value) { setValue("NUM_OF_ITEMS", value); }
    public void setNum_Of_Tasks(long value) { setValue("NUM_OF_TASKS", value); }
    public void setNum_Source_Levels_Visited(long value) { setValue("NUM_SOURCE_LEVELS_VISITED", value); }
    public void setNum_Target_Levels_Visited(long value) { setValue("NUM_TARGET_LEVELS_VISITED", value); }
    public void setTotal_Weight(double value) { setValue("TOTAL_WEIGHT", value); }
    public void setHorizontal_Distance(double value) { setValue("HORIZONTAL_DISTANCE", value); }
    public void setVertical_Distance(double value) { setValue("VERTICAL_DISTANCE", value); }
    public java.util.HashMap getMetricMap() { return getValue("METRICMAP", java.util.HashMap.class); }
    public static com.pelmevel.shared.dbi.YFS_Productivity newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Productivity newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ProductivityBase.class); }
    public com.pelmevel.shared.dbi.YFS_Productivity readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Productivity) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ProductivityBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ProductivityBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ProductivityBase.class); }
    public java.lang.String getProductivity_Type() { return getValue("PRODUCTIVITY_TYPE", java.lang.String.class); }
    public void setProductivity_Type(java.lang.String value) { setValue("PRODUCTIVITY_TYPE", value); }
}
