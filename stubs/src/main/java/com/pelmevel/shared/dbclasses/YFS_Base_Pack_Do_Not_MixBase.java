/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Base_Pack_Do_Not_MixBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Base_Pack_Do_Not_MixBase.class); }
    public com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Base_Pack_Do_Not_Mix) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Base_Pack_Do_Not_MixBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Base_Pack_Do_Not_MixBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Base_Pack_Do_Not_MixBase.class); }
}
