/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPInventoryUpdateStruct {
    private com.pelmevel.yfc.dom.YFCElement receiptElement;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader;
    private java.util.Map receiptMap;
    private java.util.List receiptLineList;

    public com.pelmevel.yfc.dom.YFCElement getReceiptElement() { return receiptElement; }
    public void setReceiptElement(com.pelmevel.yfc.dom.YFCElement receiptElement) { this.receiptElement = receiptElement; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return receiptHeader; }
    public void setReceiptHeader(com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader) { this.receiptHeader = receiptHeader; }
    public java.util.Map getReceiptMap() { return receiptMap; }
    public void setReceiptMap(java.util.Map receiptMap) { this.receiptMap = receiptMap; }
    public java.util.List getReceiptLineList() { return receiptLineList; }
    public void setReceiptLineList(java.util.List receiptLineList) { this.receiptLineList = receiptLineList; }
}
