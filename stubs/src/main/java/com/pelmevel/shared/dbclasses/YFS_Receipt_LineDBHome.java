/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Receipt_LineDBHome extends YFCEntityDBHome<YFS_Receipt_Line> {
    private static final YFS_Receipt_LineDBHome instance = new YFS_Receipt_LineDBHome();

    protected YFS_Receipt_LineDBHome() {
        super(YFS_Receipt_Line.class, "YFS_RECEIPT_LINE");
    }

    public static YFS_Receipt_LineDBHome getInstance() {
        return instance;
    }
}
