/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPGenericTemplateStruct {
    private com.pelmevel.yfc.dom.YFCElement templateElement;

    public com.pelmevel.yfc.dom.YFCElement getTemplateElement() { return templateElement; }
    public void setTemplateElement(com.pelmevel.yfc.dom.YFCElement templateElement) { this.templateElement = templateElement; }
}
