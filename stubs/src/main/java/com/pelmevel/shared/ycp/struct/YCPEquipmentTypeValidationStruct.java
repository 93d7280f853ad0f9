/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPEquipmentTypeValidationStruct {
    private com.pelmevel.yfc.dom.YFCElement root;

    public com.pelmevel.yfc.dom.YFCElement getRoot() { return root; }
    public void setRoot(com.pelmevel.yfc.dom.YFCElement root) { this.root = root; }
}
