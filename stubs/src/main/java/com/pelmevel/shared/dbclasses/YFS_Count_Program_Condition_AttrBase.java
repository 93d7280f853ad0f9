/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_Program_Condition_AttrBase extends YFCEntity {
    public void setCount_Program_Condition_Key(java.lang.Object value) { setValue("COUNT_PROGRAM_CONDITION_KEY", value); }
    public java.lang.String getValue() { return getValue("VALUE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_Program_Condition_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_Program_Condition_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_Program_Condition_AttrBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_Program_Condition_AttrBase.class); }
    public java.lang.String getCount_Program_Condition_Key() { return getValue("COUNT_PROGRAM_CONDITION_KEY", java.lang.String.class); }
}
