/*
 * Abstract node transaction attribute record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrBase;

public abstract class YFS_Node_Tran_Attr extends YFS_Node_Tran_AttrBase {

}
