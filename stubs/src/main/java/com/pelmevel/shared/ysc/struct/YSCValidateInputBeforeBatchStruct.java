/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCValidateInputBeforeBatchStruct {
    public com.pelmevel.yfc.dom.YFCElement getRootElement() { return null; } //gen
}
