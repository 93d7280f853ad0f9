/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * One criterion of a best match: an attribute (XML name), its priority (1 counts most) and the
 * values it may have, best first. The value " " stands for an empty attribute.
 */
public class YCPBestMatchCriteria {
    private String attributeName;
    private int attributePriority;
    private final List possibleValues = new ArrayList();

    public void setAttributeName(String name) {
        this.attributeName = name;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributePriority(int priority) {
        this.attributePriority = priority;
    }

    public int getAttributePriority() {
        return attributePriority;
    }

    public void appendPossibleValues(Object value) {
        possibleValues.add(value == null ? " " : value.toString());
    }

    public List getPossibleValues() {
        return possibleValues;
    }
}
