/*
 * Abstract location-size record extending its base and YCPCapacity; subclasses supply volume,
 * weight and their units of measure.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Location_SizeBase;
import com.pelmevel.shared.ycp.YCPCapacity;

public abstract class YFS_Location_Size extends YFS_Location_SizeBase implements YCPCapacity {

	public abstract double getVolume();

	public abstract double getWeight();

	public abstract String getDimension_Uom();

	public abstract String getWeight_Uom();

	public abstract String getVolume_UOM();
	

}
