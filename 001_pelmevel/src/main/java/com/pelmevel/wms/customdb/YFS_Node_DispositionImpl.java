package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Disposition;

/**
 * Custom business logic overrides and extensions for the YFS_Node_Disposition class
 */
public class YFS_Node_DispositionImpl extends YFS_Node_Disposition
{

}
