/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerBase;

public class YFS_Shipment_Container extends YFS_Shipment_ContainerBase {
    public boolean isShipmentContainer() { return false; } //gen
    public boolean isLoadContainer() { return false; } //gen
    public boolean isLPNLoaded() { return false; } //gen
    public boolean canAdd(com.pelmevel.shared.dbi.YFS_Shipment_Container p0, java.lang.String p1) { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Load getLoad(java.lang.Object p0) { return null; } //gen
    public boolean isNoteListLoaded() { return false; } //gen
    public void addNote(com.pelmevel.shared.dbi.YFS_Notes p0) { } //gen?
    public void addContainerDetail(com.pelmevel.shared.dbi.YFS_Container_Details p0) { } //gen?
}
