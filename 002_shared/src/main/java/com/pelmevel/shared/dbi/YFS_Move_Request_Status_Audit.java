/*
 * Abstract move request status audit record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Move_Request_Status_AuditBase;

public abstract class YFS_Move_Request_Status_Audit extends
		YFS_Move_Request_Status_AuditBase {

}
