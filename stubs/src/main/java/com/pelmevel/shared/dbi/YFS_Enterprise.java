/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_EnterpriseBase;

public class YFS_Enterprise extends YFS_EnterpriseBase {
}
