/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.copyentity;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Copies a configuration entity under new keys. The copy takes every column of the source, then
 * the new values given in ids (by column: "Organization_Key" for ORGANIZATION_KEY); the node
 * columns take the node set with setToNode; a primary key not given in ids is generated. The copy
 * is inserted and recorded in the maps the caller shares between copies: copyKeyMap (source
 * primary key to copy primary key) and copyContext (copy primary key to copy). A source already
 * copied is not copied again. This host knows no child relationships of the entities, so only the
 * entity itself is copied.
 */
public class CopyEntity {
    private static final String[] NODE_COLUMNS = {"NODE_KEY", "SHIPNODE_KEY", "SHIP_NODE"};
    private String toNode;

    /** The node that the node columns of the copies get. */
    public void setToNode(String toNode) {
        this.toNode = toNode;
    }

    public Object copyEntityTree(YFCEntity from, HashMap ids, HashMap copyContext, HashMap copyKeyMap) {
        if (from == null) {
            return null;
        }
        Object fromKey = from.getPrimaryKey();
        if (fromKey != null && copyKeyMap.containsKey(fromKey) && copyContext.containsKey(copyKeyMap.get(fromKey))) {
            return copyContext.get(copyKeyMap.get(fromKey));
        }
        YFCDBContext ctx = from.getDBContext();
        YFCEntity copy = homeOf(from).newEntity(ctx);
        copy.copyFrom(from);
        Map<String, Object> values = copy.getValues();
        String pk = homeOf(from).getPrimaryKeyColumn();
        if (pk != null) {
            values.remove(pk);
        }
        if (toNode != null) {
            for (String c : NODE_COLUMNS) {
                if (values.containsKey(c)) {
                    values.put(c, toNode);
                }
            }
        }
        if (ids != null) {
            for (Iterator i = ids.entrySet().iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                values.put(String.valueOf(e.getKey()).toUpperCase(), e.getValue());
            }
        }
        homeOf(from).insert(ctx, copy);
        Object copyKey = copy.getPrimaryKey();
        if (fromKey != null) {
            copyKeyMap.put(fromKey, copyKey);
        }
        copyContext.put(copyKey, copy);
        return copy;
    }

    @SuppressWarnings("rawtypes")
    static YFCEntityDBHome homeOf(YFCEntity entity) {
        YFCEntityDBHome home = YFCEntityDBHome.homeFor(entity.getClass());
        if (home == null) {
            throw new IllegalStateException("no DBHome for " + entity.getClass().getName());
        }
        return home;
    }
}
