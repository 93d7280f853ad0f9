/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_WMS_Item_AttributesBase;

public class YFS_WMS_Item_Attributes extends YFS_WMS_Item_AttributesBase {
    public boolean isDeformable() { return false; } //gen
    public boolean isStackable() { return false; } //gen
    public boolean isConstrainedByHeight() { return false; } //gen
    public boolean dontTrackDimensionsInContainer() { return false; } //gen
}
