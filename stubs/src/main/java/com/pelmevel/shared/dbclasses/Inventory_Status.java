/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Inventory_Status {
    public int compareTo(com.pelmevel.shared.dbclasses.Inventory_Status p0) { return 0; } //gen
}
