/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCDocumentStruct {
    public com.pelmevel.yfc.dom.YFCDocument getInDocument() { return null; } //gen
    public void setCanProceed(boolean p0) { } //gen?
    public void setActivityGroupId(java.lang.String p0) { } //gen?
    public void setECode(java.lang.String p0) { } //gen?
}
