/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCTaskEquipmentLocationStruct {
    private com.pelmevel.yfc.dom.YFCElement element;
    private java.lang.String equipmentId;
    private com.pelmevel.shared.dbi.YFS_Task task;

    public com.pelmevel.yfc.dom.YFCElement getElement() { return element; }
    public void setElement(com.pelmevel.yfc.dom.YFCElement element) { this.element = element; }
    public java.lang.String getEquipmentId() { return equipmentId; }
    public void setEquipmentId(java.lang.String equipmentId) { this.equipmentId = equipmentId; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
}
