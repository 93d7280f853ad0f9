package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationBase;

/**
 * Quantity limits are doubles, and subclasses supply them along with the dedication check.
 */
public abstract class YFS_SKU_Dedication extends YFS_SKU_DedicationBase {

	/**
	 * This method is created to return the Max Quantity.
	 */
	public abstract double getMax_Quantity();
	
	/**
	 * This method is created to return the Min Quantity.
	 */
	public abstract double getMin_Quantity();

	public abstract boolean validateForSKUDedication(boolean throwOnFailure);
}
