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
        assertEquals("YCM0076", refused("com.pelmevel.ycm.ep.beforeDeleteCategory", "<Context Entity='YFS_Category' Key='EPM_CAT1'/>"));
        ep("com.pelmevel.ycm.ep.beforeDeleteCategory", "<Context Entity='YFS_Category' Key='EPM_CAT2'/>");
    }

    @Test
    void beforeDeleteItemRefusesAnItemWithInventory() throws Exception {
        String s = "<Context Class='com.pelmevel.shared.ycm.struct.YCMItemStruct'><Set Name='Item' Key='%s'/></Context>";
        assertEquals("INV80_041", refused("com.pelmevel.ycm.ep.beforeDeleteItem", String.format(s, "EPM_IT1")));
        ep("com.pelmevel.ycm.ep.beforeDeleteItem", String.format(s, "EPM_IT3"));
    }
}
