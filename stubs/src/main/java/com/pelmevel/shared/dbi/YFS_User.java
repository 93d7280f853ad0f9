/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_UserBase;

public class YFS_User extends YFS_UserBase {
    /** A user at work: the user has an activity record (YFS_USER_ACTIVITY of its login id). */
    public boolean isLoggedIn() {
        return getDBContext() != null && !isVoid(getLoginid()) && com.pelmevel.shared.dbclasses.YFS_User_ActivityDBHome.getInstance()
            .countWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("USER_ID", "=", getLoginid())) > 0;
    }
    /** A user of the hub organization (organization key DEFAULT). */
    public boolean isHubUser() { return YFS_OrganizationCustomDBHome.HUB_ORGANIZATION_KEY.equals(trim(getOrganization_Key())); }
    /** A user of an enterprise: an organization (not the hub, not a node) that is its own primary enterprise. */
    public boolean isEnterpriseUser() {
        YFS_Organization org = organization();
        return org != null && !isHubUser() && !isNodeUser()
            && (java.util.Objects.equals(trim(org.getPrimary_Enterprise_Key()), trim(org.getOrganization_Key()))
                || java.util.Objects.equals(trim(org.getPrimary_Enterprise_Key()), trim(org.getOrganization_Code())));
    }
    /** A user of a node: its organization is a ship node. */
    public boolean isNodeUser() {
        YFS_Organization org = organization();
        String code = org != null ? org.getOrganization_Code() : getOrganization_Key();
        return getDBContext() != null && !isVoid(code)
            && com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance().selectWithPK(getDBContext(), code.trim()) != null;
    }

    private YFS_Organization organization() {
        return getDBContext() == null || isVoid(getOrganization_Key()) ? null
            : com.pelmevel.shared.ycp.YCPFactory.getInstance().getOrganization((com.pelmevel.shared.ycp.YFSContext) getDBContext(), getOrganization_Key().trim());
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
