/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_DispositionBase extends YFCEntity {
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    /** The disposition's return disposition: the product class set on the disposition (none when empty). */
    public com.pelmevel.shared.dbclasses.Return_Disposition getReturn_Disposition() { return new Return_Disposition(getProduct_Class()); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Node_DispositionBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Node_Disposition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Disposition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Node_Disposition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Disposition.class, null); }
    public com.pelmevel.shared.dbi.YFS_Node_Disposition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Node_Disposition) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Node_DispositionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Node_DispositionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Node_DispositionBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getDisposition_Code() { return getValue("DISPOSITION_CODE", java.lang.String.class); }
}
