/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Last_Transact_LocnBase;

public class YFS_Last_Transact_Locn extends YFS_Last_Transact_LocnBase {
}
