/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCItemUOMIsPalletStruct {
    private com.pelmevel.shared.dbi.YFS_Item_UOM itemUOM;
    private boolean pallet;

    public com.pelmevel.shared.dbi.YFS_Item_UOM getItemUOM() { return itemUOM; }
    public void setItemUOM(com.pelmevel.shared.dbi.YFS_Item_UOM itemUOM) { this.itemUOM = itemUOM; }
    public boolean isPallet() { return pallet; }
    public void setPallet(boolean pallet) { this.pallet = pallet; }
}
