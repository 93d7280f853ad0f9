/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_WMS_Item_AttributesBase extends YFCEntity {
    public java.lang.Double getPacked_Length() { return getValue("PACKED_LENGTH", java.lang.Double.class); } //gen
    public java.lang.Double getPacked_Width() { return getValue("PACKED_WIDTH", java.lang.Double.class); } //gen
    public java.lang.Double getPacked_Height() { return getValue("PACKED_HEIGHT", java.lang.Double.class); } //gen
    public java.lang.Double getStacked_Height_Inc() { return getValue("STACKED_HEIGHT_INC", java.lang.Double.class); } //gen
}
