/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMContainerSCMStruct {
    private java.lang.String containerScm;

    public java.lang.String getContainerScm() { return containerScm; }
    public void setContainerScm(java.lang.String containerScm) { this.containerScm = containerScm; }
}
