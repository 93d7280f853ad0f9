/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CalendarBase;

public class YFS_Calendar extends YFS_CalendarBase {
    public com.pelmevel.yfc.date.YTimestamp getNextWorkingTS(com.pelmevel.yfc.date.YTimestamp p0, boolean p1) { return null; } //gen
    public com.pelmevel.yfc.date.YTimestamp getNextWorkingTS(java.lang.Object p0, boolean p1) { return null; } //gen
    public int getNoOfWorkingDays(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1) { return 0; } //gen
    public double getNoOfWorkingDaysElapsed(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1) { return 0; } //gen
    public int getNoOfWorkingDays(com.pelmevel.yfc.date.YTimestamp p0, com.pelmevel.yfc.util.YFCDate p1) { return 0; } //gen
    public double getNoOfWorkingDaysElapsed(com.pelmevel.yfc.date.YTimestamp p0, com.pelmevel.yfc.date.YTimestamp p1) { return 0; } //gen
    public int getNoOfWorkingDaysElapsed(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.date.YTimestamp p1) { return 0; } //gen
    public boolean isTodayWorking() { return false; } //gen
    public int getNoOfWorkingDays(java.lang.Object p0, com.pelmevel.yfc.util.YFCDate p1) { return 0; } //gen
    public com.pelmevel.yfc.date.YTime getLastWorkingTime(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.date.YTimestamp getPrevWorkingTS(java.lang.Object p0, boolean p1) { return null; } //gen
    public boolean isDateTimeWorking(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public int getNoOfWorkingDays(java.lang.Object p0, com.pelmevel.yfc.date.YDate p1) { return 0; } //gen
    public boolean isDayWorking(java.lang.Object p0) { return false; } //gen
    public com.pelmevel.yfc.date.YTimestamp getTSAddingBusinessHours(com.pelmevel.yfc.date.YTimestamp p0, long p1, boolean p2) { return null; } //gen
}
