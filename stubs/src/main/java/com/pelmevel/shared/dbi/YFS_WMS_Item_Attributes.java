/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_WMS_Item_AttributesBase;

public class YFS_WMS_Item_Attributes extends YFS_WMS_Item_AttributesBase {
    /** The item takes its packed dimensions in a container (IS_DEFORMABLE Y). */
    public boolean isDeformable() { return "Y".equals(getIs_Deformable()); }
    /** Units of the item stack, each adding STACKED_HEIGHT_INC (IS_STACKABLE Y). */
    public boolean isStackable() { return "Y".equals(getIs_Stackable()); }
    /** The item's height limits how it fits into a container (IS_CONSTRAINED_BY_HEIGHT Y). */
    public boolean isConstrainedByHeight() { return "Y".equals(getIs_Constrained_By_Height()); }
    /** The item's dimensions are not tracked in containers (DONT_TRACK_DIMENSIONS_IN_CNTR Y). */
    public boolean dontTrackDimensionsInContainer() { return "Y".equals(getDont_Track_Dimensions_In_Cntr()); }
}
