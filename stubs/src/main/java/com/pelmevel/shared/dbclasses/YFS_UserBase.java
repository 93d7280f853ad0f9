/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_UserBase extends YFCEntity {
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); } //gen
    public java.lang.String getOrganization_Key() { return getValue("ORGANIZATION_KEY", java.lang.String.class); } //gen
    public java.lang.String getUsername() { return getValue("USERNAME", java.lang.String.class); } //gen
}
