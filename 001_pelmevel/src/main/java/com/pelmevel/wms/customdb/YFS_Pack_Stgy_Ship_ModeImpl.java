package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;

/**
 * Custom business logic overrides and extensions for the YFS_Pack_Stgy_Ship_Mode class
 */
public class YFS_Pack_Stgy_Ship_ModeImpl extends YFS_Pack_Stgy_Ship_Mode
{

}
