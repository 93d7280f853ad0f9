/*
 * Abstract PLA activity task type record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Activity_Task_TypeBase;

public abstract class YFS_Pla_Activity_Task_Type extends
	YFS_Pla_Activity_Task_TypeBase {
}
