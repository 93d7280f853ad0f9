/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Data_Security_GroupBase extends YFCEntity {
    public java.util.List getUserZoneList() { return getValue("USERZONELIST", java.util.List.class); } //gen
    public java.util.List getUserTaskTypeList() { return getValue("USERTASKTYPELIST", java.util.List.class); } //gen
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); } //gen?
    public java.lang.String getData_Security_Group_Key() { return getValue("DATA_SECURITY_GROUP_KEY", java.lang.String.class); } //gen?
}
