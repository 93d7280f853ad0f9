/*
 * Abstract move-request record whose subclasses load its status audit record, report whether it is
 * tasked and supply a Hashtable of key data.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Move_RequestBase;

import java.util.Hashtable;

public abstract class YFS_Move_Request extends YFS_Move_RequestBase {
	public abstract void loadMoveRequestStatusAuditRecord();
	public abstract boolean isTasked();
	public abstract Hashtable getMoveRequestKeyDataTable();
}
