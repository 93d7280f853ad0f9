/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_RegionBase extends YFCEntity {
    public java.lang.String getRegion_Name() { return getValue("REGION_NAME", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Region newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Region.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Region newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Region.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_RegionBase.class); }
    public com.pelmevel.shared.dbi.YFS_Region readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Region) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_RegionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_RegionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_RegionBase.class); }
    public java.lang.String getRegion_Schema_Key() { return getValue("REGION_SCHEMA_KEY", java.lang.String.class); }
    public java.lang.String getParent_Region_Key() { return getValue("PARENT_REGION_KEY", java.lang.String.class); }
    public java.lang.String getCountry() { return getValue("COUNTRY", java.lang.String.class); }
    public java.lang.String getFrom_Zip_Code() { return getValue("FROM_ZIP_CODE", java.lang.String.class); }
    public java.lang.String getTo_Zip_Code() { return getValue("TO_ZIP_CODE", java.lang.String.class); }
}
