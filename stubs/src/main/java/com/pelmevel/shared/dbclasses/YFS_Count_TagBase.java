/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_TagBase extends YFCEntity {
    public java.lang.String getCount_Tag_Key() { return getValue("COUNT_TAG_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Count_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_TagBase.class); }
    public java.lang.String getCount_Key() { return getValue("COUNT_KEY", java.lang.String.class); }
}
