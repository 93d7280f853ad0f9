/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Person_InfoBase extends YFCEntity {
    public java.lang.String getCountry() { return getValue("COUNTRY", java.lang.String.class); }
    public java.lang.String getZip_Code() { return getValue("ZIP_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Person_Info newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Person_Info.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Person_Info newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Person_Info.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Person_InfoBase.class); }
    public com.pelmevel.shared.dbi.YFS_Person_Info readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Person_Info) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Person_InfoBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Person_InfoBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Person_InfoBase.class); }
}
