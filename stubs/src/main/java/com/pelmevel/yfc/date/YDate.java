/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.date;

public class YDate extends com.pelmevel.yfc.util.YFCDate {
    public static com.pelmevel.yfc.date.YDate getLowDate() { return null; } //gen
    public static com.pelmevel.yfc.date.YDate getHighDate() { return null; } //gen
    public static com.pelmevel.yfc.date.YDate getNullDate() { return null; } //gen
    public static java.lang.Object getYFCDate(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getTime() { return null; } //gen?
    public java.lang.Object toLocaleString() { return null; } //gen?
    public static com.pelmevel.yfc.date.YDate newDate(java.lang.Object p0) { return null; } //gen
    public int compareTo(com.pelmevel.yfc.date.YDate p0) { return 0; } //gen
    public java.lang.Object getString(java.lang.String p0) { return null; } //gen?
    public boolean before(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public boolean after(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public int diffDays(com.pelmevel.yfc.date.YDate p0) { return 0; } //gen
    public java.lang.String getString() { return null; } //gen
    public static com.pelmevel.yfc.date.YDate newDate(long p0) { return null; } //gen
    public boolean before(java.lang.Object p0) { return false; } //gen
    public static final int HIGH_DATE = 76619; //gen
    public static final java.lang.String LOW_DATE = "LOW_DATE"; //gen
    public boolean equals(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public boolean equals(java.lang.Object p0) { return false; } //gen
    public java.lang.String toString() { return null; } //gen
    public boolean equals(int p0) { return false; } //gen
    public java.lang.Object root; //gen
    public java.lang.Object oEnv; //gen
}
