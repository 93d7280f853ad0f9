/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPInputToGetMinedTaskToExecuteJobStruct {
    public java.util.List getAllTaskList() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getOProdType() { return null; } //gen
    public java.util.HashMap getHmLocationMap() { return null; } //gen
    public java.util.HashMap getHmAisleSuffLocationMap() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getBuilder() { return null; } //gen
    public java.lang.String getEnterpriseCode() { return null; } //gen
    public java.lang.Object getLProdRef() { return null; } //gen?
}
