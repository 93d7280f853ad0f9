/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_TagBase extends YFCEntity {
    public java.lang.Object getCount_Tag_Key() { return getValue("COUNT_TAG_KEY", java.lang.Object.class); } //gen?
}
