/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_UserBase;

public class YFS_User extends YFS_UserBase {
    public boolean isLoggedIn() { return false; } //gen
    public boolean isHubUser() { return false; } //gen
    public boolean isEnterpriseUser() { return false; } //gen
    public boolean isNodeUser() { return false; } //gen
}
