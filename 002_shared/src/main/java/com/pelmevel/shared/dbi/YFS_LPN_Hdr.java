/*
 * Declares an abstract LPN-header contract of weight, volume, content dimension, inventory list
 * and capacity queries over YFS_LPN_HdrBase; every result comes from a subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LPN_HdrBase;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.List;

/**
 * LPN header rules. YFS_LPN_HdrImpl (package com.pelmevel.wms.customdb) implements them; the
 * columns come from YFS_LPN_HdrBase.
 */
public abstract class YFS_LPN_Hdr extends YFS_LPN_HdrBase
{
	public abstract double getWeight(YFCLocale oLocale);

	public abstract double getVolume(YFCLocale oLocale);

	public abstract YCPDimension getContentDimension(YFCLocale oLocale);

	public abstract List getInventoryList(String sInventoryItemKey);

	/**
	 * Unlike the form above, this one takes no YFCLocale; how the two differ is left to the
	 * subclass.
	 */
	public abstract double getVolume();

	public abstract YCPDimension getContentDimension();

	public abstract YCPCapacity getAvailableCapacity();
}
