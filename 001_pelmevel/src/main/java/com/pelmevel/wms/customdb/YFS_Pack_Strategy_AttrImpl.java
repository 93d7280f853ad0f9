package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;

/**
 * Custom business logic overrides and extensions for the YFS_Pack_Strategy_Attr class
 */
public class YFS_Pack_Strategy_AttrImpl extends YFS_Pack_Strategy_Attr
{

}
