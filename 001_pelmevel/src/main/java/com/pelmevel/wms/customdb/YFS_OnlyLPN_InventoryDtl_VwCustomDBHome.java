/*
 * Maps the YFS_ONLY_LPN_INVENTORYDTL_VW view onto the node inventory detail home type through a
 * single shared instance that a static block registers under that view code.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;

/**
 * Customized Object Relational Mapper between records of OnlyLPN_InventoryDtl_Vw and 
 * objects of YFS_NodeInventoryDtl_VwImpl
 */
public class YFS_OnlyLPN_InventoryDtl_VwCustomDBHome extends YFS_NodeInventoryDtl_VwDBHome {
	
	public static YFS_OnlyLPN_InventoryDtl_VwCustomDBHome _instance = new YFS_OnlyLPN_InventoryDtl_VwCustomDBHome();
	public static YFS_NodeInventoryDtl_VwDBHome getInstance()
	{
		return _instance;
		
		
	}
	
	public String getTableCode() {
		
		return "YFS_ONLY_LPN_INVENTORYDTL_VW";
	}

	public String getTableName() {
		
		return "YFS_ONLY_LPN_INVENTORYDTL_VW";
	}
	
	static {
		// Static initialisers run in source order, so _instance is already built when it is
		// registered here.
		setBaseDBHomeInstance("YFS_ONLY_LPN_INVENTORYDTL_VW",_instance);
	}
}
