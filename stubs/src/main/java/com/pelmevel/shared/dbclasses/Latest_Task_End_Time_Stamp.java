/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Latest_Task_End_Time_Stamp {
    public boolean lt(com.pelmevel.yfc.date.YTimestamp p0, boolean p1) { return false; } //gen
}
