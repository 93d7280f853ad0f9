/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_ZoneBase extends YFCEntity {
    public java.lang.String getRecord_Type() { return getValue("RECORD_TYPE", java.lang.String.class); } //gen?
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); } //gen?
    public long getAisle() { return (long) getDoubleValue("AISLE"); } //gen
}
