/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inv_Supply_TypeBase;

public class YFS_Inv_Supply_Type extends YFS_Inv_Supply_TypeBase {
}
