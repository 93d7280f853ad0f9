/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Error_CodeBase;

public class YFS_Error_Code extends YFS_Error_CodeBase {
}
