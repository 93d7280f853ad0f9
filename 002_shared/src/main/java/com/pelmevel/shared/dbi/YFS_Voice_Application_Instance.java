/*
 * Abstract voice application instance record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Voice_Application_InstanceBase;

public abstract class YFS_Voice_Application_Instance extends
		YFS_Voice_Application_InstanceBase {
}
