/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Putaway_StrategyBase extends YFCEntity {
    public java.lang.String getPutaway_Strategy_Key() { return getValue("PUTAWAY_STRATEGY_KEY", java.lang.String.class); } //gen
    public static java.lang.String getTableCode() { return tableOf(YFS_Putaway_StrategyBase.class); }
}
