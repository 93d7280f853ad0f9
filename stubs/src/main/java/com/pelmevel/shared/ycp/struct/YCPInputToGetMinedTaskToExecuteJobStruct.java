/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPInputToGetMinedTaskToExecuteJobStruct {
    private java.util.List allTaskList;
    private com.pelmevel.shared.dbi.YFS_Productivity_Type oProdType;
    private java.util.HashMap hmLocationMap;
    private java.util.HashMap hmAisleSuffLocationMap;
    private com.pelmevel.yfc.dblayer.PLTQueryBuilder builder;
    private java.lang.String enterpriseCode;
    private java.util.List lProdRef;

    public java.util.List getAllTaskList() { return allTaskList; }
    public void setAllTaskList(java.util.List allTaskList) { this.allTaskList = allTaskList; }
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getOProdType() { return oProdType; }
    public void setOProdType(com.pelmevel.shared.dbi.YFS_Productivity_Type oProdType) { this.oProdType = oProdType; }
    public java.util.HashMap getHmLocationMap() { return hmLocationMap; }
    public void setHmLocationMap(java.util.HashMap hmLocationMap) { this.hmLocationMap = hmLocationMap; }
    public java.util.HashMap getHmAisleSuffLocationMap() { return hmAisleSuffLocationMap; }
    public void setHmAisleSuffLocationMap(java.util.HashMap hmAisleSuffLocationMap) { this.hmAisleSuffLocationMap = hmAisleSuffLocationMap; }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getBuilder() { return builder; }
    public void setBuilder(com.pelmevel.yfc.dblayer.PLTQueryBuilder builder) { this.builder = builder; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
    public java.util.List getLProdRef() { return lProdRef; }
    public void setLProdRef(java.util.List lProdRef) { this.lProdRef = lProdRef; }
}
