/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_RuleBase;

public class YFS_Batch_Rule extends YFS_Batch_RuleBase {
}
