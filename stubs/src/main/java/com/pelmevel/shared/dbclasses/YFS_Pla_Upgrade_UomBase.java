/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Upgrade_UomBase extends YFCEntity {
    public java.lang.String getUOM() { return getValue("UOM", java.lang.String.class); }
    public double getUomQuantity() { return getDoubleValue("UOMQUANTITY"); }
    public void setUomQuantity(java.lang.Object value) { setValue("UOMQUANTITY", value); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Upgrade_UomBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Upgrade_UomBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Upgrade_UomBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Upgrade_UomBase.class); }
}
