/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Zone_SetBase extends YFCEntity {
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); } //gen
    public java.util.List getPlaActivityTaskTypeList() { return getValue("PLAACTIVITYTASKTYPELIST", java.util.List.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); } //gen
    public java.util.List getPlaUpgradeUomList() { return getValue("PLAUPGRADEUOMLIST", java.util.List.class); } //gen
    public java.lang.String getDo_Not_Split_LPN_Type() { return getValue("DO_NOT_SPLIT_LPN_TYPE", java.lang.String.class); } //gen?
}
