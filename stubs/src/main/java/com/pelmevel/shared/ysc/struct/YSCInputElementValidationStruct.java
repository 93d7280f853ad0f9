/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCInputElementValidationStruct {
    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return null; } //gen
}
