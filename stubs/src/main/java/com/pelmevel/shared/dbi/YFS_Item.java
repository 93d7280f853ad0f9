/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ItemBase;

public class YFS_Item extends YFS_ItemBase {
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.String p2) { return false; } //gen
    public boolean isItemAlwaysTagControlled() { return false; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.Object p1, java.lang.String p2) { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.String p2, boolean p3) { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public java.lang.Object getAttrForXMLName(java.lang.Object p0) { return null; } //gen?
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public static com.pelmevel.shared.dbi.YFS_Item newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public double getLargestPackageForLPN_Type(java.lang.String p0) { return 0; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public boolean isTagCaptureRequired(int p0, java.lang.Object p1, java.lang.Object p2) { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getBuyerItem(java.lang.Object p0) { return null; } //gen
    public boolean isTagCaptureRequired(int p0, java.lang.String p1, java.lang.Object p2) { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public boolean isItemSometimesTagControlled() { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.Object p2) { return false; } //gen
    public static com.pelmevel.shared.dbi.YFS_Item newInstance() { return null; } //gen
}
