/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCInputElementValidationStruct {
    private com.pelmevel.yfc.dom.YFCElement inpElem;

    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return inpElem; }
    public void setInpElem(com.pelmevel.yfc.dom.YFCElement inpElem) { this.inpElem = inpElem; }
}
