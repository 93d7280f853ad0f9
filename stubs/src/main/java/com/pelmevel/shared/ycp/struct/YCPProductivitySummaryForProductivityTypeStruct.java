/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPProductivitySummaryForProductivityTypeStruct {
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return null; } //gen
    public java.util.List getProdRef() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getUserListOutElem() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTempUserELem() { return null; } //gen
    public java.util.HashMap getLocMap() { return null; } //gen
    public java.util.HashMap getAisleSuffLocMap() { return null; } //gen
    public java.util.HashMap getUserMap() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdTypeClone() { return null; } //gen
}
