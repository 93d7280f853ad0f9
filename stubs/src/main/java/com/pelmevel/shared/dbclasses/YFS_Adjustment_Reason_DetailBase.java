/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_Reason_DetailBase extends YFCEntity {
    public java.lang.String getHost_Reason_Code() { return getValue("HOST_REASON_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Adjustment_Reason_DetailBase.class); }
    public com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Adjustment_Reason_DetailBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Adjustment_Reason_DetailBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Adjustment_Reason_DetailBase.class); }
    public java.lang.String getAdjustment_Reason_Key() { return getValue("ADJUSTMENT_REASON_KEY", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
}
