/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

public class YFSServlet {
    public com.pelmevel.yfc.dblayer.YFCDBContext getContext() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invokeAPI(java.lang.String p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public java.lang.Object templDoc; //gen
    public java.lang.Object sg; //gen
    public java.lang.Object elemShipNode; //gen
    public java.lang.Object effPeriodEle; //gen
    public java.lang.Object batchRuleElement; //gen
    public java.lang.Object outElem; //gen
    public java.lang.Object newResourceElem; //gen
    public java.lang.Object elemAllTaskType; //gen
    public java.lang.Object elemTaskType; //gen
    public java.lang.Object inputElem; //gen
    public java.lang.Object elemTaskTypeResourcePool; //gen
    public java.lang.Object elemTaskTypeResPool; //gen
    public java.lang.Object elemResPool; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object inputElement; //gen
    public java.lang.Object eTaskType; //gen
    public java.lang.Object masterDataElem; //gen
    public java.lang.Object parentElement; //gen
    public java.lang.Object xAttributeList; //gen
    public java.lang.Object xAttributeElem; //gen
}
