/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCMItemStruct {
    private com.pelmevel.shared.dbi.YFS_Item item;

    public com.pelmevel.shared.dbi.YFS_Item getItem() { return item; }
    public void setItem(com.pelmevel.shared.dbi.YFS_Item item) { this.item = item; }
}
