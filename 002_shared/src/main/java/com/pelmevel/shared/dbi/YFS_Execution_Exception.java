package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Execution_ExceptionBase;

/**
 * Execution exception rules. YFS_Execution_ExceptionImpl (package com.pelmevel.wms.customdb)
 * implements them; the columns come from YFS_Execution_ExceptionBase.
 */
public abstract class YFS_Execution_Exception extends YFS_Execution_ExceptionBase
{
	/**
	 * Returns true if the exception is marked to be deposited to any zone for alternate deposit,
	 * false otherwise.
	 */
	public abstract boolean isAnyZoneForAlternateDeposit();
}
