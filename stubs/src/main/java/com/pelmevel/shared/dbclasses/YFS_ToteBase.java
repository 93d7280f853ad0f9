/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ToteBase extends YFCEntity {
    public java.lang.String getReference_Name() { return getValue("REFERENCE_NAME", java.lang.String.class); }
    public java.lang.String getReference_Value() { return getValue("REFERENCE_VALUE", java.lang.String.class); }
    public java.lang.String getReference_Key() { return getValue("REFERENCE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Tote newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tote.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Tote newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tote.class, null); }
    public void setTote_Id(java.lang.Object value) { setValue("TOTE_ID", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public java.lang.String getTote_Id() { return getValue("TOTE_ID", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setTote_Id(java.lang.String value) { setValue("TOTE_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setReference_Name(java.lang.String value) { setValue("REFERENCE_NAME", value); }
    public void setReference_Value(java.lang.String value) { setValue("REFERENCE_VALUE", value); }
    public void setReference_Key(java.lang.String value) { setValue("REFERENCE_KEY", value); }
    public void setReference_Name(java.lang.Object value) { setValue("REFERENCE_NAME", value); }
    public void setReference_Value(java.lang.Object value) { setValue("REFERENCE_VALUE", value); }
    public void setReference_Key(java.lang.Object value) { setValue("REFERENCE_KEY", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ToteBase.class); }
    public com.pelmevel.shared.dbi.YFS_Tote readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Tote) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ToteBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ToteBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ToteBase.class); }
}
