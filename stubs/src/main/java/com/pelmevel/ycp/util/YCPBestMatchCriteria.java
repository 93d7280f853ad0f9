/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

public class YCPBestMatchCriteria {
    public void setAttributeName(java.lang.String p0) { } //gen?
    public void setAttributePriority(int p0) { } //gen?
    public void appendPossibleValues(java.lang.String p0) { } //gen?
    public void appendPossibleValues(java.lang.Object p0) { } //gen?
}
