/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.business;

public class InventoryOrganization {
}
