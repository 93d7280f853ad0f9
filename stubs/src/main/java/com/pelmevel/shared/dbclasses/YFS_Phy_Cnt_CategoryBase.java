/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_CategoryBase extends YFCEntity {
    public java.lang.String getPC_Category_Name() { return getValue("PC_CATEGORY_NAME", java.lang.String.class); } //gen
}
