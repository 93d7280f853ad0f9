/*
 * Abstract voice application record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Voice_ApplicationBase;

public abstract class YFS_Voice_Application extends
		YFS_Voice_ApplicationBase {
}
