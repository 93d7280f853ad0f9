/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.pm.ui.backend;

public class YCPRuleSetAPI {
    public com.pelmevel.yfc.dom.YFCElement getSingleEnterpriseList(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void convertMapToElement(com.pelmevel.yfc.dom.YFCElement p0, java.util.Map p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getSingleEnterpriseList(java.lang.Object p0) { return null; } //gen
    public void setDefaultEnterpriseForNode(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    public boolean isNodeContextFound(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return false; } //gen
    public void updateList(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { } //gen?
    public void updateList(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { } //gen?
    public void setDefaultEnterpriseForNode(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    public java.util.List getShipNodeList() { return null; } //gen
    public java.lang.String getOrganizationCodeForElement(java.lang.String p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getConfigRulesXML(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getDocumentTypeListForModule(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Node_Disposition getProcessType(java.lang.Object p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invokeAPI(java.lang.String p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public java.lang.String getApplicationCode(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getResourceTemplate(java.lang.String p0) { return null; } //gen
    public java.lang.Object elem; //gen
    public java.lang.Object childElem; //gen
    public java.lang.Object enterpriseListElem; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object masterDataElem; //gen
    public java.lang.Object nodeListElem; //gen
    public java.lang.Object nodeElem; //gen
    public java.lang.Object output; //gen
    public java.lang.Object input; //gen
    public java.lang.Object element; //gen
    public java.lang.Object oOutElem; //gen
}
