/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_TransactionBase;

public class YFS_Transaction extends YFS_TransactionBase {
}
