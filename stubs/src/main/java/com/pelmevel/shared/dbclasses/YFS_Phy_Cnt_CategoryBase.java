/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_CategoryBase extends YFCEntity {
    public java.lang.String getPC_Category_Name() { return getValue("PC_CATEGORY_NAME", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Phy_Cnt_CategoryBase.class); }
    public com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Phy_Cnt_CategoryBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Phy_Cnt_CategoryBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Phy_Cnt_CategoryBase.class); }
}
