/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Task_Granularity {
    public int compareTo(com.pelmevel.shared.dbclasses.Task_Granularity p0) { return 0; } //gen
}
