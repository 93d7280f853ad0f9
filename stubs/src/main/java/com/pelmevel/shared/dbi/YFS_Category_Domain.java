/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Category_DomainBase;

public class YFS_Category_Domain extends YFS_Category_DomainBase {
}
