/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm.struct;

public class YCMItemStruct {
    public com.pelmevel.shared.dbi.YFS_Item getItem() { return null; } //gen
}
