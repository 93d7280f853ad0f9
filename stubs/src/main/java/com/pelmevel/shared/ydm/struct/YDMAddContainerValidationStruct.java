/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMAddContainerValidationStruct {
    public java.lang.String getChildActivityCode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getChildContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return null; } //gen
    public boolean isErrorIfFalse() { return false; } //gen
    public boolean isCanCoExist() { return false; } //gen
}
