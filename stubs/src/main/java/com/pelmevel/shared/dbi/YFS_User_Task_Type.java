/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_Task_TypeBase;

public class YFS_User_Task_Type extends YFS_User_Task_TypeBase {
}
