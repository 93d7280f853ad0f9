/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPGenericOutputStruct {
    private com.pelmevel.yfc.dom.YFCElement outputElement;
    private com.pelmevel.yfc.dom.YFCElement massagedOutputElement;

    public com.pelmevel.yfc.dom.YFCElement getOutputElement() { return outputElement; }
    public void setOutputElement(com.pelmevel.yfc.dom.YFCElement outputElement) { this.outputElement = outputElement; }
    public com.pelmevel.yfc.dom.YFCElement getMassagedOutputElement() { return massagedOutputElement; }
    public void setMassagedOutputElement(com.pelmevel.yfc.dom.YFCElement massagedOutputElement) { this.massagedOutputElement = massagedOutputElement; }
}
