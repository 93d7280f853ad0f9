/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPProductivityValidateAfterReadXMLStruct {
    private com.pelmevel.shared.dbi.YFS_Productivity prodcutivity;

    public com.pelmevel.shared.dbi.YFS_Productivity getProdcutivity() { return prodcutivity; }
    public void setProdcutivity(com.pelmevel.shared.dbi.YFS_Productivity prodcutivity) { this.prodcutivity = prodcutivity; }
}
