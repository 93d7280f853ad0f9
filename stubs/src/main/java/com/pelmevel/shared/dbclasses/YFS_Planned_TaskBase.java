/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Planned_TaskBase extends YFCEntity {
    public void setCompleted(java.lang.String p0) { setValue("COMPLETED", p0); } //gen?
    public java.lang.String getPlanned_Task_Key() { return getValue("PLANNED_TASK_KEY", java.lang.String.class); } //gen
    public java.lang.String getEntity_Name() { return getValue("ENTITY_NAME", java.lang.String.class); } //gen
    public java.lang.String getEntity_Key() { return getValue("ENTITY_KEY", java.lang.String.class); } //gen
    public double getRequired_Capacity() { return getDoubleValue("REQUIRED_CAPACITY"); } //gen
}
