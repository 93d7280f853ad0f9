/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ItemBase;

public class YFS_Item extends YFS_ItemBase {
    /** TAG_CONTROL_FLAG Y: every inventory of the item carries a tag. */
    public boolean isItemAlwaysTagControlled() { return "Y".equals(trim(getTag_Control_Flag())); }
    /** As isSerialCaptureRequired; for a transfer (p3) not at a node that keeps no serials on transfers (SERIAL_TRACKED_ON_TRANSFER N). */
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.Object p2, boolean p3) {
        YFS_Ship_Node node = node(p1);
        if (p3 && node != null && "N".equals(trim(node.getSerial_Tracked_On_Transfer()))) {
            return false;
        }
        return isSerialCaptureRequired(p0, p1, p2);
    }
    /** The largest quantity of the item's units of measure of that LPN type (or UOM), 0 when it has none. */
    public double getLargestPackageForLPN_Type(java.lang.String p0) {
        double max = 0;
        java.util.List uoms = p0 == null ? null : getItem_UOMList();
        for (Object o : uoms == null ? java.util.List.of() : uoms) {
            YFS_Item_UOM u = (YFS_Item_UOM) o;
            if (p0.equals(trim(u.getLPN_Type())) || p0.equals(trim(u.getUom()))) {
                max = Math.max(max, u.getQuantity());
            }
        }
        return max;
    }
    /**
     * Tags are captured (at any step p0) when the node keeps tags with its inventory
     * (TAG_TRACKED_IN_INVENTORY Y; any node when none is given) and the item, or the buyer's (p2)
     * item, is tag controlled (TAG_CONTROL_FLAG Y or S).
     */
    public boolean isTagCaptureRequired(int p0, java.lang.Object p1, java.lang.Object p2) {
        YFS_Ship_Node node = node(p1);
        if (node != null && !node.isTagCaptureRequired(p0)) {
            return false;
        }
        if (isItemAlwaysTagControlled() || isItemSometimesTagControlled()) {
            return true;
        }
        YFS_Item buyer = getBuyerItem(p2);
        return buyer != null && (buyer.isItemAlwaysTagControlled() || buyer.isItemSometimesTagControlled());
    }
    /** The buyer organization's item of the same id and unit of measure, or null. */
    public com.pelmevel.shared.dbi.YFS_Item getBuyerItem(java.lang.Object p0) {
        if (p0 == null || String.valueOf(p0).trim().isEmpty() || getDBContext() == null || String.valueOf(p0).equals(getOrganization_Code())) {
            return null;
        }
        return com.pelmevel.shared.ycm.YCMFactory.getInstance().getItemFactory().getItemDetails(getDBContext(), String.valueOf(p0), getItem_Id(), null, getUom());
    }
    /** TAG_CONTROL_FLAG S: some inventory of the item carries a tag. */
    public boolean isItemSometimesTagControlled() { return "S".equals(trim(getTag_Control_Flag())); }
    /**
     * Serials are captured (for any operation p0) when the item is serial tracked
     * (IS_SERIAL_TRACKED Y) and the node tracks serials (SERIAL_TRACKING Y; any node when none is given).
     */
    public boolean isSerialCaptureRequired(java.lang.String p0, java.lang.Object p1, java.lang.Object p2) {
        YFS_Ship_Node node = node(p1);
        return "Y".equals(trim(getIs_Serial_Tracked())) && (node == null || node.isSerialCaptureRequired(p0));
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
