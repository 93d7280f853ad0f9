/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

/** Look-ups of platform master data (nodes, organizations, users, document types); every read goes to the tables. */
public class YCPFactory {
    private static final YCPFactory INSTANCE = new YCPFactory();

    public static YCPFactory getInstance() {
        return INSTANCE;
    }

    /** The factory for a context (reads are not kept between calls here, so it is the same one). */
    public static YCPFactory getCache(YFSContext ctx) {
        return INSTANCE;
    }

    /** The node with that key (ship node code), or null. */
    public YFS_Ship_Node getShipNode(YFSContext ctx, Object node) {
        return node == null ? null : YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, String.valueOf(node));
    }

    /** The organization with that key, else with that organization code, or null. */
    public YFS_Organization getOrganization(YFSContext ctx, Object organization) {
        if (organization == null) {
            return null;
        }
        String o = String.valueOf(organization);
        YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, o);
        if (org == null) {
            PLTQueryBuilder b = new PLTQueryBuilder();
            b.appendString("ORGANIZATION_CODE", "=", o);
            org = YFS_OrganizationDBHome.getInstance().selectWithWhere(ctx, b);
        }
        return org;
    }

    /** The user with that login id (within the organization when one is given), or null. */
    public YFS_User getUser(YFSContext ctx, String loginId, Object organizationKey) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("LOGINID", "=", loginId);
        if (organizationKey != null && !String.valueOf(organizationKey).trim().isEmpty()) {
            b.appendAND().appendString("ORGANIZATION_KEY", "=", String.valueOf(organizationKey));
        }
        return YFS_UserDBHome.getInstance().selectWithWhere(ctx, b);
    }

    /** The parameters of a document type, or null. */
    public YFS_Document_Params getDocument(YFSContext ctx, String documentType) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("DOCUMENT_TYPE", "=", documentType);
        return YFS_Document_ParamsDBHome.getInstance().selectWithWhere(ctx, b);
    }

    public CalendarDetailsImpl getCalendarDetailsImpl() {
        return new CalendarDetailsImpl();
    }
}
