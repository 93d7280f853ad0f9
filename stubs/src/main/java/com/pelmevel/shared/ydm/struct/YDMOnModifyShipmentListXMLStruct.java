/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMOnModifyShipmentListXMLStruct {
    private com.pelmevel.yfc.dom.YFCElement inpDocElem;

    public com.pelmevel.yfc.dom.YFCElement getInpDocElem() { return inpDocElem; }
    public void setInpDocElem(com.pelmevel.yfc.dom.YFCElement inpDocElem) { this.inpDocElem = inpDocElem; }
}
