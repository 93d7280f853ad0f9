/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ItemBase;

public class YFS_Item extends YFS_ItemBase {
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.String p2) { return false; } //gen
    public boolean isItemAlwaysTagControlled() { return false; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.Object p1, java.lang.String p2) { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.String p2, boolean p3) { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public double getLargestPackageForLPN_Type(java.lang.String p0) { return 0; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.Object p1, java.lang.Object p2) { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getBuyerItem(java.lang.Object p0) { return null; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.String p1, java.lang.Object p2) { return false; } //gen
    public boolean isItemSometimesTagControlled() { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.Object p2) { return false; } //gen
}
