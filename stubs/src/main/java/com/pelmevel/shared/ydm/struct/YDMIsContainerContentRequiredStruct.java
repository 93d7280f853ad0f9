/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMIsContainerContentRequiredStruct {
    private com.pelmevel.yfc.dblayer.YFCEntity entity;
    private boolean containerContentsRequired;

    public com.pelmevel.yfc.dblayer.YFCEntity getEntity() { return entity; }
    public void setEntity(com.pelmevel.yfc.dblayer.YFCEntity entity) { this.entity = entity; }
    public boolean isContainerContentsRequired() { return containerContentsRequired; }
    public void setContainerContentsRequired(boolean containerContentsRequired) { this.containerContentsRequired = containerContentsRequired; }
}
