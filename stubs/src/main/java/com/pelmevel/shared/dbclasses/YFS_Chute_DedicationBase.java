/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Chute_DedicationBase extends YFCEntity {
    public void setEmpty_Lane(java.lang.String p0) { setValue("EMPTY_LANE", p0); } //gen?
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen?
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); } //gen?
}
