package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;

/**
 * Custom business logic overrides and extensions for the YFS_Pack_Do_Not_Mix class
 */
public class YFS_Pack_Do_Not_MixImpl extends YFS_Pack_Do_Not_Mix
{

}
