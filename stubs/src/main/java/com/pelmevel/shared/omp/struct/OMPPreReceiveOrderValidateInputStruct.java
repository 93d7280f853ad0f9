/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPPreReceiveOrderValidateInputStruct {
    private com.pelmevel.yfc.dom.YFCDocument inDoc;
    private com.pelmevel.shared.omp.struct.LPNStruct inputLPNStruct;

    public com.pelmevel.yfc.dom.YFCDocument getInDoc() { return inDoc; }
    public void setInDoc(com.pelmevel.yfc.dom.YFCDocument inDoc) { this.inDoc = inDoc; }
    public com.pelmevel.shared.omp.struct.LPNStruct getInputLPNStruct() { return inputLPNStruct; }
    public void setInputLPNStruct(com.pelmevel.shared.omp.struct.LPNStruct inputLPNStruct) { this.inputLPNStruct = inputLPNStruct; }
}
