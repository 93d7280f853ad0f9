/*
 * Abstract sort strategy record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sort_StrategyBase;

public abstract class YFS_Sort_Strategy extends YFS_Sort_StrategyBase {

}
