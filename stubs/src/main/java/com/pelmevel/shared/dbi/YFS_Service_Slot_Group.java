/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupBase;

public class YFS_Service_Slot_Group extends YFS_Service_Slot_GroupBase {
}
