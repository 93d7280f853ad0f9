/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.common;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Query helpers for configuration tables and long IN lists.
 */
public class QueryBuilderUtil {
    /** Most values one IN list holds; longer lists are split into IN lists joined by OR. */
    public static final int IN_LIST_LIMIT = 1000;

    /**
     * The distinct values of the attribute (XML name, such as TaskType) of the configuration rows
     * matching the criteria: column name to value, where every value must match.
     */
    public static List getConfigData(YFSContext ctx, String attribute, Map criteria, YFCEntityDBHome home) {
        return getConfigDataForMixedTypeCriteria(ctx, attribute, criteria, home);
    }

    /**
     * As getConfigData, where a criterion's value may also be an array or collection of values,
     * any of which may match.
     */
    public static List getConfigDataForMixedTypeCriteria(YFSContext ctx, String attribute, Map criteria,
            YFCEntityDBHome home) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        if (criteria != null) {
            for (Iterator i = criteria.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                String column = (String) e.getKey();
                Object value = e.getValue();
                if (q.hasQueryAdded())
                    q.appendAND();
                if (value instanceof Object[])
                    appendIn(q, column, Arrays.asList((Object[]) value));
                else if (value instanceof Collection)
                    appendIn(q, column, (Collection) value);
                else if (value == null)
                    q.append("(" + column + " IS NULL)");
                else
                    q.appendString(column, "=", value.toString());
            }
        }
        Set values = new LinkedHashSet();
        List rows = home.listWithWhere(ctx, q, Integer.MAX_VALUE);
        if (rows != null) {
            for (Iterator i = rows.iterator(); i.hasNext();) {
                Object v = ((YFCEntity) i.next()).getAttrForXMLName(attribute);
                if (v != null)
                    values.add(v.toString());
            }
        }
        return new ArrayList(values);
    }

    private static void appendIn(PLTQueryBuilder q, String column, Collection values) {
        getInClauseConsideringSizeLimit(column, q, new ArrayList(values));
    }

    /**
     * Appends "(COLUMN IN (...) OR COLUMN IN (...))" with at most IN_LIST_LIMIT values per list; an
     * empty list appends a condition that is never true.
     */
    public static void getInClauseConsideringSizeLimit(String column, PLTQueryBuilder builder, List values) {
        if (values == null || values.isEmpty()) {
            builder.append(" (1=2) ");
            return;
        }
        builder.appendOpenParenthesis();
        for (int from = 0; from < values.size(); from += IN_LIST_LIMIT) {
            if (from > 0)
                builder.appendOR();
            List part = values.subList(from, Math.min(values.size(), from + IN_LIST_LIMIT));
            String[] arr = new String[part.size()];
            for (int i = 0; i < arr.length; i++)
                arr[i] = part.get(i) == null ? null : part.get(i).toString();
            builder.appendStringForIN(column, arr);
        }
        builder.appendCloseParenthesis();
    }

    public static void getInClauseConsideringSizeLimit(String column, PLTQueryBuilder builder, String[] values) {
        getInClauseConsideringSizeLimit(column, builder, values == null ? null : Arrays.asList(values));
    }
}
