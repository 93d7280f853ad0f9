package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Execution_Exception_AuditBase;

/**
 * Declares no members of its own; all behaviour comes from YFS_Execution_Exception_AuditBase.
 */
public abstract class YFS_Execution_Exception_Audit extends YFS_Execution_Exception_AuditBase
{
}
