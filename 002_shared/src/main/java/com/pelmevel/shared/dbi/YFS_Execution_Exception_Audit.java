package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Execution_Exception_AuditBase;

/* SKELETON */
public abstract class YFS_Execution_Exception_Audit extends YFS_Execution_Exception_AuditBase
{
    public static com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void updateRecursive() { } //gen?
}
