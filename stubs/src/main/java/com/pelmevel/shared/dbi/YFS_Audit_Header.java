/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderBase;

public class YFS_Audit_Header extends YFS_Audit_HeaderBase {
}
