/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Classification_PurposeDBHome extends YFCEntityDBHome<YFS_Classification_Purpose> {
    private static final YFS_Classification_PurposeDBHome instance = new YFS_Classification_PurposeDBHome();

    protected YFS_Classification_PurposeDBHome() {
        super(YFS_Classification_Purpose.class, "YFS_CLASSIFICATION_PURPOSE");
    }

    public static YFS_Classification_PurposeDBHome getInstance() {
        return instance;
    }
}
