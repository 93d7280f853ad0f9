/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Organization_Code {
    public int compareTo(com.pelmevel.shared.dbclasses.Organization_Code p0) { return 0; } //gen
}
