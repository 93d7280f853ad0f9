/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Res_PoolBase;

public class YFS_Res_Pool extends YFS_Res_PoolBase {
    public void update() { } //gen?
    public static java.lang.String getTableCode() { return null; } //gen
    public void delete() { } //gen?
    public boolean isNewRecord() { return false; } //gen
    public void insert() { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Res_Pool newInstance(java.lang.Object p0) { return null; } //gen
}
