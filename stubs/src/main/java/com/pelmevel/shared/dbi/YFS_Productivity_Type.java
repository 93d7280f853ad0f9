/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeBase;

public class YFS_Productivity_Type extends YFS_Productivity_TypeBase {
    public java.lang.String getAssociatedMetric(java.lang.String p0) { return null; } //gen
}
