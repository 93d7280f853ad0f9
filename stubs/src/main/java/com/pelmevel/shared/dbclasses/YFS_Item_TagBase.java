/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_TagBase extends YFCEntity {
    public java.util.Set getTagAttributes() { return getValue("TAGATTRIBUTES", java.util.Set.class); } //gen
    public java.util.Set getTagIdentifiers() { return null; } //gen
    public java.util.List getExtendedTagIdentifiers() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Item_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Tag readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Item_Tag) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_TagBase.class); }
}
