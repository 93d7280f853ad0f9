/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPUnreceiveOrderValidateInputStruct {
    public com.pelmevel.yfc.dom.YFCDocument getInDoc() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public void setInDoc(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { } //gen?
}
