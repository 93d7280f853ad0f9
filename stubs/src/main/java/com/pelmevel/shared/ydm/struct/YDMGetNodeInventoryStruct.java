/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMGetNodeInventoryStruct {
    public java.lang.Object getInputDocument() { return null; } //gen?
    public void setOutputDocument(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
}
