/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Tran_Zone_AttrsBase extends YFCEntity {
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs.class, null); }
    public void setZone_Key(java.lang.Object value) { setValue("ZONE_KEY", value); }
    public void setAvailable_Volume(double value) { setValue("AVAILABLE_VOLUME", value); }
    public void setAvailable_Weight(double value) { setValue("AVAILABLE_WEIGHT", value); }
    public void setPend_In_Volume(double value) { setValue("PEND_IN_VOLUME", value); }
    public void setPend_In_Weight(double value) { setValue("PEND_IN_WEIGHT", value); }
    public void setModifyts(java.lang.Object value) { setValue("MODIFYTS", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Tran_Zone_AttrsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Tran_Zone_AttrsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Tran_Zone_AttrsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Tran_Zone_AttrsBase.class); }
}
