/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Location_Id {
    public int compareTo(com.pelmevel.shared.dbclasses.Location_Id p0) { return 0; } //gen
}
