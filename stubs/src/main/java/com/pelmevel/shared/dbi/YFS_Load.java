/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LoadBase;

public class YFS_Load extends YFS_LoadBase {
    /** The stop of the load at the node, or null. */
    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop(java.lang.Object node) {
        if (node == null || getDBContext() == null || getLoad_Key() == null) {
            return null;
        }
        return com.pelmevel.shared.dbclasses.YFS_Load_StopDBHome.getInstance().selectWithWhere(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("LOAD_KEY", "=", getLoad_Key()).appendAND().appendString("STOP_NODE", "=", String.valueOf(node)));
    }
}
