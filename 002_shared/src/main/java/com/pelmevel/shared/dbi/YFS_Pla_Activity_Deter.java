/*
 * Abstract PLA activity determination record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Activity_DeterBase;

public abstract class YFS_Pla_Activity_Deter extends YFS_Pla_Activity_DeterBase {

}
