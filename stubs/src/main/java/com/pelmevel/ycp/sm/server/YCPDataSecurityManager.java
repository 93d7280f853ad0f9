/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.sm.server;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** Data security of users: their data security group and the enterprises whose data they see. */
public class YCPDataSecurityManager {
    private static final YCPDataSecurityManager INSTANCE = new YCPDataSecurityManager();

    public static YCPDataSecurityManager getInstance() {
        return INSTANCE;
    }

    /** The user's data security group (YFS_DATA_SECURITY_GROUP by DATA_SECURITY_GROUP_ID), null when the user has none. */
    public YFS_Data_Security_Group getDataSecurityGroup(YFSContext ctx, YFS_User user) {
        if (user == null || user.getData_Security_Group_Id() == null || user.getData_Security_Group_Id().trim().isEmpty()) {
            return null;
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("DATA_SECURITY_GROUP_ID", "=", user.getData_Security_Group_Id());
        return YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(ctx, b);
    }

    /**
     * The enterprise codes whose data the user sees: the enterprises of the user's organization
     * (YFS_ORG_ENTERPRISE); null when the user is unknown.
     */
    public List getDataSecurityEnterprises(YFSContext ctx, String userId) {
        YFS_User user = YCPFactory.getInstance().getUser(ctx, userId, (String) null);
        if (user == null || user.getOrganization_Key() == null) {
            return null;
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("ORGANIZATION_KEY", "=", user.getOrganization_Key());
        b.appendOrderBy("ENTERPRISE_ORGANIZATION_KEY");
        List out = new ArrayList();
        List rows = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        if (rows != null) {
            for (Object o : rows) {
                String code = ((YFS_Org_Enterprise) o).getEnterprise_Organization_Key();
                if (code != null && !out.contains(code)) {
                    out.add(code);
                }
            }
        }
        return out;
    }
}
