/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_Program_Condition_StateBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition getCount_Program_Condition() { return getValue("COUNT_PROGRAM_CONDITION", com.pelmevel.shared.dbi.YFS_Count_Program_Condition.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getCurrent_Cycle_Start_Timestamp() { return getValue("CURRENT_CYCLE_START_TIMESTAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setCurrent_Cycle_End_Timestamp(com.pelmevel.yfc.date.YTimestamp value) { setValue("CURRENT_CYCLE_END_TIMESTAMP", value); }
    public long getNo_Of_Times_Counted() { return (long) getDoubleValue("NO_OF_TIMES_COUNTED"); }
    public double getNo_Of_Locns_Cntd() { return getDoubleValue("NO_OF_LOCNS_CNTD"); }
    public void setNo_Of_Locns_Cntd(int value) { setValue("NO_OF_LOCNS_CNTD", value); }
    public void setCurrent_Cycle_Start_Timestamp(com.pelmevel.yfc.date.YTimestamp value) { setValue("CURRENT_CYCLE_START_TIMESTAMP", value); }
    public void setNo_Of_Times_Counted(java.lang.Object value) { setValue("NO_OF_TIMES_COUNTED", value); }
    public void setNo_Of_Locns_Cntd(double value) { setValue("NO_OF_LOCNS_CNTD", value); }
    public void setNo_Of_Times_Counted(long value) { setValue("NO_OF_TIMES_COUNTED", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setCount_Program_Condition_Key(java.lang.Object value) { setValue("COUNT_PROGRAM_COND_KEY", value); }
    public void setCount_Program_Condition(com.pelmevel.wms.customdb.YFS_Count_Program_ConditionImpl value) { setValue("COUNT_PROGRAM_CONDITION", value); }
    public void setCurrent_Cycle_Start_Timestamp(java.lang.Object value) { setValue("CURRENT_CYCLE_START_TIMESTAMP", value); }
    public com.pelmevel.yfc.util.YFCDate getCurrent_Cycle_End_Timestamp() { return getValue("CURRENT_CYCLE_END_TIMESTAMP", com.pelmevel.yfc.util.YFCDate.class); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_Program_Condition_StateBase.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_Program_Condition_StateBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_Program_Condition_StateBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_Program_Condition_StateBase.class); }
    /** The condition the state belongs to: column COUNT_PROGRAM_COND_KEY (set with setCount_Program_Condition_Key). */
    public java.lang.String getCount_Program_Cond_Key() { return getValue("COUNT_PROGRAM_COND_KEY", java.lang.String.class); }
}
