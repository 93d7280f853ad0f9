/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerBase;

public class YFS_Shipment_Container extends YFS_Shipment_ContainerBase {
    public static java.util.Set getXMLAttributeNames() { return null; } //gen
    public static java.util.Set getXMLExtendedAttributeNames() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Shipment_Container newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void update() { } //gen?
    public boolean isShipmentContainer() { return false; } //gen
    public boolean isLoadContainer() { return false; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public boolean isNewRecord() { return false; } //gen
    public void delete() { } //gen?
    public static java.lang.Object getTableCode() { return null; } //gen?
    public void setAttrForXMLName(java.lang.String p0, java.lang.Object p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public boolean isLPNLoaded() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getAttrForXMLName(java.lang.String p0) { return null; } //gen
    public boolean canAdd(com.pelmevel.shared.dbi.YFS_Shipment_Container p0, java.lang.String p1) { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Load getLoad(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public boolean isNoteListLoaded() { return false; } //gen
    public void addNote(com.pelmevel.shared.dbi.YFS_Notes p0) { } //gen?
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public void addContainerDetail(com.pelmevel.shared.dbi.YFS_Container_Details p0) { } //gen?
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
}
