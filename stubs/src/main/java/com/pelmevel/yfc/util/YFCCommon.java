/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCCommon {
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCDocument p0) { return false; } //gen
    public static boolean isVoid(java.lang.Object p0) { return false; } //gen
    public static boolean isVoid(java.lang.String p0) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.Object p1) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0) { return false; } //gen
    public static boolean isVoid(java.util.List p0) { return false; } //gen
    public static int compareStrings(java.lang.Object p0, java.lang.Object p1) { return 0; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Node_Disposition p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCElement p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0) { return false; } //gen
    public static boolean isVoid(java.lang.String[] p0) { return false; } //gen
    public static boolean isVoid(java.util.Map p0) { return false; } //gen
    public static boolean isVoid(java.util.Set p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Inventory_Item p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Organization p0) { return false; } //gen
    public static boolean equals(int p0, long p1) { return false; } //gen
    public static boolean equals(long p0, int p1) { return false; } //gen
    public static boolean equals(int p0, int p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.date.YDate p0, com.pelmevel.yfc.date.YDate p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Shipment p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.ycm.YCMClassificationPurposeStruct p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Category p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.date.YDate p0, java.lang.Object p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Item p0) { return false; } //gen
    public static boolean isVoid(org.w3c.dom.Document p0) { return false; } //gen
    public static boolean isVoid(org.w3c.dom.Element p0) { return false; } //gen
    public static boolean isStringVoid(java.lang.String p0) { return false; } //gen
}
