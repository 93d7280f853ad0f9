/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_FilterBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter.class, null); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); } //gen
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); } //gen
}
