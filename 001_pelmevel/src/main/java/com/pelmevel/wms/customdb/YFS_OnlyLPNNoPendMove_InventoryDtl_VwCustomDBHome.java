package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;

/**
 * Customized Object Relational Mapper between records of OnlyLPN_NodeInventoryDtl_Vw  and 
 * objects of YFS_NodeInventoryDtl_VwImpl
 */
public class YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome extends
		YFS_NodeInventoryDtl_VwDBHome {
	/**
	 * One shared instance, created at class load. It must be declared above the static block so
	 * that it is non-null when that block registers it.
	 */
	public static YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome _instance = new YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome();
	
	/**
	 * Returns the base view home type, so callers treat this home like any other NodeInventoryDtl
	 * view home.
	 */
	public static YFS_NodeInventoryDtl_VwDBHome getInstance()
	{
		return _instance;
	}
	
		
    public String getTableCode() {
        return "YFS_ONLYLPN_NOPNDMV_INVDTL_VW";
    }

    public String getTableName() {
        return "YFS_ONLYLPN_NOPNDMV_INVDTL_VW";
    }
    
    /**
     * Register this Customized DB Object as the specialized DB Implementation 
     * for the YFS_ONLYLPN_NOPNDMV_INVDTL_VW entity.
     */
    static {
        // After this runs, lookups keyed by YFS_ONLYLPN_NOPNDMV_INVDTL_VW resolve to this
        // instance.
        setBaseDBHomeInstance("YFS_ONLYLPN_NOPNDMV_INVDTL_VW", _instance);
    }
}
