/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

/**
 * Inventory organization relationships of one organization: the inventory organization
 * that consumes from others, and the organizations whose inventory it may consume.
 */
public class YSCInventoryOrgRelationshipStruct {
    public java.util.List consumableOrgList;
    public String sConsumingInventoryOrg;
}
