/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Allocation_RuleBase;

public class YFS_Allocation_Rule extends YFS_Allocation_RuleBase {
}
