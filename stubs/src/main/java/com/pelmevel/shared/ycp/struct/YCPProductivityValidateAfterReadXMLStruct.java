/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPProductivityValidateAfterReadXMLStruct {
    public com.pelmevel.shared.dbi.YFS_Productivity getProdcutivity() { return null; } //gen
}
