/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_BarCode_TranslationBase extends YFCEntity {
    public java.lang.String getBarCode_Translation_Source() { return getValue("BARCODE_TRANSLATION_SOURCE", java.lang.String.class); } //gen
}
