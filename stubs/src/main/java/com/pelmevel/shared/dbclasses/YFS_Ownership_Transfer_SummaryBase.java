/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Ownership_Transfer_SummaryBase extends YFCEntity {
    public java.lang.String getConsumed_Inventory_Org() { return getValue("CONSUMED_INVENTORY_ORG", java.lang.String.class); }
    public double getNo_Of_Units() { return getDoubleValue("NO_OF_UNITS"); }
    public static com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Ownership_Transfer_SummaryBase.class); }
    public com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Ownership_Transfer_Summary) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Ownership_Transfer_SummaryBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Ownership_Transfer_SummaryBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Ownership_Transfer_SummaryBase.class); }
}
