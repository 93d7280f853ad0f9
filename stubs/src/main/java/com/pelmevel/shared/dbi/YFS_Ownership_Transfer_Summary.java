/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Ownership_Transfer_SummaryBase;

public class YFS_Ownership_Transfer_Summary extends YFS_Ownership_Transfer_SummaryBase {
}
