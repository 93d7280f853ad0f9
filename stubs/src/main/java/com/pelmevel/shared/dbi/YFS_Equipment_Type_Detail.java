/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_Type_DetailBase;

public class YFS_Equipment_Type_Detail extends YFS_Equipment_Type_DetailBase {
    public static com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
