/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_WMS_Item_AttributesDBHome extends YFCEntityDBHome<YFS_WMS_Item_Attributes> {
    private static final YFS_WMS_Item_AttributesDBHome instance = new YFS_WMS_Item_AttributesDBHome();

    protected YFS_WMS_Item_AttributesDBHome() {
        super(YFS_WMS_Item_Attributes.class, "YFS_WMS_ITEM_ATTRIBUTES");
    }

    public static YFS_WMS_Item_AttributesDBHome getInstance() {
        return instance;
    }
}
