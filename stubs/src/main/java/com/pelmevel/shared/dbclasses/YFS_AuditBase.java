/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_AuditBase extends YFCEntity {
    public void setReference_1(java.lang.Object value) { setValue("REFERENCE_1", value); }
    public void setReference_2(java.lang.Object value) { setValue("REFERENCE_2", value); }
    public void setReference_3(java.lang.Object value) { setValue("REFERENCE_3", value); }
    public void setReference_4(java.lang.Object value) { setValue("REFERENCE_4", value); }
    public void setReference_5(java.lang.Object value) { setValue("REFERENCE_5", value); }
    public void setReference_6(java.lang.Object value) { setValue("REFERENCE_6", value); }
    public void setTable_Name(java.lang.String value) { setValue("TABLE_NAME", value); }
    public void setTable_Key(java.lang.Object value) { setValue("TABLE_KEY", value); }
    public void setAudit_Context_Id(java.lang.Object value) { setValue("AUDIT_CONTEXT_ID", value); }
    public void setOperation(java.lang.String value) { setValue("OPERATION", value); }
    public void setAudit_Xml(java.lang.String value) { setValue("AUDIT_XML", value); }
    public static com.pelmevel.shared.dbi.YFS_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Audit.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_AuditBase.class); }
}
