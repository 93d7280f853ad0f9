/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCLocale {
    public static com.pelmevel.yfc.util.YFCLocale getYFCLocale(java.lang.Object p0) { return null; } //gen
    public java.lang.String getDimensionUOM() { return null; } //gen
    public java.lang.String getWeightUOM() { return null; } //gen
    public static com.pelmevel.yfc.util.YFCLocale getYFCLocale(java.lang.String p0) { return null; } //gen
    public java.lang.String getVolumeUOM() { return null; } //gen
    public java.lang.String getCurrency() { return null; } //gen
    public static com.pelmevel.yfc.util.YFCLocale getDefaultLocale() { return null; } //gen
    public java.lang.Object getLocaleCode() { return null; } //gen?
    public static java.lang.Object getSysYFCLocale() { return null; } //gen?
}
