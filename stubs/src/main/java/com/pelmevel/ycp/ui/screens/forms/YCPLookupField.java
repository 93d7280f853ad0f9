/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.screens.forms;

public class YCPLookupField {
    public void setEnabled(boolean p0) { } //gen?
    public void setCreateNewActionId(java.lang.String p0) { } //gen?
    public void setCreateNewFormId(java.lang.String p0) { } //gen?
    public void setDisableCreateNew(boolean p0) { } //gen?
    public void setLookupCreateElement(java.lang.String p0) { } //gen?
    public void setLookupSearchElement(java.lang.String p0) { } //gen?
    public void setName(java.lang.String p0) { } //gen?
    public void putClientProperty(java.lang.String p0, java.lang.String p1) { } //gen?
    public void putClientProperty(java.lang.String p0, javax.swing.JLabel p1) { } //gen?
    public void setSearchActionId(java.lang.String p0) { } //gen?
    public void setSearchFormId(java.lang.String p0) { } //gen?
    public void setUseGenericSearch(boolean p0) { } //gen?
}
