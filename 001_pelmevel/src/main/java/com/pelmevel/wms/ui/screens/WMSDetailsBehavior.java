package com.pelmevel.wms.ui.screens;

/* SKELETON */
public class WMSDetailsBehavior extends com.pelmevel.wms.wl.ui.screens.forms.WMSZoneDtl {
    public void init(java.lang.Object p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getDetailModelDocument() { return null; } //gen
    public com.pelmevel.wms.ui.screens.WMSDetailsBehavior getForm() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getDetailModelElement() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getInputElement() { return null; } //gen
    public void setModel(java.lang.Object p0) { } //gen?
    public int getString(java.lang.String p0) { return 0; } //gen
    public void btnSaveActionPerformed(java.awt.event.ActionEvent p0) { } //gen?
    public java.lang.Object getModel() { return null; } //gen?
    public java.lang.Object getFrame() { return null; } //gen?
}
