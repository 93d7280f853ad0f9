/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YIMBeforeGetSerialNumbersStruct {
    private java.lang.String query;
    private com.pelmevel.yfc.dom.YFCElement inElem;

    public java.lang.String getQuery() { return query; }
    public void setQuery(java.lang.String query) { this.query = query; }
    public com.pelmevel.yfc.dom.YFCElement getInElem() { return inElem; }
    public void setInElem(com.pelmevel.yfc.dom.YFCElement inElem) { this.inElem = inElem; }
}
