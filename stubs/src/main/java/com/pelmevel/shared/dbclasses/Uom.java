/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Uom {
    public int compareTo(com.pelmevel.shared.dbclasses.Uom p0) { return 0; } //gen
}
