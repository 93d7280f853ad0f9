/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeBase;

public class YFS_Task_Type extends YFS_Task_TypeBase {
    public java.lang.String getBatchLocationReferenceKey(java.lang.Object p0) { return null; } //gen
}
