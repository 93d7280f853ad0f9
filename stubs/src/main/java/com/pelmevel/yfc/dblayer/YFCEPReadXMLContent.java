/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCEPReadXMLContent {
    public java.lang.Object oldEntity; //gen
    public com.pelmevel.yfc.dom.YFCElement element; //gen
    public java.lang.Object entity; //gen
}
