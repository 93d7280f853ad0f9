/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

/**
 * Identifies one inventory item (item, unit of measure, product class, organization).
 * When the organization keeps its inventory in another (inventory) organization, the
 * availability manager fills {@link #oInventoryOrgItemXref} with the same item seen from
 * that inventory organization.
 */
public class YFS_INVENTORY_MAIN_STRUCT {
    public String sItemId;
    public String sUOM;
    public String sProductClass;
    public String sOrganizationCode;
    public YFS_INVENTORY_MAIN_STRUCT oInventoryOrgItemXref;
    public String sShipNode;
    public String sItemOrganizationCode;

    /** The organization whose inventory this item updates: the cross-referenced one when known. */
    public String getInvItemOrg() {
        if (oInventoryOrgItemXref != null && oInventoryOrgItemXref.sOrganizationCode != null) {
            return oInventoryOrgItemXref.sOrganizationCode;
        }
        return sOrganizationCode;
    }

    public String toString() {
        return "Item=" + sItemId + " UOM=" + sUOM + " PC=" + sProductClass + " Org=" + sOrganizationCode
                + " Node=" + sShipNode;
    }
}
