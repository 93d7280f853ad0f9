/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceBase;

public class YFS_Receiving_Preference extends YFS_Receiving_PreferenceBase {
}
