/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPSamplesToComputeSAMStruct {
    public java.util.HashMap getUserMap() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return null; } //gen
    public java.util.List getProdRefList() { return null; } //gen
    public java.util.HashMap getAisleSuffLocMap() { return null; } //gen
    public java.util.HashMap getLocMap() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return null; } //gen
    public void setProdType(com.pelmevel.shared.dbi.YFS_Productivity_Type p0) { } //gen?
}
