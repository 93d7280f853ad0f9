/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPInspectOrderStruct {
    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Ship_Node getReceivingNode() { return null; } //gen
}
