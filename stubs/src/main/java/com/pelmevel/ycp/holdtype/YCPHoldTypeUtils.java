/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.holdtype;

import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Hold types by process type. A hold type belongs to the process type in its PROCESS_TYPE_KEY;
 * the process types of a base process type are named after it (the base process type itself,
 * or its name followed by a suffix).
 */
public class YCPHoldTypeUtils {
    /** The YFS_Hold_Type records of the process types of the base process type. */
    public static List getHoldTypeListForBaseProcessType(YFSContext ctx, String baseProcessType) {
        if (baseProcessType == null || baseProcessType.trim().length() == 0)
            return new ArrayList();
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendOpenParenthesis();
        q.appendString("PROCESS_TYPE_KEY", "=", baseProcessType);
        q.appendOR();
        q.appendString("PROCESS_TYPE_KEY", "LIKE", baseProcessType + "%");
        q.appendCloseParenthesis();
        q.appendOrderBy("HOLD_TYPE");
        List l = YFS_Hold_TypeDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        return l == null ? new ArrayList() : l;
    }
}
