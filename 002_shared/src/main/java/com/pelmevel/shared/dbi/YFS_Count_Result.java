/*
 * Declares an abstract count-result contract of seven boolean checks and one Map lookup over the
 * YFS_Count_ResultBase columns; it holds no state or logic, so every answer comes from a subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_ResultBase;

import java.util.Map;

/**
 * Count result rules. YFS_Count_ResultImpl (package com.pelmevel.wms.customdb) implements them;
 * the columns come from YFS_Count_ResultBase.
 */
public abstract class YFS_Count_Result extends YFS_Count_ResultBase
{
	public abstract boolean isNoVarianceCount();

	public abstract boolean isVarianceAccepted();

	public abstract boolean ignoreVariance();

	public abstract boolean isMissingFullLPNCount();

	public abstract boolean isLPNInventoryCount();

	public abstract boolean isMissingCount();

	public abstract boolean isNewCount();

	/**
	 * Both flags only reach the subclass; how they shape the map is decided there.
	 */
	public abstract Map getKeyValue(boolean isCountRequest, boolean bDistinguishLooseAndLPN);
}
