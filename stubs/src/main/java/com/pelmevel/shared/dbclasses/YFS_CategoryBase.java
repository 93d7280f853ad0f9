/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CategoryBase extends YFCEntity {
    public java.lang.String getCategory_Id() { return getValue("CATEGORY_ID", java.lang.String.class); }
    public java.util.Set getAllSubCategories() { return getValue("ALLSUBCATEGORIES", java.util.Set.class); }
    public java.util.Set getParentCategories() { return getValue("PARENTCATEGORIES", java.util.Set.class); }
    public static com.pelmevel.shared.dbi.YFS_Category newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Category.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Category newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Category.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_CategoryBase.class); }
    public com.pelmevel.shared.dbi.YFS_Category readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Category) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_CategoryBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_CategoryBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_CategoryBase.class); }
    public java.lang.String getCategory_Domain_Key() { return getValue("CATEGORY_DOMAIN_KEY", java.lang.String.class); }
    public java.lang.String getParent_Category_Key() { return getValue("PARENT_CATEGORY_KEY", java.lang.String.class); }
}
