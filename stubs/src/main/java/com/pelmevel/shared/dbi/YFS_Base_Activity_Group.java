/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupBase;

public class YFS_Base_Activity_Group extends YFS_Base_Activity_GroupBase {
}
