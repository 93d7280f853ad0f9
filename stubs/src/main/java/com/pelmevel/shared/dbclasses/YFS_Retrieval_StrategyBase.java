/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Retrieval_StrategyBase extends YFCEntity {
    public java.util.List getRetrievalAttrList() { return getValue("RETRIEVALATTRLIST", java.util.List.class); }
    public java.util.List getRetrievalPlaItemConditionList() { return getValue("RETRIEVALPLAITEMCONDITIONLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Retrieval_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Retrieval_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Retrieval_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Retrieval_Strategy.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Retrieval_StrategyBase.class); }
    public com.pelmevel.shared.dbi.YFS_Retrieval_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Retrieval_Strategy) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Retrieval_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Retrieval_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Retrieval_StrategyBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getActivity_Group() { return getValue("ACTIVITY_GROUP", java.lang.String.class); }
}
