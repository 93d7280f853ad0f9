/*
 * Abstract PLA upgrade UOM record whose subclasses get and set its associated item unit of
 * measure.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Upgrade_UomBase;

public abstract class YFS_Pla_Upgrade_Uom extends YFS_Pla_Upgrade_UomBase {
	public abstract YFS_Item_UOM getItemUom();

	/**
	 * @param oItemUom
	 */
	public abstract void setItemUom(YFS_Item_UOM oItemUom);
}
