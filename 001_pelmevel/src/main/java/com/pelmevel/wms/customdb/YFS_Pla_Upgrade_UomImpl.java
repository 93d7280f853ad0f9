package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;

public class YFS_Pla_Upgrade_UomImpl extends YFS_Pla_Upgrade_Uom {
	/**
	 * Plain in-memory reference set by callers; nothing in this class loads or saves it with the
	 * row.
	 */
	private YFS_Item_UOM _itemUom = null;

   /**
    * The class constructor.
    */
	public YFS_Pla_Upgrade_UomImpl() {
		super();
	}
	/**
	 * This is an utility method to set the actual Item UOM
	 * @param obj
	 */
	public void setItemUom(YFS_Item_UOM obj){
		this._itemUom = obj;
	}
	
	public YFS_Item_UOM getItemUom(){
		return this._itemUom;
	}
}
