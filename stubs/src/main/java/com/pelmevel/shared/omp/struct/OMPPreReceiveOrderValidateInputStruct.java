/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPPreReceiveOrderValidateInputStruct {
    public com.pelmevel.yfc.dom.YFCDocument getInDoc() { return null; } //gen
    public void setInputLPNStruct(com.pelmevel.shared.omp.struct.LPNStruct p0) { } //gen?
}
