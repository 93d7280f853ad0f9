/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Putaway_StrategyBase extends YFCEntity {
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
    public java.lang.String getPutaway_Strategy_Key() { return getValue("PUTAWAY_STRATEGY_KEY", java.lang.String.class); } //gen
    public static java.lang.String getTableCode() { return null; } //gen
}
