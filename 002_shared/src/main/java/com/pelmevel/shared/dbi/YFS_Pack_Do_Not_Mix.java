/*
 * Abstract pack do-not-mix record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pack_Do_Not_MixBase;

public abstract class YFS_Pack_Do_Not_Mix extends YFS_Pack_Do_Not_MixBase {

}
