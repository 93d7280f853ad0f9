/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_StatusBase extends YFCEntity {
    public java.lang.String getStatus_Name() { return getValue("STATUS_NAME", java.lang.String.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Status newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Status.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Status newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Status.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_StatusBase.class); }
    public com.pelmevel.shared.dbi.YFS_Status readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Status) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_StatusBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_StatusBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_StatusBase.class); }
    public java.lang.String getProcess_Type_Key() { return getValue("PROCESS_TYPE_KEY", java.lang.String.class); }
}
