/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_Program_ConditionBase extends YFCEntity {
    public java.util.List getCount_Program_Condition_AttrList() { return getValue("COUNT_PROGRAM_CONDITION_ATTRLIST", java.util.List.class); }
    public java.util.List getProductClassAttrList() { return getValue("PRODUCTCLASSATTRLIST", java.util.List.class); }
    public java.util.List getCountZoneAttrList() { return getValue("COUNTZONEATTRLIST", java.util.List.class); }
    /** The state row of the condition (YFS_COUNT_PROGRAM_CONDITION_STATE.COUNT_PROGRAM_COND_KEY), or null. */
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State getCount_Program_Condition_State() {
        com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State st = getValue("COUNT_PROGRAM_CONDITION_STATE", com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State.class);
        if (st == null && getDBContext() != null && getCount_Program_Condition_Key() != null) {
            st = com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_StateDBHome.getInstance().selectWithWhere(getDBContext(),
                new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("COUNT_PROGRAM_COND_KEY", "=", getCount_Program_Condition_Key()));
        }
        return st;
    }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public long getNo_Of_Times_To_Count() { return (long) getDoubleValue("NO_OF_TIMES_TO_COUNT"); }
    public com.pelmevel.shared.dbi.YFS_Count_Program getCount_Program() { return getValue("COUNT_PROGRAM", com.pelmevel.shared.dbi.YFS_Count_Program.class); }
    public java.lang.String getCount_Program_Condition_Key() { return getValue("COUNT_PROGRAM_CONDITION_KEY", java.lang.String.class); }
    public java.lang.String getItem_Classification1() { return getValue("ITEM_CLASSIFICATION1", java.lang.String.class); }
    public java.lang.String getItem_Classification2() { return getValue("ITEM_CLASSIFICATION2", java.lang.String.class); }
    public java.lang.String getItem_Classification3() { return getValue("ITEM_CLASSIFICATION3", java.lang.String.class); }
    public void setCount_Program_Key(java.lang.Object value) { setValue("COUNT_PROGRAM_KEY", value); }
    public int getPercent_To_Count() { return (int) getDoubleValue("PERCENT_TO_COUNT"); }
    public double getMin_Unit_Value() { return getDoubleValue("MIN_UNIT_VALUE"); }
    public double getMax_Unit_Value() { return getDoubleValue("MAX_UNIT_VALUE"); }
    public double getCount_At_Item_Classification_Level() { return getDoubleValue("COUNT_AT_ITEM_CLASSIFICATION_LEVEL"); }
    public double getCount_Level() { return getDoubleValue("COUNT_LEVEL"); }
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Program_Condition) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_Program_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_Program_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_Program_ConditionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_Program_ConditionBase.class); }
    public java.lang.String getCount_Program_Key() { return getValue("COUNT_PROGRAM_KEY", java.lang.String.class); }
}
