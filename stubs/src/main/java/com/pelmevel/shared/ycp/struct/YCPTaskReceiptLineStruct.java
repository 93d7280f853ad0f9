/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskReceiptLineStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine;
    private com.pelmevel.shared.dbi.YFS_Task task;

    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return receiptLine; }
    public void setReceiptLine(com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine) { this.receiptLine = receiptLine; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
}
