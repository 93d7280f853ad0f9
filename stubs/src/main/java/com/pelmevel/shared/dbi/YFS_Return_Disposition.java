/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Return_DispositionBase;

public class YFS_Return_Disposition extends YFS_Return_DispositionBase {
}
