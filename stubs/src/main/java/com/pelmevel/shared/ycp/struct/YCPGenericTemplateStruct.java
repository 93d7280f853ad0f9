/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPGenericTemplateStruct {
    public com.pelmevel.yfc.dom.YFCElement getTemplateElement() { return null; } //gen
}
