/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_AuditBase;

public class YFS_Audit extends YFS_AuditBase {
}
