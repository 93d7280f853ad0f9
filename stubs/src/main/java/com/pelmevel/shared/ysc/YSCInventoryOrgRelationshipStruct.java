/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

public class YSCInventoryOrgRelationshipStruct {
    public java.util.List consumableOrgList; //gen
    public java.lang.String sConsumingInventoryOrg; //gen
}
