/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Putaway_Strategy_DetailBase extends YFCEntity {
    public com.pelmevel.shared.dbclasses.Putaway_Strategy getPutaway_Strategy() { return getValue("PUTAWAY_STRATEGY", com.pelmevel.shared.dbclasses.Putaway_Strategy.class); } //gen
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public void setIs_Ad_Hoc_Move(java.lang.String p0) { setValue("IS_AD_HOC_MOVE", p0); } //gen?
    public void update() { } //gen?
    public void insertNoKeyGen() { } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
    public java.lang.Object getPutaway_Strategy_Detail_Key() { return getValue("PUTAWAY_STRATEGY_DETAIL_KEY", java.lang.Object.class); } //gen?
}
