/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Service_Resource_AssignmentBase;

public class YFS_Service_Resource_Assignment extends YFS_Service_Resource_AssignmentBase {
}
