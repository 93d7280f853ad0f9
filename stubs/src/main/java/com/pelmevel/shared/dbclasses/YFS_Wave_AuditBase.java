/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Wave_AuditBase extends YFCEntity {
    public void setWave_Key(java.lang.Object value) { setValue("WAVE_KEY", value); }
    public void setUser_Id(java.lang.Object value) { setValue("USER_ID", value); }
    public void setModification_Level(java.lang.String value) { setValue("MODIFICATION_LEVEL", value); }
    public void setModification_Type(java.lang.String value) { setValue("MODIFICATION_TYPE", value); }
    public void setAttribute(java.lang.String value) { setValue("ATTRIBUTE", value); }
    public void setOld_Value(java.lang.String value) { setValue("OLD_VALUE", value); }
    public void setNew_Value(java.lang.String value) { setValue("NEW_VALUE", value); }
    public void setReason_Code(java.lang.String value) { setValue("REASON_CODE", value); }
    public void setReason_Text(java.lang.String value) { setValue("REASON_TEXT", value); }
    public void setWave_Audit_Tran_Key(java.lang.Object value) { setValue("WAVE_AUDIT_TRAN_KEY", value); }
    public void setNo_Of_Shipments(int value) { setValue("NO_OF_SHIPMENTS", value); }
    public static com.pelmevel.shared.dbi.YFS_Wave_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Wave_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave_Audit.class, null); }
    public java.lang.String getAttribute() { return getValue("ATTRIBUTE", java.lang.String.class); }
    public java.lang.String getOld_Value() { return getValue("OLD_VALUE", java.lang.String.class); }
    public java.lang.String getNew_Value() { return getValue("NEW_VALUE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Wave_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Wave_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Wave_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Wave_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Wave_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Wave_AuditBase.class); }
    public java.lang.String getWave_Key() { return getValue("WAVE_KEY", java.lang.String.class); }
}
