/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPProductivitySummaryForProductivityTypeStruct {
    private com.pelmevel.shared.dbi.YFS_Productivity_Type prodType;
    private java.util.List prodRef;
    private com.pelmevel.yfc.dom.YFCElement userListOutElem;
    private com.pelmevel.yfc.dom.YFCElement tempUserELem;
    private java.util.HashMap locMap;
    private java.util.HashMap aisleSuffLocMap;
    private java.util.HashMap userMap;
    private com.pelmevel.shared.dbi.YFS_Productivity_Type prodTypeClone;

    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return prodType; }
    public void setProdType(com.pelmevel.shared.dbi.YFS_Productivity_Type prodType) { this.prodType = prodType; }
    public java.util.List getProdRef() { return prodRef; }
    public void setProdRef(java.util.List prodRef) { this.prodRef = prodRef; }
    public com.pelmevel.yfc.dom.YFCElement getUserListOutElem() { return userListOutElem; }
    public void setUserListOutElem(com.pelmevel.yfc.dom.YFCElement userListOutElem) { this.userListOutElem = userListOutElem; }
    public com.pelmevel.yfc.dom.YFCElement getTempUserELem() { return tempUserELem; }
    public void setTempUserELem(com.pelmevel.yfc.dom.YFCElement tempUserELem) { this.tempUserELem = tempUserELem; }
    public java.util.HashMap getLocMap() { return locMap; }
    public void setLocMap(java.util.HashMap locMap) { this.locMap = locMap; }
    public java.util.HashMap getAisleSuffLocMap() { return aisleSuffLocMap; }
    public void setAisleSuffLocMap(java.util.HashMap aisleSuffLocMap) { this.aisleSuffLocMap = aisleSuffLocMap; }
    public java.util.HashMap getUserMap() { return userMap; }
    public void setUserMap(java.util.HashMap userMap) { this.userMap = userMap; }
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdTypeClone() { return prodTypeClone; }
    public void setProdTypeClone(com.pelmevel.shared.dbi.YFS_Productivity_Type prodTypeClone) { this.prodTypeClone = prodTypeClone; }
}
