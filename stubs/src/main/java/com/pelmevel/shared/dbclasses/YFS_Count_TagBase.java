/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_TagBase extends YFCEntity {
    public java.lang.String getCount_Tag_Key() { return getValue("COUNT_TAG_KEY", java.lang.String.class); } //gen?
    public static com.pelmevel.shared.dbi.YFS_Count_Tag newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
