/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_BarCode_TranslationBase;

public class YFS_BarCode_Translation extends YFS_BarCode_TranslationBase {
}
