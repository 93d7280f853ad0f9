/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CartBase extends YFCEntity {
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public java.lang.String getCart_Id() { return getValue("CART_ID", java.lang.String.class); }
    public void setCart_Id(java.lang.String value) { setValue("CART_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setBatch_No(java.lang.String value) { setValue("BATCH_NO", value); }
    public void setBatch_No(java.lang.Object value) { setValue("BATCH_NO", value); }
    public static com.pelmevel.shared.dbi.YFS_Cart newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Cart.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Cart newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Cart.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_CartBase.class); }
    public com.pelmevel.shared.dbi.YFS_Cart readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Cart) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_CartBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_CartBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_CartBase.class); }
}
