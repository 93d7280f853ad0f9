package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw;

/**
 * Custom business logic overrides and extensions for the YFS_NodeInventoryDtl_Vw class
 */
public class YFS_NodeInventoryDtl_VwImpl extends YFS_NodeInventoryDtl_Vw {

}
