/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Putaway_Strategy_DetailBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Putaway_Strategy getPutaway_Strategy() { return getValue("PUTAWAY_STRATEGY", com.pelmevel.shared.dbi.YFS_Putaway_Strategy.class); }
    public java.lang.String getPutaway_Strategy_Key() { return getValue("PUTAWAY_STRATEGY_KEY", java.lang.String.class); }
    public java.lang.String getSource_Zone_Id() { return getValue("SOURCE_ZONE_ID", java.lang.String.class); }
    public java.lang.String getTarget_Zone_Id() { return getValue("TARGET_ZONE_ID", java.lang.String.class); }
    public java.lang.String getSource_LPN_Type() { return getValue("SOURCE_LPN_TYPE", java.lang.String.class); }
    public java.lang.String getIs_Ad_Hoc_Move() { return getValue("IS_AD_HOC_MOVE", java.lang.String.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public void setIs_Ad_Hoc_Move(java.lang.String value) { setValue("IS_AD_HOC_MOVE", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Putaway_Strategy_DetailBase.class); }
    public java.lang.String getPutaway_Strategy_Detail_Key() { return getValue("PUTAWAY_STRATEGY_DETAIL_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail.class, null); }
    public com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Putaway_Strategy_DetailBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Putaway_Strategy_DetailBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Putaway_Strategy_DetailBase.class); }
}
