/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_BarCode_Translation;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_BarCode_TranslationDBHome extends YFCEntityDBHome<YFS_BarCode_Translation> {
    private static final YFS_BarCode_TranslationDBHome instance = new YFS_BarCode_TranslationDBHome();

    protected YFS_BarCode_TranslationDBHome() {
        super(YFS_BarCode_Translation.class, "YFS_BARCODE_TRANSLATION");
    }

    public static YFS_BarCode_TranslationDBHome getInstance() {
        return instance;
    }
}
