/*
 * Tests the ycm extension points that refuse deleting a category or item the warehouse still uses,
 * on the catalog-inventory data file. Each test expects a refusal code for one key and, where it
 * fires the same point again for another key, passes only if that firing throws nothing. The last
 * test adds location inventory rows with sql, and EPM_IT3, which the second test accepts, is then
 * refused.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Extension points of business/extensions/impl/ycm: catalog deletes that the warehouse still uses. */
class ExtensionPointYcmJobsTest extends ExtensionPointTestSupport {

    @BeforeEach
    void data() throws Exception {
        load("catalog-inventory");
    }

    @Test
    void beforeDeleteCategoryRefusesACategoryAStorageConstraintUses() throws Exception {
        // EPM_CAT1 is refused, while EPM_CAT2 must pass without exception; the second call has no
        // assertion of its own.
        assertEquals("YCM0076", refused("com.pelmevel.ycm.ep.beforeDeleteCategory", "<Context Entity='YFS_Category' Key='EPM_CAT1'/>"));
        ep("com.pelmevel.ycm.ep.beforeDeleteCategory", "<Context Entity='YFS_Category' Key='EPM_CAT2'/>");
    }

    @Test
    void beforeDeleteItemRefusesAnItemWithInventory() throws Exception {
        String s = "<Context Class='com.pelmevel.shared.ycm.struct.YCMItemStruct'><Set Name='Item' Key='%s'/></Context>";
        // EPM_IT1 is refused and EPM_IT3 is accepted with the file's data alone; the next test
        // changes the inventory so that EPM_IT3 is refused too.
        assertEquals("INV80_041", refused("com.pelmevel.ycm.ep.beforeDeleteItem", String.format(s, "EPM_IT1")));
        ep("com.pelmevel.ycm.ep.beforeDeleteItem", String.format(s, "EPM_IT3"));
    }

    @Test
    void beforeDeleteItemRefusesAnItemWithStockBesideAnEmptiedBin() throws Exception {
        // EPM_I3: one bin emptied, another holding 4
        sql("merge into YFS_INVENTORY_ITEM (INVENTORY_ITEM_KEY, ITEM_ID, ORGANIZATION_CODE, PRODUCT_CLASS, UOM) values ('EPM_II3','EPM_I3','EPM_ENT','GOOD','EACH');"
            + "merge into YFS_LOCATION_INVENTORY (LOCATION_INVENTORY_KEY, NODE_KEY, LOCATION_ID, INVENTORY_ITEM_KEY, QUANTITY, INVENTORY_STATUS) values ('EPM_LI3','EPM_N1','EPM_L3','EPM_II3',0,'GOOD');"
            + "merge into YFS_LOCATION_INVENTORY (LOCATION_INVENTORY_KEY, NODE_KEY, LOCATION_ID, INVENTORY_ITEM_KEY, QUANTITY, INVENTORY_STATUS) values ('EPM_LI4','EPM_N1','EPM_L4','EPM_II3',4,'GOOD')");
        // The bin with 0 must not let the item through while the other bin holds 4; the same
        // context was accepted before these rows existed.
        assertEquals("INV80_041", refused("com.pelmevel.ycm.ep.beforeDeleteItem",
            "<Context Class='com.pelmevel.shared.ycm.struct.YCMItemStruct'><Set Name='Item' Key='EPM_IT3'/></Context>"));
    }
}
