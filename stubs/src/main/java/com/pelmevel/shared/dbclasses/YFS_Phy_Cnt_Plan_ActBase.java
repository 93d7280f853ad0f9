/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_Plan_ActBase extends YFCEntity {
    public double getPhysical_Count_Category_Duration() { return getDoubleValue("PHYSICAL_COUNT_CATEGORY_DURATION"); }
    public java.lang.String getCategory_Duration_Uom() { return getValue("CATEGORY_DURATION_UOM", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act.class, null); }
    public java.lang.String getCategory() { return getValue("CATEGORY", java.lang.String.class); }
    public void setPhy_Cnt_Plan_Key(java.lang.String value) { setValue("PHY_CNT_PLAN_KEY", value); }
    public void setCategory(java.lang.Object value) { setValue("CATEGORY", value); }
    public void setCategory_Duration_Uom(java.lang.Object value) { setValue("CATEGORY_DURATION_UOM", value); }
    public void setPhysical_Count_Category_Duration(java.lang.Object value) { setValue("PHYSICAL_COUNT_CATEGORY_DURATION", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Phy_Cnt_Plan_ActBase.class); }
    public com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Phy_Cnt_Plan_ActBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Phy_Cnt_Plan_ActBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Phy_Cnt_Plan_ActBase.class); }
}
