/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load_StopBase extends YFCEntity {
    public java.lang.String getDock_Location_Id() { return getValue("DOCK_LOCATION_ID", java.lang.String.class); } //gen
    public java.lang.String getStop_Node() { return getValue("STOP_NODE", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return getValue("LOAD", com.pelmevel.shared.dbi.YFS_Load.class); } //gen
}
