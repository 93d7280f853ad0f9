/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Storage_ConstraintBase extends YFCEntity {
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); } //gen
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); } //gen
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); } //gen
    public static java.lang.String getTableCode() { return tableOf(YFS_Storage_ConstraintBase.class); }
    public com.pelmevel.shared.dbi.YFS_Zone_Enterprise getZone_Enterprise() { return getValue("ZONE_ENTERPRISE", com.pelmevel.shared.dbi.YFS_Zone_Enterprise.class); }
}
