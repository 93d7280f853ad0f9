/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_BarCode_TranslationBase extends YFCEntity {
    public java.lang.String getBarCode_Translation_Source() { return getValue("BARCODE_TRANSLATION_SOURCE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_BarCode_Translation newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_BarCode_Translation.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_BarCode_Translation newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_BarCode_Translation.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_BarCode_TranslationBase.class); }
    public com.pelmevel.shared.dbi.YFS_BarCode_Translation readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_BarCode_Translation) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_BarCode_TranslationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_BarCode_TranslationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_BarCode_TranslationBase.class); }
    public java.lang.String getBarCode_Type() { return getValue("BARCODE_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public int getSequence_No() { Object v = getValue("SEQUENCE_NO", java.lang.Integer.class); return v == null ? 0 : ((Number) v).intValue(); }
}
