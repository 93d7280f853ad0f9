/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_AuditBase;

public class YFS_Audit extends YFS_AuditBase {
    public static com.pelmevel.shared.dbi.YFS_Audit newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
}
