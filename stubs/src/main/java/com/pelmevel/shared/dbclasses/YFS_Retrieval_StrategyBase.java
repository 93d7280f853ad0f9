/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Retrieval_StrategyBase extends YFCEntity {
    public java.util.List getRetrievalAttrList() { return getValue("RETRIEVALATTRLIST", java.util.List.class); } //gen
    public java.util.List getRetrievalPlaItemConditionList() { return getValue("RETRIEVALPLAITEMCONDITIONLIST", java.util.List.class); } //gen
}
