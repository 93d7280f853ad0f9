/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Putaway_StrategyBase extends YFCEntity {
    public java.lang.String getPutaway_Strategy_Key() { return getValue("PUTAWAY_STRATEGY_KEY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Putaway_StrategyBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Putaway_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Putaway_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Putaway_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Putaway_Strategy.class, null); }
    public com.pelmevel.shared.dbi.YFS_Putaway_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Putaway_Strategy) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Putaway_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Putaway_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Putaway_StrategyBase.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
}
