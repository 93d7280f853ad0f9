package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Wave_AuditBase;

/**
 * This class represents audits related to waves 
 * 
 */

public abstract class YFS_Wave_Audit extends YFS_Wave_AuditBase
{
	
	
	
}
