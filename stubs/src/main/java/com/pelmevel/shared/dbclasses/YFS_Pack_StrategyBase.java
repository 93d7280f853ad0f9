/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pack_StrategyBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Pack_Strategy newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Strategy.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Strategy newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Strategy.class, null); }
    public void setPackStgyShipModeList(java.util.List value) { setValue("PACKSTGYSHIPMODELIST", value); }
    /** Adds the do-not-mix rule to the strategy's rules (written with the strategy). */
    public void addPackStrategyDoNotMix(com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix doNotMix) { getPackStrategyDoNotMixList().add(doNotMix); }
    public void setRead_Uom_From_Buyer(java.lang.Object value) { setValue("READ_UOM_FROM_BUYER", value); }
    public void setRead_Uom_From_Buyer(java.lang.String value) { setValue("READ_UOM_FROM_BUYER", value); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getPack_Strategy_Key() { return getValue("PACK_STRATEGY_KEY", java.lang.String.class); }
    public java.util.List getPackStgyShipModeList() { return getValue("PACKSTGYSHIPMODELIST", java.util.List.class); }
    public java.util.List getCntrItemAttrList() { return getValue("CNTRITEMATTRLIST", java.util.List.class); }
    public java.lang.String getRead_Uom_From_Buyer() { return getValue("READ_UOM_FROM_BUYER", java.lang.String.class); }
    public double getOverpack_Case_Volume() { return getDoubleValue("OVERPACK_CASE_VOLUME"); }
    public java.lang.String getOverpack_Case_Volume_Uom() { return getValue("OVERPACK_CASE_VOLUME_UOM", java.lang.String.class); }
    public java.util.List getPackStrategyAttrList() { return getValue("PACKSTRATEGYATTRLIST", java.util.List.class); }
    public java.util.List getPackStrategyDoNotMixList() { return getValue("PACKSTRATEGYDONOTMIXLIST", java.util.List.class); }
    public double getMax_Sku_Qty_In_Cntr() { return getDoubleValue("MAX_SKU_QTY_IN_CNTR"); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pack_StrategyBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pack_Strategy readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pack_Strategy) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pack_StrategyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pack_StrategyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pack_StrategyBase.class); }
}
