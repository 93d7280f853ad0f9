/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_StatusBase extends YFCEntity {
    public java.lang.String getStatus_Name() { return getValue("STATUS_NAME", java.lang.String.class); } //gen?
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); } //gen
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); } //gen?
}
