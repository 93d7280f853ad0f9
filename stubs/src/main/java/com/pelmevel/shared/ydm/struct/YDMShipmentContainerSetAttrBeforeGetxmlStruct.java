/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerSetAttrBeforeGetxmlStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.yfc.dom.YFCElement retval;
    private com.pelmevel.yfc.dom.YFCElement template;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.yfc.dom.YFCElement getRetval() { return retval; }
    public void setRetval(com.pelmevel.yfc.dom.YFCElement retval) { this.retval = retval; }
    public com.pelmevel.yfc.dom.YFCElement getTemplate() { return template; }
    public void setTemplate(com.pelmevel.yfc.dom.YFCElement template) { this.template = template; }
}
