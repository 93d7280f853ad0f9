/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPGenericInputStruct {
    private com.pelmevel.yfc.dom.YFCElement inputElement;
    private boolean error;

    public com.pelmevel.yfc.dom.YFCElement getInputElement() { return inputElement; }
    public void setInputElement(com.pelmevel.yfc.dom.YFCElement inputElement) { this.inputElement = inputElement; }
    public boolean isError() { return error; }
    public void setError(boolean error) { this.error = error; }
}
