/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceBase;

public class YFS_Inbound_Compliance extends YFS_Inbound_ComplianceBase {
}
