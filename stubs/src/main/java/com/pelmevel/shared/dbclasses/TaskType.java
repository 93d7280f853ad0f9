/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class TaskType {
    public com.pelmevel.shared.dbi.YFS_Productivity_Type getProductivityType() { return null; } //gen
    public java.lang.Object getActivity_Group_Id() { return null; } //gen?
}
