/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_ActivityBase extends YFCEntity {
    public java.lang.String getUser_Id() { return getValue("USER_ID", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_User getUser() { return getValue("USER", com.pelmevel.shared.dbi.YFS_User.class); }
    public java.lang.String getUser_Activity_Key() { return getValue("USER_ACTIVITY_KEY", java.lang.String.class); } //gen
}
