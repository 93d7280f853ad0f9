/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class YFS_INVENTORY_MAIN_STRUCT {
    public com.pelmevel.shared.dbi.YFS_Count sItemId; //gen
    public java.lang.Object sUOM; //gen
    public java.lang.Object sProductClass; //gen
    public java.lang.Object sOrganizationCode; //gen
    public java.lang.Object oInventoryOrgItemXref; //gen
    public java.lang.Object sShipNode; //gen
    public java.lang.Object sItemOrganizationCode; //gen
}
