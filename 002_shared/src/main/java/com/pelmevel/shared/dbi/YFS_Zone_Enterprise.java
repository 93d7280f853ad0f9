package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Zone_EnterpriseBase;

/**
 * These overrides applies across the board to all the zones 
 *  
 */
public abstract class YFS_Zone_Enterprise extends YFS_Zone_EnterpriseBase
{

	
	/**
	 * Override this method to ensure that no extra processing has to 
	 * be performed during zone count related stuff
	 * @param oItem
	 */
	
	public abstract  boolean shouldItemBePutOnCount(YFS_Inventory_Item oItem);

	/**
	 * Override this method for any additional validations which may be required by the 
	 * put / receipt methods 
	 * @param oItem
	 */
	
	public abstract boolean canItemBeStored(YFS_Inventory_Item oItem);
}
