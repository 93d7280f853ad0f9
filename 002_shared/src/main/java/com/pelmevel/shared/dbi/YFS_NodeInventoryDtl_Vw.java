/*
 * Abstract node inventory detail view record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwBase;

public abstract class YFS_NodeInventoryDtl_Vw extends YFS_NodeInventoryDtl_VwBase {

}
