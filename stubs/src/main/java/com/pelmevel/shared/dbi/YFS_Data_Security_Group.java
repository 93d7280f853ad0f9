/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupBase;

public class YFS_Data_Security_Group extends YFS_Data_Security_GroupBase {
}
