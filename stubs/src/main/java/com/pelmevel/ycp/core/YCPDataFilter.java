/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * Data security of the host: a user whose data security group is set sees only the data of the
 * user's organization. The filter is written into the input as a DataSecurity element
 * (&lt;DataSecurity&gt;&lt;Or&gt;&lt;Exp Name= Value= QryType=/&gt;...&lt;/Or&gt;&lt;/DataSecurity&gt;).
 */
public class YCPDataFilter {
    /** The user of the context (by login id), or null. */
    public static YFS_User getUser(YFSContext ctx) {
        if (ctx == null || ctx.getUserId() == null) {
            return null;
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("LOGINID", "=", ctx.getUserId());
        return YFS_UserDBHome.getInstance().selectWithWhere(ctx, b);
    }

    /** Data is filtered for users that belong to a data security group. */
    public static boolean filterRequired(YFSContext ctx) {
        YFS_User u = getUser(ctx);
        return u != null && u.getData_Security_Group_Id() != null && !u.getData_Security_Group_Id().trim().isEmpty();
    }

    public static boolean requiresOrganizationFilter(YFSContext ctx) {
        return filterRequired(ctx) && getFilterOrganizationCode(ctx) != null;
    }

    /** The organization whose data the user sees: the user's organization key. */
    public static String getFilterOrganizationCode(YFSContext ctx) {
        YFS_User u = getUser(ctx);
        return u == null ? null : u.getOrganization_Key();
    }

    /** The organization that owns a node (the node's organization code), or null. */
    public static String getNodeOwnerOrg(YFSContext ctx, String node) {
        YFS_Ship_Node n = YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, node);
        return n == null ? null : n.getNode_Org_Code();
    }

    /** One Exp element per organization of the list under the given element. */
    public static void addEnterpriseElements(String attribute, YFCElement parent, List list) {
        if (parent == null || list == null) {
            return;
        }
        for (Object o : list) {
            createExpressionNode(parent, attribute, String.valueOf(o));
        }
    }

    public static boolean exists(List list, String value) {
        return list != null && value != null && list.contains(value);
    }

    /** The element's DataSecurity child, created when missing. */
    public static YFCElement getDataSecurityElement(YFCElement elem) {
        if (elem == null) {
            return null;
        }
        YFCElement ds = elem.getChildElement("DataSecurity");
        return ds != null ? ds : elem.createChild("DataSecurity");
    }

    public static void createExpressionNode(YFCElement parent, String name, String value) {
        expression(parent, name, value);
    }

    public static void createVoidQryTypeExpressionNode(YFCElement parent, String name, String value) {
        expression(parent, name, value).setAttribute("QryType", "VOID");
    }

    private static YFCElement expression(YFCElement parent, String name, String value) {
        YFCElement e = parent.createChild("Exp");
        e.setAttribute("Name", name);
        e.setAttribute("Value", value);
        return e;
    }
}
