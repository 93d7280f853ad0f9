/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCDate {
    public int compareTo(java.lang.Object p0) { return 0; } //gen
    public void setBeginOfDay() { } //gen?
    public java.lang.Object getDateTimeString(java.lang.Object p0) { return null; } //gen?
    public java.lang.Object getString(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.yfc.date.YDate getYDate() { return null; } //gen
    public com.pelmevel.yfc.date.YTimestamp getYTimestamp() { return null; } //gen
    public boolean gt(com.pelmevel.yfc.util.YFCDate p0, boolean p1) { return false; } //gen
    public void setEndOfDay() { } //gen?
    public boolean lte(com.pelmevel.yfc.util.YFCDate p0, boolean p1) { return false; } //gen
    public com.pelmevel.yfc.util.YFCDate getNewDate(int p0) { return null; } //gen
    public java.lang.Object toLocaleString() { return null; } //gen?
    public boolean lt(com.pelmevel.yfc.util.YFCDate p0, boolean p1) { return false; } //gen
    public boolean gt(java.lang.Object p0, boolean p1) { return false; } //gen
    public boolean lt(java.lang.Object p0, boolean p1) { return false; } //gen
    public int compareTo(com.pelmevel.yfc.util.YFCDate p0) { return 0; } //gen
    public void removeTimeComponent() { } //gen?
    public static final com.pelmevel.yfc.dom.YFCElement HIGH_DATE = null; //gen
    public static final int LOW_DATE = 92391; //gen
    public YFCDate() { } //gen
    public YFCDate(java.lang.String p0) { } //gen
    public YFCDate(java.lang.String p0, java.lang.String p1, boolean p2) { } //gen
    public boolean equals(java.lang.Object p0) { return false; } //gen
    public boolean equals(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public java.lang.String toString() { return null; } //gen
    public boolean equals(com.pelmevel.yfc.util.YFCDate p0) { return false; } //gen
    public boolean equals(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
}
