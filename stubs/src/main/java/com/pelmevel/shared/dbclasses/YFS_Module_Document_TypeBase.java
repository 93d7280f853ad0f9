/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Module_Document_TypeBase extends YFCEntity {
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Document_Params getDocumentParams() { return getValue("DOCUMENTPARAMS", com.pelmevel.shared.dbi.YFS_Document_Params.class); }
    public java.lang.String getModule_Code() { return getValue("MODULE_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Module_Document_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Module_Document_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Module_Document_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Module_Document_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Module_Document_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Module_Document_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Module_Document_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Module_Document_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Module_Document_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Module_Document_TypeBase.class); }
}
