/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ItemBase;

public class YFS_Item extends YFS_ItemBase {
    /** TAG_CONTROL_FLAG Y: every inventory of the item carries a tag. */
    public boolean isItemAlwaysTagControlled() { return "Y".equals(trim(getTag_Control_Flag())); }
    /** As isSerialCaptureRequired; for a transfer not at a node that keeps no serials on transfers (SERIAL_TRACKED_ON_TRANSFER N). */
    public boolean isSerialCaptureRequired(java.lang.String operation, java.lang.Object shipNode, java.lang.Object buyerOrganization, boolean transfer) {
        YFS_Ship_Node node = node(shipNode);
        if (transfer && node != null && "N".equals(trim(node.getSerial_Tracked_On_Transfer()))) {
            return false;
        }
        return isSerialCaptureRequired(operation, shipNode, buyerOrganization);
    }
    /** The largest quantity of the item's units of measure of that LPN type (or UOM), 0 when it has none. */
    public double getLargestPackageForLPN_Type(java.lang.String lpnType) {
        double max = 0;
        java.util.List uoms = lpnType == null ? null : getItem_UOMList();
        for (Object o : uoms == null ? java.util.List.of() : uoms) {
            YFS_Item_UOM u = (YFS_Item_UOM) o;
            if (lpnType.equals(trim(u.getLPN_Type())) || lpnType.equals(trim(u.getUom()))) {
                max = Math.max(max, u.getQuantity());
            }
        }
        return max;
    }
    /**
     * Tags are captured (at any step) when the node keeps tags with its inventory
     * (TAG_TRACKED_IN_INVENTORY Y; any node when none is given) and the item, or the buyer's
     * item, is tag controlled (TAG_CONTROL_FLAG Y or S).
     */
    public boolean isTagCaptureRequired(int step, java.lang.Object shipNode, java.lang.Object buyerOrganization) {
        YFS_Ship_Node node = node(shipNode);
        if (node != null && !node.isTagCaptureRequired(step)) {
            return false;
        }
        if (isItemAlwaysTagControlled() || isItemSometimesTagControlled()) {
            return true;
        }
        YFS_Item buyer = getBuyerItem(buyerOrganization);
        return buyer != null && (buyer.isItemAlwaysTagControlled() || buyer.isItemSometimesTagControlled());
    }
    /** The buyer organization's item of the same id and unit of measure, or null. */
    public com.pelmevel.shared.dbi.YFS_Item getBuyerItem(java.lang.Object buyerOrganization) {
        if (buyerOrganization == null || String.valueOf(buyerOrganization).trim().isEmpty() || getDBContext() == null || String.valueOf(buyerOrganization).equals(getOrganization_Code())) {
            return null;
        }
        return com.pelmevel.shared.ycm.YCMFactory.getInstance().getItemFactory().getItemDetails(getDBContext(), String.valueOf(buyerOrganization), getItem_Id(), null, getUom());
    }
    /** TAG_CONTROL_FLAG S: some inventory of the item carries a tag. */
    public boolean isItemSometimesTagControlled() { return "S".equals(trim(getTag_Control_Flag())); }
    /**
     * Serials are captured (for any operation) when the item is serial tracked
     * (IS_SERIAL_TRACKED Y) and the node tracks serials (SERIAL_TRACKING Y; any node when none is given).
     */
    public boolean isSerialCaptureRequired(java.lang.String operation, java.lang.Object shipNode, java.lang.Object buyerOrganization) {
        YFS_Ship_Node node = node(shipNode);
        return "Y".equals(trim(getIs_Serial_Tracked())) && (node == null || node.isSerialCaptureRequired(operation));
    }

    /** The node given as a node or by its key; null when none is given. */
    private YFS_Ship_Node node(Object n) {
        if (n instanceof YFS_Ship_Node) {
            return (YFS_Ship_Node) n;
        }
        if (n == null || String.valueOf(n).trim().isEmpty() || getDBContext() == null) {
            return null;
        }
        return com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), String.valueOf(n));
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
