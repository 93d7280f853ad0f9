/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskListAndCacheLocationForProdSummaryStruct {
    private com.pelmevel.yfc.dom.YFCElement prodTypeInputElem;
    private com.pelmevel.shared.dbi.YFS_Productivity_Type prodType;
    private java.util.List prodRef;
    private java.util.HashMap locMap;
    private java.util.HashMap aisleSuffLocMap;
    private java.util.List taskList;
    private java.util.List productivityList;

    public com.pelmevel.yfc.dom.YFCElement getProdTypeInputElem() { return prodTypeInputElem; }
    public void setProdTypeInputElem(com.pelmevel.yfc.dom.YFCElement prodTypeInputElem) { this.prodTypeInputElem = prodTypeInputElem; }
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProdType() { return prodType; }
    public void setProdType(com.pelmevel.shared.dbi.YFS_Productivity_Type prodType) { this.prodType = prodType; }
    public java.util.List getProdRef() { return prodRef; }
    public void setProdRef(java.util.List prodRef) { this.prodRef = prodRef; }
    public java.util.HashMap getLocMap() { return locMap; }
    public void setLocMap(java.util.HashMap locMap) { this.locMap = locMap; }
    public java.util.HashMap getAisleSuffLocMap() { return aisleSuffLocMap; }
    public void setAisleSuffLocMap(java.util.HashMap aisleSuffLocMap) { this.aisleSuffLocMap = aisleSuffLocMap; }
    public java.util.List getTaskList() { return taskList; }
    public void setTaskList(java.util.List taskList) { this.taskList = taskList; }
    public java.util.List getProductivityList() { return productivityList; }
    public void setProductivityList(java.util.List productivityList) { this.productivityList = productivityList; }
}
