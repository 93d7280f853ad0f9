/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCTaskEquipmentLocationStruct {
    public com.pelmevel.yfc.dom.YFCElement getElement() { return null; } //gen
    public java.lang.String getEquipmentId() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public void setElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void setTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
}
