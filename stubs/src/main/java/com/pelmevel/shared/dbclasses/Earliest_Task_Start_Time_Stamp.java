/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Earliest_Task_Start_Time_Stamp {
    public boolean gt(com.pelmevel.yfc.date.YTimestamp p0, boolean p1) { return false; } //gen
}
