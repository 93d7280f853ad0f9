/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.business;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Inventory organizations. An organization keeps its inventory under the organization named in
 * its INVENTORY_ORGANIZATION_CODE, or under itself when that is empty. Organizations are looked
 * up by code or by key.
 */
public class YSCOrganizationUtils {

    /** The organization with the given code (or key), or null. */
    private static YFS_Organization find(YFSContext ctx, String codeOrKey) {
        if (isVoid(codeOrKey))
            return null;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("ORGANIZATION_CODE", "=", codeOrKey);
        YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, q);
        if (org == null) {
            q = new PLTQueryBuilder();
            q.appendString("ORGANIZATION_KEY", "=", codeOrKey);
            org = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, q);
        }
        return org;
    }

    private static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The code of the organization's inventory organization; the input when it is not known. */
    public String getInventoryOrganizationCode(YFSContext ctx, String organization) {
        YFS_Organization org = find(ctx, organization);
        if (org == null)
            return organization;
        String inv = org.getInventory_Organization_Code();
        return isVoid(inv) ? org.getOrganization_Code() : inv;
    }

    public String getInventoryOrganizationCode(YFSContext ctx, Object organization) {
        return getInventoryOrganizationCode(ctx, organization == null ? null : organization.toString());
    }

    /** The inventory organization of the organization, or null when either is not known. */
    public YFS_Organization getInventoryOrganization(YFSContext ctx, String organization) {
        YFS_Organization org = find(ctx, organization);
        if (org == null)
            return null;
        String inv = org.getInventory_Organization_Code();
        return isVoid(inv) || inv.equals(org.getOrganization_Code()) ? org : find(ctx, inv);
    }

    public YFS_Organization getInventoryOrganization(YFSContext ctx, Object organization) {
        return getInventoryOrganization(ctx, organization == null ? null : organization.toString());
    }

    /**
     * The codes of the organizations that keep their inventory in the same inventory
     * organization as the given one (the given one included).
     */
    public List getEnterpriseListForInventoryOrg(YFSContext ctx, String organization) {
        List result = new ArrayList();
        String invOrg = getInventoryOrganizationCode(ctx, organization);
        if (isVoid(invOrg))
            return result;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("INVENTORY_ORGANIZATION_CODE", "=", invOrg);
        q.appendOR();
        q.appendString("ORGANIZATION_CODE", "=", invOrg);
        List orgs = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        if (orgs != null) {
            for (Iterator i = orgs.iterator(); i.hasNext();) {
                YFS_Organization o = (YFS_Organization) i.next();
                if (invOrg.equals(getInventoryOrganizationCode(ctx, o.getOrganization_Code()))
                        && !result.contains(o.getOrganization_Code()))
                    result.add(o.getOrganization_Code());
            }
        }
        if (!result.contains(invOrg))
            result.add(invOrg);
        return result;
    }

    public List getEnterpriseListForInventoryOrg(YFSContext ctx, Object organization) {
        return getEnterpriseListForInventoryOrg(ctx, organization == null ? null : organization.toString());
    }
}
