/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMAddContainerValidationStruct {
    private java.lang.String childActivityCode;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container childContainer;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer;
    private boolean errorIfFalse;
    private boolean canCoExist;

    public java.lang.String getChildActivityCode() { return childActivityCode; }
    public void setChildActivityCode(java.lang.String childActivityCode) { this.childActivityCode = childActivityCode; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getChildContainer() { return childContainer; }
    public void setChildContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container childContainer) { this.childContainer = childContainer; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return parentContainer; }
    public void setParentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer) { this.parentContainer = parentContainer; }
    public boolean isErrorIfFalse() { return errorIfFalse; }
    public void setErrorIfFalse(boolean errorIfFalse) { this.errorIfFalse = errorIfFalse; }
    public boolean isCanCoExist() { return canCoExist; }
    public void setCanCoExist(boolean canCoExist) { this.canCoExist = canCoExist; }
}
