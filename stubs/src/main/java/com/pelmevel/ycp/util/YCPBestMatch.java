/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

public class YCPBestMatch {
    public java.util.List getSortedListForBestMatchCriteria(java.util.List p0, java.util.List p1) { return null; } //gen
}
