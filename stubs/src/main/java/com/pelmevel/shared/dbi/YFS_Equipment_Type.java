/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeBase;

public class YFS_Equipment_Type extends YFS_Equipment_TypeBase {
}
