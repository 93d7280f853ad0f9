/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_ZoneBase extends YFCEntity {
    public java.lang.Object getRecord_Type() { return getValue("RECORD_TYPE", java.lang.Object.class); } //gen?
    public java.lang.Object getZone_Id() { return getValue("ZONE_ID", java.lang.Object.class); } //gen?
    public long getAisle() { return (long) getDoubleValue("AISLE"); } //gen
}
