/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPSamplesToComputeSAMStruct {
    private java.util.HashMap userMap;
    private com.pelmevel.shared.dbi.YFS_Productivity_Type prodType;
    private java.util.List prodRefList;
    private java.util.HashMap aisleSuffLocMap;
    private java.util.HashMap locMap;
    private com.pelmevel.yfc.dom.YFCElement inpElem;

    public java.util.HashMap getUserMap() { return userMap; }
    public void setUserMap(java.util.HashMap userMap) { this.userMap = userMap; }
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return prodType; }
    public void setProdType(com.pelmevel.shared.dbi.YFS_Productivity_Type prodType) { this.prodType = prodType; }
    public java.util.List getProdRefList() { return prodRefList; }
    public void setProdRefList(java.util.List prodRefList) { this.prodRefList = prodRefList; }
    public java.util.HashMap getAisleSuffLocMap() { return aisleSuffLocMap; }
    public void setAisleSuffLocMap(java.util.HashMap aisleSuffLocMap) { this.aisleSuffLocMap = aisleSuffLocMap; }
    public java.util.HashMap getLocMap() { return locMap; }
    public void setLocMap(java.util.HashMap locMap) { this.locMap = locMap; }
    public com.pelmevel.yfc.dom.YFCElement getInpElem() { return inpElem; }
    public void setInpElem(com.pelmevel.yfc.dom.YFCElement inpElem) { this.inpElem = inpElem; }
}
