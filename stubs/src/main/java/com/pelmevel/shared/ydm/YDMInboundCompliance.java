/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import java.util.ArrayList;
import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_Inbound_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pack_Do_Not_MixDBHome;
import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;

/** The buyer's inbound compliance rules: packing constraints and do-not-mix attributes. */
public class YDMInboundCompliance {

    /** The inbound compliance record of the buyer organization, or null when it has none. */
    public YFS_Inbound_Compliance getPackConstraintsForBuyerOrg(YFSContext ctx, String buyerOrgCode) {
        return YSCEntityQuery.first(YFS_Inbound_ComplianceDBHome.getInstance(), ctx, "ORGANIZATION_CODE", buyerOrgCode);
    }

    /**
     * The attributes (XML names) the buyer does not allow to be mixed in one container of the
     * given purpose ("Case" or "Pallet"). Empty when the buyer has none.
     */
    public List getDoNotMixConstraints(YFSContext ctx, String buyerOrgCode, String purpose) {
        List<String> attrs = new ArrayList<String>();
        if (YSCEntityQuery.isVoid(buyerOrgCode)) {
            return attrs;
        }
        for (YFS_Pack_Do_Not_Mix row : YSCEntityQuery.list(YFS_Pack_Do_Not_MixDBHome.getInstance(), ctx,
                "ORGANIZATION_CODE", buyerOrgCode, "CONTAINER_TYPE", purpose)) {
            String a = String.valueOf(row.getAttr_Name());
            if (!YSCEntityQuery.isVoid(row.getAttr_Name()) && !attrs.contains(a)) {
                attrs.add(a);
            }
        }
        return attrs;
    }
}
