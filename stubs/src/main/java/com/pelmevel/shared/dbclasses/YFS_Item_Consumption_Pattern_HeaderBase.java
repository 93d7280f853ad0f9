/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Consumption_Pattern_HeaderBase extends YFCEntity {
    public java.util.List getItem_Consumption_Pattern_DetailList() { return getValue("ITEM_CONSUMPTION_PATTERN_DETAILLIST", java.util.List.class); } //gen
}
