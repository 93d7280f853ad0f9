/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Document_ParamsBase extends YFCEntity {
    /** The host names the rows DocumentType. */
    static final String[] XML_NAMES = {"YFS_DOCUMENT_PARAMS=DocumentType"};
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Document_Params newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Document_Params.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Document_Params newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Document_Params.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Document_ParamsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Document_Params readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Document_Params) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Document_ParamsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Document_ParamsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Document_ParamsBase.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
}
