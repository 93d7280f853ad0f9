/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Tran_Zone_AttrsBase extends YFCEntity {
    public com.pelmevel.shared.dbclasses.Modifyts getModifyts() { return getValue("MODIFYTS", com.pelmevel.shared.dbclasses.Modifyts.class); } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs newInstance(java.lang.Object p0) { return null; } //gen
    public void setZone_Key(java.lang.Object p0) { setValue("ZONE_KEY", p0); } //gen?
    public void setAvailable_Volume(double p0) { setValue("AVAILABLE_VOLUME", p0); } //gen?
    public void setAvailable_Weight(double p0) { setValue("AVAILABLE_WEIGHT", p0); } //gen?
    public void setPend_In_Volume(double p0) { setValue("PEND_IN_VOLUME", p0); } //gen?
    public void setPend_In_Weight(double p0) { setValue("PEND_IN_WEIGHT", p0); } //gen?
    public void insert() { } //gen?
    public void setModifyts(java.lang.Object p0) { setValue("MODIFYTS", p0); } //gen?
    public void update() { } //gen?
}
