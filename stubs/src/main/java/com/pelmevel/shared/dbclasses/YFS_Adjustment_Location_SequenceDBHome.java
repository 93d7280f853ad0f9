/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Adjustment_Location_SequenceDBHome extends YFCEntityDBHome<YFS_Adjustment_Location_Sequence> {
    private static final YFS_Adjustment_Location_SequenceDBHome instance = new YFS_Adjustment_Location_SequenceDBHome();

    protected YFS_Adjustment_Location_SequenceDBHome() {
        super(YFS_Adjustment_Location_Sequence.class, "YFS_ADJUSTMENT_LOCATION_SEQUENCE");
    }

    public static YFS_Adjustment_Location_SequenceDBHome getInstance() {
        return instance;
    }
}
