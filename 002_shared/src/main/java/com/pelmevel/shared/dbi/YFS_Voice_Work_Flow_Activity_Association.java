/*
 * Abstract voice work flow activity association record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Voice_Work_Flow_Activity_AssociationBase;

public abstract class YFS_Voice_Work_Flow_Activity_Association extends
		YFS_Voice_Work_Flow_Activity_AssociationBase {
}
