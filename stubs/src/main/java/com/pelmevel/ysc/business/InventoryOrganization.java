/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.business;

/**
 * The organization that owns the inventory of an enterprise (see YSCOrganizationUtils).
 */
public class InventoryOrganization {
}
