/*
 * Extends the execution exception audit record without adding behavior; the constructor only calls
 * the parent.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit;

/**
 * YCPBO Extended class implementation. 
 */
public class YFS_Execution_Exception_AuditImpl extends YFS_Execution_Exception_Audit {

	public YFS_Execution_Exception_AuditImpl() {
		super();
	}

}
