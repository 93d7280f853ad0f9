/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCBeforeCreateBatchStruct {
    private com.pelmevel.yfc.dom.YFCElement rootElement;
    private com.pelmevel.shared.dbi.YFS_Batch uEBatch;

    public com.pelmevel.yfc.dom.YFCElement getRootElement() { return rootElement; }
    public void setRootElement(com.pelmevel.yfc.dom.YFCElement rootElement) { this.rootElement = rootElement; }
    public com.pelmevel.shared.dbi.YFS_Batch getUEBatch() { return uEBatch; }
    public void setUEBatch(com.pelmevel.shared.dbi.YFS_Batch uEBatch) { this.uEBatch = uEBatch; }
}
