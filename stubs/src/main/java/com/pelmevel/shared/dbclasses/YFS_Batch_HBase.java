/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_HBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Batch_H newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_H.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Batch_H newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_H.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Batch_HBase.class); }
    public com.pelmevel.shared.dbi.YFS_Batch_H readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Batch_H) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Batch_HBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Batch_HBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Batch_HBase.class); }
}
