/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_LockBase;

public class YFS_Transaction_Lock extends YFS_Transaction_LockBase {
    public void delete() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance(java.lang.Object p0) { return null; } //gen
    public void insert() { } //gen?
    public static int getTableCode() { return 0; } //gen
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
