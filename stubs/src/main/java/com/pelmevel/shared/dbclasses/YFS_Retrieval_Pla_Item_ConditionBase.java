/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Retrieval_Pla_Item_ConditionBase extends YFCEntity {
    public void sortPLARules(java.util.List p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Retrieval_Strategy getRetrievalStrategy() { return getValue("RETRIEVALSTRATEGY", com.pelmevel.shared.dbi.YFS_Retrieval_Strategy.class); }
    public com.pelmevel.shared.ycp.YFSContext getContext() { return getValue("CONTEXT", com.pelmevel.shared.ycp.YFSContext.class); } //gen
    public java.util.List getPlaUomConditionList() { return getValue("PLAUOMCONDITIONLIST", java.util.List.class); } //gen
}
