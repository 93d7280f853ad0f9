/*
 * Abstract node receiving preference record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Receiving_PreferenceBase;

public abstract class YFS_Node_Receiving_Preference extends
	YFS_Node_Receiving_PreferenceBase {
}
