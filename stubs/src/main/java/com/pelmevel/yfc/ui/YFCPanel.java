/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui;

public class YFCPanel {
    public void setTitle(java.lang.String p0) { } //gen?
    public void init(java.lang.Object p0) { } //gen?
    public void setLayout(java.awt.GridBagLayout p0) { } //gen?
    public void setPreferredSize(java.awt.Dimension p0) { } //gen?
    public void setMinimumSize(java.awt.Dimension p0) { } //gen?
    public java.lang.String getString(java.lang.String p0) { return null; } //gen
    public void add(javax.swing.JPanel p0, java.awt.GridBagConstraints p1) { } //gen?
}
