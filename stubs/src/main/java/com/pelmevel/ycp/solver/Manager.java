/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.solver;

public class Manager {
    public void fail(java.lang.String p0, java.lang.String p1) { } //gen?
    public long getCountOfChoicesMade() { return 0; } //gen
    public void fail(java.lang.String p0) { } //gen?
}
