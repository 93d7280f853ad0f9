/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

/**
 * An unknown of a YCPLinearSystem: a name and, once solved, its value (a Double), or null when
 * the equations do not determine it.
 */
public class YCPVariable {
    private String name;
    private Double value = null;

    public YCPVariable() {
    }

    public YCPVariable(String name) {
        this.name = name;
    }

    public String getname() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    void setValue(Double value) {
        this.value = value;
    }

    public String toString() {
        return name + "=" + value;
    }
}
