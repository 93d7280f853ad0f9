/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskListAndCacheLocationForProdSummaryStruct {
    public com.pelmevel.yfc.dom.YFCElement getProdTypeInputElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return null; } //gen
    public java.util.List getProdRef() { return null; } //gen
    public java.util.HashMap getLocMap() { return null; } //gen
    public java.util.HashMap getAisleSuffLocMap() { return null; } //gen
    public void setTaskList(java.util.List p0) { } //gen?
    public void setProductivityList(java.util.List p0) { } //gen?
}
