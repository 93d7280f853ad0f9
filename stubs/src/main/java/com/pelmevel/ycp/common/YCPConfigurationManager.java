/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * Where configuration rows are kept. An enterprise keeps its configuration under its own code,
 * or under the enterprise named in its INHERIT_CONFIG_FROM_ENTERPRISE.
 */
public class YCPConfigurationManager {
    private static final YCPConfigurationManager instance = new YCPConfigurationManager();

    public static YCPConfigurationManager getInstance() {
        return instance;
    }

    private static boolean isVoid(Object s) {
        return s == null || s.toString().trim().length() == 0;
    }

    private static YFS_Organization organization(YFSContext ctx, String code) {
        if (isVoid(code))
            return null;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("ORGANIZATION_CODE", "=", code);
        return YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, q);
    }

    /** The organization whose configuration the enterprise uses. */
    public String getConfigurationOrganization(YFSContext ctx, String enterpriseCode) {
        YFS_Organization org = organization(ctx, enterpriseCode);
        if (org != null && !isVoid(org.getInherit_Config_From_Enterprise()))
            return org.getInherit_Config_From_Enterprise();
        return enterpriseCode;
    }

    /** Whether the enterprise uses the configuration of another enterprise. */
    public boolean hasEnterpriseInherited(YFSContext ctx, String enterpriseCode) {
        String from = getConfigurationOrganization(ctx, enterpriseCode);
        return !isVoid(from) && !from.equals(enterpriseCode);
    }

    /**
     * The condition selecting the enterprise's configuration rows of the table of the home: its
     * organization column (OrganizationCode, EnterpriseCode or EnterpriseKey) is the configuration
     * organization; node and document type narrow it where given and where the table has them.
     */
    public PLTQueryBuilder getWhereClauseForConfigTablesPS(YFSContext ctx, String enterpriseCode, String node,
            String documentType, Object unused, YFCEntityDBHome home) {
        PLTQueryBuilder q = new PLTQueryBuilder(false);
        String orgColumn = column(home, new String[] { "OrganizationCode", "EnterpriseCode", "EnterpriseKey" });
        if (orgColumn != null && !isVoid(enterpriseCode))
            q.appendString(orgColumn, "=", getConfigurationOrganization(ctx, enterpriseCode));
        String nodeColumn = column(home, new String[] { "Node", "NodeKey", "ShipNode", "ShipnodeKey" });
        if (nodeColumn != null && !isVoid(node)) {
            if (q.hasQueryAdded())
                q.appendAND();
            q.appendString(nodeColumn, "=", node);
        }
        String docColumn = column(home, new String[] { "DocumentType" });
        if (docColumn != null && !isVoid(documentType)) {
            if (q.hasQueryAdded())
                q.appendAND();
            q.appendString(docColumn, "=", documentType);
        }
        return q;
    }

    private static String column(YFCEntityDBHome home, String[] attributes) {
        if (home == null)
            return null;
        for (int i = 0; i < attributes.length; i++) {
            String c = home.getColumnName(attributes[i]);
            if (c != null)
                return c;
        }
        return null;
    }
}
