/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ITN_PreferenceBase extends YFCEntity {
    public com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase getCapture_ITN() { return getValue("CAPTURE_ITN", com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase.class); } //gen
    public com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase getShip_Node_Country() { return getValue("SHIP_NODE_COUNTRY", com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase.class); } //gen
    public com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase getShip_To_Country() { return getValue("SHIP_TO_COUNTRY", com.pelmevel.shared.dbclasses.YFS_ITN_PreferenceBase.class); } //gen
}
