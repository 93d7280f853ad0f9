/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskReceiptLineStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
}
