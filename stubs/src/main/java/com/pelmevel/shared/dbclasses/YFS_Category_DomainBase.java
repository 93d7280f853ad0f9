/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Category_DomainBase extends YFCEntity {
    public java.lang.String getCategory_Domain_Key() { return getValue("CATEGORY_DOMAIN_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Category_Domain newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Category_Domain.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Category_Domain newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Category_Domain.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Category_DomainBase.class); }
    public com.pelmevel.shared.dbi.YFS_Category_Domain readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Category_Domain) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Category_DomainBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Category_DomainBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Category_DomainBase.class); }
}
