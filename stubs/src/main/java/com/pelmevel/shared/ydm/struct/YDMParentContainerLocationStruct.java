/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMParentContainerLocationStruct {
    public java.lang.Object getContainer() { return null; } //gen?
    public java.lang.Object getParentContainer() { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public void setLocation(java.lang.String p0) { } //gen?
}
