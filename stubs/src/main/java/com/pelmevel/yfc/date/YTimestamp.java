/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.date;

public class YTimestamp extends com.pelmevel.yfc.date.YDate {
    public static com.pelmevel.yfc.date.YTimestamp newTimestamp(long p0) { return null; } //gen
    public static com.pelmevel.yfc.date.YTimestamp newTimestamp(com.pelmevel.yfc.date.YTimestamp p0, long p1) { return null; } //gen
    public boolean after(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static com.pelmevel.yfc.date.YTimestamp getHighTimestamp() { return null; } //gen
    public java.lang.Object getDateString(java.lang.Object p0) { return null; } //gen?
    public boolean before(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static com.pelmevel.yfc.date.YTimestamp newMutableTimestamp() { return null; } //gen
    public void setDate(com.pelmevel.yfc.date.YTimestamp p0) { } //gen?
    public void addHours(java.lang.Object p0) { } //gen?
    public void removeTimeComponent() { } //gen?
    public com.pelmevel.yfc.date.YDate getYDate() { return null; } //gen
    public static java.lang.Object newTimestamp(java.sql.Timestamp p0) { return null; } //gen?
    public static com.pelmevel.yfc.date.YTimestamp newTimestamp(java.lang.Object p0) { return null; } //gen
    public boolean lte(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public boolean gte(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static com.pelmevel.yfc.date.YTimestamp newTimestamp(java.lang.Object p0, long p1) { return null; } //gen
    public static com.pelmevel.yfc.date.YTimestamp newMutableTimestamp(java.lang.Object p0) { return null; } //gen
    public void changeDate(int p0) { } //gen?
    public static com.pelmevel.yfc.date.YTimestamp newMutableTimestamp(com.pelmevel.yfc.date.YTimestamp p0) { return null; } //gen
    public int compareTo(com.pelmevel.yfc.util.YFCDate p0) { return 0; } //gen
    public static com.pelmevel.yfc.date.YTimestamp newMutableTimestamp(com.pelmevel.yfc.util.YFCDate p0) { return null; } //gen
    public int compareTo(com.pelmevel.yfc.date.YTimestamp p0) { return 0; } //gen
    public java.lang.Object getTime() { return null; } //gen?
    public static com.pelmevel.yfc.date.YTimestamp newMutableTimestamp(java.lang.Object p0, com.pelmevel.yfc.date.YTime p1) { return null; } //gen
    public boolean lte(com.pelmevel.yfc.date.YTimestamp p0, boolean p1) { return false; } //gen
    public static java.lang.Object getLowTimestamp() { return null; } //gen?
    public static final int HIGH_DATE = 76619; //gen
    public boolean lt(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public boolean gt(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public boolean lte(java.lang.Object p0, boolean p1) { return false; } //gen
    public boolean equals(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public boolean equals(int p0) { return false; } //gen
    public java.lang.Object getYTime() { return null; } //gen?
    public boolean gte(com.pelmevel.yfc.date.YTimestamp p0, boolean p1) { return false; } //gen
}
