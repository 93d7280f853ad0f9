/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Builds the complex query part of a list API input:
 * ComplexQuery (Operator AND) holding And / Or groups of Exp elements (Name, Value, QryType EQ).
 * A group's expressions are combined with its operator; the groups with the ComplexQuery's one.
 */
public class YCPComplexQuery {
    /** Adds a ComplexQuery element to the input element and returns it. */
    public static YFCElement createComplexQuery(YFCElement input) {
        YFCElement cq = input.createChild("ComplexQuery");
        cq.setAttribute("Operator", "AND");
        return cq;
    }

    /** Adds an Or group to the complex query (or group) and returns it. */
    public static YFCElement createORElement(YFCElement parent) {
        return parent.createChild("Or");
    }

    /** Adds an And group to the complex query (or group) and returns it. */
    public static YFCElement createANDElement(YFCElement parent) {
        return parent.createChild("And");
    }

    /** Adds the expression attribute = value to the group. */
    public static void createExpElement(YFCElement parent, String name, String value) {
        YFCElement exp = parent.createChild("Exp");
        exp.setAttribute("Name", name);
        exp.setAttribute("Value", value);
        exp.setAttribute("QryType", "EQ");
    }
}
