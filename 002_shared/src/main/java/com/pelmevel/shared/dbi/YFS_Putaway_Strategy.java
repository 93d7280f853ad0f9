/*
 * Abstract putaway strategy record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyBase;

public abstract class YFS_Putaway_Strategy extends YFS_Putaway_StrategyBase {

}
