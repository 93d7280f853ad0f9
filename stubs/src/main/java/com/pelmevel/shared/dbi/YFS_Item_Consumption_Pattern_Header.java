/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Consumption_Pattern_HeaderBase;

public class YFS_Item_Consumption_Pattern_Header extends YFS_Item_Consumption_Pattern_HeaderBase {
}
