package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;

/**
 * Custom business logic overrides and extensions for the YFS_Node_Tran_Attr class
 */
public class YFS_Node_Tran_AttrImpl extends YFS_Node_Tran_Attr {

}
