/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LoadBase;

public class YFS_Load extends YFS_LoadBase {
    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop(java.lang.Object p0) { return null; } //gen
}
