/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Receipt_HeaderBase extends YFCEntity {
    /** The receipt's keys under the names that configuration and event lookups use. */
    public java.util.Map getReceiptKeyDataMap() {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("ReceiptHeaderKey", getReceipt_Header_Key());
        m.put("ReceiptNo", getReceipt_No());
        m.put("EnterpriseCode", getEnterprise_Code());
        m.put("ReceivingNode", getReceivingNode_Key());
        m.put("DocumentType", getDocument_Type());
        return m;
    }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public java.util.List getLPN_HdrList() { return getValue("LPN_HDRLIST", java.util.List.class); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getReceivingNode_Key() { return getValue("RECEIVINGNODE_KEY", java.lang.String.class); }
    public java.lang.String getReceiving_Dock() { return getValue("RECEIVING_DOCK", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getReceivingNode() { return getValue("RECEIVINGNODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public java.lang.String getReceiptLineList() { return getValue("RECEIPTLINELIST", java.lang.String.class); }
    public java.lang.String getReceipt_No() { return getValue("RECEIPT_NO", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public void setReceipt_Header_Key(java.lang.String value) { setValue("RECEIPT_HEADER_KEY", value); }
    public void setReceipt_No(java.lang.String value) { setValue("RECEIPT_NO", value); }
    public void setReceipt_Date(com.pelmevel.yfc.date.YDate value) { setValue("RECEIPT_DATE", value); }
    public com.pelmevel.yfc.date.YTimestamp getReceipt_Date() { return getValue("RECEIPT_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public static com.pelmevel.shared.dbi.YFS_Receipt_Header newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receipt_Header.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Receipt_Header newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Receipt_Header.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Receipt_HeaderBase.class); }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Receipt_Header) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Receipt_HeaderBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Receipt_HeaderBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Receipt_HeaderBase.class); }
}
