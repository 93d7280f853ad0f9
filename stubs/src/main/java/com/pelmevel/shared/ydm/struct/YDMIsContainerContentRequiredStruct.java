/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMIsContainerContentRequiredStruct {
    public com.pelmevel.yfc.dblayer.YFCEntity getEntity() { return null; } //gen
    public void setContainerContentsRequired(boolean p0) { } //gen?
}
