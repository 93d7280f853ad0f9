/*
 * Abstract location storage code record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_Storage_CodeBase;

public abstract class YFS_Location_Storage_Code extends
	YFS_Location_Storage_CodeBase {
}
