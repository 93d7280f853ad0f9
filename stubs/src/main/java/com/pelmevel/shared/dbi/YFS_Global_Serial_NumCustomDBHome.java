/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

/** Serial number look-ups of the host. */
public class YFS_Global_Serial_NumCustomDBHome {
    public static final YFS_Global_Serial_NumCustomDBHome instance = new YFS_Global_Serial_NumCustomDBHome();

    /** The serial record of that serial number for the inventory item (item, unit, organization, product class). */
    public YFS_Global_Serial_Num getSerialRecordForInventoryItemAndSerial(YFSContext ctx, String serialNo, String itemId,
                                                                          String uom, String organizationCode, String productClass) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("YFS_GLOBAL_SERIAL_NUM.SERIAL_NO", "=", serialNo);
        b.appendAND().append("YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY IN (SELECT INVENTORY_ITEM_KEY FROM YFS_INVENTORY_ITEM WHERE ");
        b.appendString("ITEM_ID", "=", itemId);
        if (uom != null && !uom.trim().isEmpty()) {
            b.appendAND().appendString("UOM", "=", uom);
        }
        if (organizationCode != null && !organizationCode.trim().isEmpty()) {
            b.appendAND().appendString("ORGANIZATION_CODE", "=", organizationCode);
        }
        if (productClass != null && !productClass.trim().isEmpty()) {
            b.appendAND().appendString("PRODUCT_CLASS", "=", productClass);
        }
        b.append(")");
        return YFS_Global_Serial_NumDBHome.getInstance().selectWithWhere(ctx, b);
    }
}
