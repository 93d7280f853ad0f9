/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Aisle_User_ConstraintBase extends YFCEntity {
    public long getMaximum_Users_Allowed() { return (long) getDoubleValue("MAXIMUM_USERS_ALLOWED"); }
    public static com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Aisle_User_ConstraintBase.class); }
    public com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Aisle_User_ConstraintBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Aisle_User_ConstraintBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Aisle_User_ConstraintBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public long getAisle_Number() { return getValue("AISLE_NUMBER", long.class); }
    public java.lang.String getAisle_Suffix() { return getValue("AISLE_SUFFIX", java.lang.String.class); }
}
