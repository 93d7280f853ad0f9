/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Hold_TypeBase extends YFCEntity {
    public java.lang.String getHold_Type() { return getValue("HOLD_TYPE", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Hold_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Hold_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Hold_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Hold_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Hold_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Hold_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Hold_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Hold_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Hold_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Hold_TypeBase.class); }
    public java.lang.String getProcess_Type_Key() { return getValue("PROCESS_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getBase_Process_Type_Key() { return getValue("BASE_PROCESS_TYPE_KEY", java.lang.String.class); }
    /** The transaction that applies the hold to a record of its document type when it runs (void: none). */
    public java.lang.String getApply_Transaction_Id() { return getValue("APPLY_TRANSACTION_ID", java.lang.String.class); }
    /** The transaction that resolves the hold when it runs (void: none). */
    public java.lang.String getResolve_Transaction_Id() { return getValue("RESOLVE_TRANSACTION_ID", java.lang.String.class); }
}
