/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_Location_SequenceBase extends YFCEntity {
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); } //gen?
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence) super.readXML(p0); }
}
