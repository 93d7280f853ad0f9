/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Classification_PurposeBase extends YFCEntity {
    public java.lang.String getAttribute_Name() { return getValue("ATTRIBUTE_NAME", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Classification_Purpose newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Classification_Purpose.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Classification_Purpose newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Classification_Purpose.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Classification_PurposeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Classification_Purpose readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Classification_Purpose) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Classification_PurposeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Classification_PurposeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Classification_PurposeBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getClassification_Purpose_Code() { return getValue("CLASSIFICATION_PURPOSE_CODE", java.lang.String.class); }
    public java.lang.String getCategory_Domain_Key() { return getValue("CATEGORY_DOMAIN_KEY", java.lang.String.class); }
    public java.lang.String getCategory_Domain() { return getValue("CATEGORY_DOMAIN", java.lang.String.class); }
}
