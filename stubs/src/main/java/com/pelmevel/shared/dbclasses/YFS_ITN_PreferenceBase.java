/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ITN_PreferenceBase extends YFCEntity {
    public java.lang.String getCapture_ITN() { return getValue("CAPTURE_ITN", java.lang.String.class); }
    public java.lang.String getShip_Node_Country() { return getValue("SHIP_NODE_COUNTRY", java.lang.String.class); }
    public java.lang.String getShip_To_Country() { return getValue("SHIP_TO_COUNTRY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_ITN_Preference newInstance() { return null; } //gen
}
