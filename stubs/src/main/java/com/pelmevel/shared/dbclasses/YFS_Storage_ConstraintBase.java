/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Storage_ConstraintBase extends YFCEntity {
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Storage_ConstraintBase.class); }
    /** The zone enterprise the constraint belongs to (its getStorageConstraintList). */
    public java.lang.String getZone_Enterprise_Key() { return getValue("ZONE_ENTERPRISE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Zone_Enterprise getZone_Enterprise() { return getValue("ZONE_ENTERPRISE", com.pelmevel.shared.dbi.YFS_Zone_Enterprise.class); }
    public static com.pelmevel.shared.dbi.YFS_Storage_Constraint newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Storage_Constraint.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Storage_Constraint newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Storage_Constraint.class, null); }
    public com.pelmevel.shared.dbi.YFS_Storage_Constraint readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Storage_Constraint) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Storage_ConstraintBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Storage_ConstraintBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Storage_ConstraintBase.class); }
}
