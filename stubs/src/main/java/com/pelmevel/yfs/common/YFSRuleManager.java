/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

import java.util.List;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

/** Rules and codes configured for organizations. */
public class YFSRuleManager {

    /** The common codes of a code type for an organization (rows of YFS_COMMON_CODE). */
    public static List<YFS_Common_Code> getCommonCodeList(YFSContext ctx, String codeType, String organizationCode) {
        PLTQueryBuilder qb = new PLTQueryBuilder();
        qb.appendString("CODE_TYPE", "=", codeType);
        qb.appendAND();
        qb.appendString("ORGANIZATION_CODE", "=", organizationCode);
        qb.appendOrderBy("CODE_VALUE");
        return YFS_Common_CodeDBHome.getInstance().listWithWhere(ctx, qb, Integer.MAX_VALUE);
    }
}
