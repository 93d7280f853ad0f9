/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.backend.security;

public class YSCParamValueValidationAdapter {
    public java.util.ArrayList getValidationRules(java.lang.String p0, java.lang.Object p1, javax.servlet.http.HttpServletRequest p2, javax.servlet.http.HttpServletResponse p3) { return null; } //gen
    public java.lang.Object validator; //gen
}
