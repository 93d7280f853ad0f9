/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Base_Activity_GroupBase extends YFCEntity {
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); } //gen
    public java.lang.String getActivity_Group_Name() { return getValue("ACTIVITY_GROUP_NAME", java.lang.String.class); } //gen?
}
