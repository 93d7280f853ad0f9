/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Activity_Grp_Res_RefBase extends YFCEntity {
    public java.lang.String getResource_Id() { return getValue("RESOURCE_ID", java.lang.String.class); } //gen
}
