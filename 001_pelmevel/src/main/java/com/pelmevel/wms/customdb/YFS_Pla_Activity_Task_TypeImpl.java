/*
 * Concrete implementation of the activity task type record; it adds only a no-argument constructor
 * that calls the parent's.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type;

public class YFS_Pla_Activity_Task_TypeImpl extends YFS_Pla_Activity_Task_Type {
    /**
     * The class constructor.
     */
    public YFS_Pla_Activity_Task_TypeImpl() {
        super();
    }
}
