/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Sort_StrategyBase extends YFCEntity {
    public java.lang.String getSort_By_Carrier() { return getValue("SORT_BY_CARRIER", java.lang.String.class); }
    public java.lang.String getSort_By_Shipment() { return getValue("SORT_BY_SHIPMENT", java.lang.String.class); }
    public java.lang.String getCarrier_Sort_Equip_Id() { return getValue("CARRIER_SORT_EQUIP_ID", java.lang.String.class); }
    public java.lang.String getCarrier_Sort_Equip_Type() { return getValue("CARRIER_SORT_EQUIP_TYPE", java.lang.String.class); }
    public java.lang.String getShipment_Sort_Equip_Id() { return getValue("SHIPMENT_SORT_EQUIP_ID", java.lang.String.class); }
    public java.lang.String getShipment_Sort_Equip_Type() { return getValue("SHIPMENT_SORT_EQUIP_TYPE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getSort_Strategy_Key() { return getValue("SORT_STRATEGY_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Sort_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Sort_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Sort_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Sort_Strategy.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Sort_StrategyBase.class); }
    public com.pelmevel.shared.dbi.YFS_Sort_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Sort_Strategy) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Sort_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Sort_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Sort_StrategyBase.class); }
}
