/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPEquipmentTypeValidationStruct {
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return null; } //gen
}
