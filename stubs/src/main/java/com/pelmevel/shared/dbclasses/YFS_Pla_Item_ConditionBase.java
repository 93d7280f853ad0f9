/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Item_ConditionBase extends YFCEntity {
    public java.util.List getPlaUomConditionList() { return getValue("PLAUOMCONDITIONLIST", java.util.List.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public int getSeq_No() { return (int) getDoubleValue("SEQ_NO"); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Item_Condition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Item_Condition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Item_Condition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Item_Condition.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Item_ConditionBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Item_Condition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Item_Condition) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Item_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Item_ConditionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Item_ConditionBase.class); }
    public java.lang.String getPick_Strategy_Key() { return getValue("PICK_STRATEGY_KEY", java.lang.String.class); }
    public java.lang.String getRetrieval_Strategy_Key() { return getValue("RETRIEVAL_STRATEGY_KEY", java.lang.String.class); }
}
