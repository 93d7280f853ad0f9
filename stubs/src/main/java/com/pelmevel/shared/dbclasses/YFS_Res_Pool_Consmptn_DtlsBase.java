/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Res_Pool_Consmptn_DtlsBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Res_Pool_Consmptn_DtlsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Res_Pool_Consmptn_DtlsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Res_Pool_Consmptn_DtlsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Res_Pool_Consmptn_DtlsBase.class); }
}
