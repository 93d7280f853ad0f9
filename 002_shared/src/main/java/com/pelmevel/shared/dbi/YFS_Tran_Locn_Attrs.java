/*
 * Abstract transaction location attributes record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsBase;

public abstract class YFS_Tran_Locn_Attrs extends YFS_Tran_Locn_AttrsBase {

}
