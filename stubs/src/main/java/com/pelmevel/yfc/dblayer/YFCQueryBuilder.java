/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCElement;

/** Turns the criteria of an input element into the WHERE clause of one table. */
public class YFCQueryBuilder {
    /** The criteria element of one table (a home and the element whose attributes filter it). */
    public static class EntityNode {
        private final YFCEntityDBHome<?> home;
        private final YFCElement element;

        public EntityNode(YFCEntityDBHome<?> home, YFCElement element) {
            this.home = home;
            this.element = element;
        }

        public YFCEntityDBHome<?> getHome() {
            return home;
        }

        public YFCElement getElement() {
            return element;
        }
    }

    public PLTQueryBuilder getWhereClausePS(Object node) {
        if (node instanceof EntityNode) {
            EntityNode n = (EntityNode) node;
            return n.home.getWhereClausePS(n.element);
        }
        return new PLTQueryBuilder(false);
    }

    public String getWhereClause(Object node) {
        return getWhereClausePS(node).getReadableWhereClause();
    }
}
