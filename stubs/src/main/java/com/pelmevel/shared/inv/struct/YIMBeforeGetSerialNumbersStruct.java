/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv.struct;

public class YIMBeforeGetSerialNumbersStruct {
    public java.lang.String getQuery() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInElem() { return null; } //gen
    public void setQuery(java.lang.String p0) { } //gen?
}
