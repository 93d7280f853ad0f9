/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumBase;

public class YFS_Global_Serial_Num extends YFS_Global_Serial_NumBase {
}
