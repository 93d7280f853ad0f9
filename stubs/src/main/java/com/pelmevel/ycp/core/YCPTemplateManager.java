/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

public class YCPTemplateManager {
    public static com.pelmevel.ycp.core.YCPTemplateManager getInstance() { return null; } //gen
    public void appendTemplate(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { } //gen?
    public java.lang.Object getEventTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.util.Hashtable p3) { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getEventTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.util.Map p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplateForConfig(java.lang.String p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
    public void appendTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.util.Map p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getResourceTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.Object p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2, java.util.Map p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getEventTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.util.HashMap p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement setEntityTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getUserExitTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getTemplateDocument(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getEventTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getEventTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, com.pelmevel.yfc.util.YFCDataBuf p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getConditionTemplate(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getAPITemplateForConfig(java.lang.String p0, com.pelmevel.yfc.dom.YFCDocument p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
}
