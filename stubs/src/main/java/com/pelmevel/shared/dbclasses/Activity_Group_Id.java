/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Activity_Group_Id {
    public int compareTo(com.pelmevel.shared.dbclasses.Activity_Group_Id p0) { return 0; } //gen
}
