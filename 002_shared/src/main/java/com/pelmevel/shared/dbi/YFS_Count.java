package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CountBase;

/**
 * Count rules. YFS_CountImpl (package com.pelmevel.wms.customdb) implements them; the columns come
 * from YFS_CountBase.
 */
public abstract class YFS_Count extends YFS_CountBase
{
	/**
	 * Two counts match only when every consolidation field is equal.
	 */
	public abstract boolean hasSameInventoryAttributes(YFS_Count other);
}
