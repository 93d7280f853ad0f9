/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineBase;

public class YFS_Shipment_Line extends YFS_Shipment_LineBase {
    public boolean isParentLine() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getItemOverride(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Item p1) { return null; } //gen
    public java.lang.String getRetrievalItemClassificationCode(int p0) { return null; } //gen
    public boolean isShipmentLoaded() { return false; } //gen
    public void internStrings() { } //gen?
    public void setRetrievalItemClassificationCode(java.lang.String p0, int p1) { } //gen?
}
