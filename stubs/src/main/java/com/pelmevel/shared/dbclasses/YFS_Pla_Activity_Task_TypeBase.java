/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Activity_Task_TypeBase extends YFCEntity {
    public java.lang.String getActivity() { return getValue("ACTIVITY", java.lang.String.class); } //gen?
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); } //gen
}
