/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pack_Stgy_Ship_ModeBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode.class, null); }
    public void setPack_Strategy_Key(java.lang.Object value) { setValue("PACK_STRATEGY_KEY", value); }
    public void setCarrier_Type(java.lang.String value) { setValue("CARRIER_TYPE", value); }
    public void setGen_Cntr_Info(java.lang.String value) { setValue("GEN_CNTR_INFO", value); }
    public void setSCM_Label_Reqd(java.lang.String value) { setValue("SCM_LABEL_REQD", value); }
    public void setSCM_Label_Level(java.lang.Object value) { setValue("SCM_LABEL_LEVEL", value); }
    public java.lang.String getSCM_Label_Level() { return getValue("SCM_LABEL_LEVEL", java.lang.String.class); }
    public java.lang.String getSCM_Label_Reqd() { return getValue("SCM_LABEL_REQD", java.lang.String.class); }
    public java.lang.String getCarrier_Type() { return getValue("CARRIER_TYPE", java.lang.String.class); }
    public java.lang.String getSCM_Generated_At() { return getValue("SCM_GENERATED_AT", java.lang.String.class); }
    public java.lang.String getGen_Cntr_Info() { return getValue("GEN_CNTR_INFO", java.lang.String.class); }
    public java.util.List getPackStgyShipModeAttrList() { return getValue("PACKSTGYSHIPMODEATTRLIST", java.util.List.class); }
    public java.lang.String getPack_Stgy_Ship_Mode_Key() { return getValue("PACK_STGY_SHIP_MODE_KEY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pack_Stgy_Ship_ModeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pack_Stgy_Ship_ModeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pack_Stgy_Ship_ModeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pack_Stgy_Ship_ModeBase.class); }
    public java.lang.String getPack_Strategy_Key() { return getValue("PACK_STRATEGY_KEY", java.lang.String.class); }
}
