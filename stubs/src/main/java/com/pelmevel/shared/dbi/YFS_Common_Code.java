/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeBase;

public class YFS_Common_Code extends YFS_Common_CodeBase {
}
