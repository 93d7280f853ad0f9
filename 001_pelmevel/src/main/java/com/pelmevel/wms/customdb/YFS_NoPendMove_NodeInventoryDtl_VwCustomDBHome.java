package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;

/**
 * Customized Object Relational Mapper between YFS_NoPendMove_NodeInventoryDtl_Vw records 
 * and YFS_NoPendMove_NodeInventoryDtl_Vw objects.
 */
public class YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome extends YFS_NodeInventoryDtl_VwDBHome {

	/**
	 * One shared instance, created at class load. It must be declared above the static block so
	 * that it is non-null when that block registers it.
	 */
	public static YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome _instance = new YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome();
	
	/**
	 * Returns the base view home type, so callers treat this home like any other NodeInventoryDtl
	 * view home.
	 */
	public static YFS_NodeInventoryDtl_VwDBHome getInstance()
	{
		return _instance;
	}
	
		
    public String getTableCode() {
        return "YFS_NOPNDMV_NODEINVDTL_VW";
    }

    public String getTableName() {
        return "YFS_NOPNDMV_NODEINVDTL_VW";
    }
    
    /**
     * Register this Customized DB Object as the specialized DB Implementation 
     * for the YFS_NOPNDMV_NODEINVDTL_VW entity.
     */
    static {
        // After this runs, lookups keyed by YFS_NOPNDMV_NODEINVDTL_VW resolve to this instance
        // instead of the base home.
        setBaseDBHomeInstance("YFS_NOPNDMV_NODEINVDTL_VW", _instance);
    }
}
