/*
 * Abstract transaction zone attributes record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Tran_Zone_AttrsBase;

public abstract class YFS_Tran_Zone_Attrs extends YFS_Tran_Zone_AttrsBase {

}
