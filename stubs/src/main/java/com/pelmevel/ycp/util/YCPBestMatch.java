/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Picks the records (entities or elements) that match a set of criteria and orders them best
 * first. A record matches when, for every criterion, its attribute has one of the possible values
 * (an empty attribute matches the value " "). Records are ordered criterion by criterion, in
 * priority order: the record whose value comes earlier in the criterion's list of possible values
 * is the better one. Equally good records keep their order.
 */
public class YCPBestMatch {

    public List getSortedListForBestMatchCriteria(List records, List criteriaList) {
        List result = new ArrayList();
        if (records == null)
            return result;
        final List criteria = new ArrayList(criteriaList == null ? new ArrayList() : criteriaList);
        Collections.sort(criteria, new Comparator() {
            public int compare(Object a, Object b) {
                return ((YCPBestMatchCriteria) a).getAttributePriority() - ((YCPBestMatchCriteria) b).getAttributePriority();
            }
        });
        final List ranks = new ArrayList();
        for (Iterator i = records.iterator(); i.hasNext();) {
            Object record = i.next();
            int[] rank = new int[criteria.size()];
            boolean matches = true;
            for (int c = 0; c < criteria.size() && matches; c++) {
                rank[c] = position((YCPBestMatchCriteria) criteria.get(c), value(record,
                        ((YCPBestMatchCriteria) criteria.get(c)).getAttributeName()));
                matches = rank[c] >= 0;
            }
            if (matches) {
                result.add(record);
                ranks.add(rank);
            }
        }
        final List order = new ArrayList();
        for (int i = 0; i < result.size(); i++)
            order.add(Integer.valueOf(i));
        Collections.sort(order, new Comparator() {
            public int compare(Object a, Object b) {
                int[] ra = (int[]) ranks.get(((Integer) a).intValue());
                int[] rb = (int[]) ranks.get(((Integer) b).intValue());
                for (int c = 0; c < ra.length; c++)
                    if (ra[c] != rb[c])
                        return ra[c] - rb[c];
                return 0;
            }
        });
        List sorted = new ArrayList();
        for (Iterator i = order.iterator(); i.hasNext();)
            sorted.add(result.get(((Integer) i.next()).intValue()));
        return sorted;
    }

    /** Position of the value among the criterion's possible values, -1 when it is not one of them. */
    private static int position(YCPBestMatchCriteria criterion, String value) {
        String v = value == null || value.trim().length() == 0 ? " " : value.trim();
        List possible = criterion.getPossibleValues();
        for (int i = 0; i < possible.size(); i++) {
            String p = (String) possible.get(i);
            String pv = p == null || p.trim().length() == 0 ? " " : p.trim();
            if (pv.equals(v))
                return i;
        }
        return -1;
    }

    private static String value(Object record, String attribute) {
        Object v = null;
        if (record instanceof YFCEntity)
            v = ((YFCEntity) record).getAttrForXMLName(attribute);
        else if (record instanceof YFCElement)
            v = ((YFCElement) record).getAttribute(attribute);
        return v == null ? null : v.toString();
    }
}
