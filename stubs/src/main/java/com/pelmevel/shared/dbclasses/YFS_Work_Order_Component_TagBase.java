/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_Component_TagBase extends YFCEntity {
    public void setWork_Order_Component(com.pelmevel.shared.dbi.YFS_Work_Order_Component value) { setValue("WORK_ORDER_COMPONENT", value); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_Order_Component_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_Order_Component_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_Order_Component_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_Order_Component_TagBase.class); }
}
