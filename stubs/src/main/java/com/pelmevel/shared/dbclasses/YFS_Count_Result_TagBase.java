/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_Result_TagBase extends YFCEntity {
    public java.lang.String getCount_Result_Tag_Key() { return getValue("COUNT_RESULT_TAG_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setLot_Manufacture_Date(com.pelmevel.yfc.util.YFCDate value) { setValue("LOT_MANUFACTURE_DATE", value); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Result_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Result_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_Result_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Result_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Result_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_Result_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_Result_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_Result_TagBase.class); }
    public java.lang.String getCount_Result_Key() { return getValue("COUNT_RESULT_KEY", java.lang.String.class); }
}
