/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMContainerLocationStruct {
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public void setCanProceed(boolean p0) { } //gen?
    public void setActivityGroupId(java.lang.String p0) { } //gen?
    public void setEnterpriseCode(java.lang.String p0) { } //gen?
    public void setLocationId(java.lang.String p0) { } //gen?
    public void setSourceElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public java.lang.Object getLocationId() { return null; } //gen?
    public void setSourceScm(java.lang.String p0) { } //gen?
    public void setDestinationScm(java.lang.String p0) { } //gen?
}
