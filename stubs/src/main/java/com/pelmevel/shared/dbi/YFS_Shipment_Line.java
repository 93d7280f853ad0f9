/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineBase;

public class YFS_Shipment_Line extends YFS_Shipment_LineBase {
    public static java.lang.String getTableCode() { return null; } //gen
    public boolean isParentLine() { return false; } //gen
    public void update() { } //gen?
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public void setAttribute(java.lang.String p0, java.lang.Double p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getItemOverride(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Item p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public java.lang.String getRetrievalItemClassificationCode(int p0) { return null; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public boolean isShipmentLoaded() { return false; } //gen
    public boolean isNewRecord() { return false; } //gen
    public void internStrings() { } //gen?
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public void setRetrievalItemClassificationCode(java.lang.String p0, int p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line newInstance(java.lang.Object p0) { return null; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line newInstance() { return null; } //gen
}
