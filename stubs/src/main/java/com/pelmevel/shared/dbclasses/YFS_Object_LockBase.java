/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Object_LockBase extends YFCEntity {
    public void setLocked_Object_Type(java.lang.String value) { setValue("LOCKED_OBJECT_TYPE", value); }
    public void setLocked_Object(java.lang.String value) { setValue("LOCKED_OBJECT", value); }
    public void setLocked_Parameters(java.lang.String value) { setValue("LOCKED_PARAMETERS", value); }
    public static com.pelmevel.shared.dbi.YFS_Object_Lock newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Object_Lock.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Object_Lock newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Object_Lock.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Object_LockBase.class); }
    public com.pelmevel.shared.dbi.YFS_Object_Lock readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Object_Lock) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Object_LockBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Object_LockBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Object_LockBase.class); }
}
