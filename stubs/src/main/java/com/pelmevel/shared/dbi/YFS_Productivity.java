/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ProductivityBase;

public class YFS_Productivity extends YFS_ProductivityBase {
    public double computeCreditedMins(com.pelmevel.shared.dbi.YFS_Productivity_Type p0) { return 0; } //gen
}
