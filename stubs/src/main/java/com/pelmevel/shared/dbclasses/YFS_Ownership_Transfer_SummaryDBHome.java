/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Ownership_Transfer_SummaryDBHome extends YFCEntityDBHome<YFS_Ownership_Transfer_Summary> {
    private static final YFS_Ownership_Transfer_SummaryDBHome instance = new YFS_Ownership_Transfer_SummaryDBHome();

    protected YFS_Ownership_Transfer_SummaryDBHome() {
        super(YFS_Ownership_Transfer_Summary.class, "YFS_OWNERSHIP_TRANSFER_SUMMARY");
    }

    public static YFS_Ownership_Transfer_SummaryDBHome getInstance() {
        return instance;
    }
}
