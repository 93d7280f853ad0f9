/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pick_StrategyBase extends YFCEntity {
    public java.util.List getPlaActivityDeterList() { return getValue("PLAACTIVITYDETERLIST", java.util.List.class); }
    public java.util.Collection getItemPickPlaItemConditionList() { return getValue("ITEMPICKPLAITEMCONDITIONLIST", java.util.Collection.class); }
    public java.util.Collection getOrderPickPlaItemConditionList() { return getValue("ORDERPICKPLAITEMCONDITIONLIST", java.util.Collection.class); }
    public java.util.Collection getBatchPickPlaItemConditionList() { return getValue("BATCHPICKPLAITEMCONDITIONLIST", java.util.Collection.class); }
    public static com.pelmevel.shared.dbi.YFS_Pick_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pick_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pick_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pick_Strategy.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pick_StrategyBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pick_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pick_Strategy) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pick_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pick_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pick_StrategyBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getPick_Strategy_Id() { return getValue("PICK_STRATEGY_ID", java.lang.String.class); }
    public java.lang.String getOwner_Shipment_Group_Key() { return getValue("OWNER_SHIPMENT_GROUP_KEY", java.lang.String.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
}
