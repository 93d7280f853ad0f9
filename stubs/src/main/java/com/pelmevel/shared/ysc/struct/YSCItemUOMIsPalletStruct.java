/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCItemUOMIsPalletStruct {
    public com.pelmevel.shared.dbi.YFS_Item_UOM getItemUOM() { return null; } //gen
    public void setPallet(boolean p0) { } //gen?
}
