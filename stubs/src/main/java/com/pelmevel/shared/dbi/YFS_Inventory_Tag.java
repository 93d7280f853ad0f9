/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagBase;

public class YFS_Inventory_Tag extends YFS_Inventory_TagBase {
    /** True when no tag attribute (lot, batch, revision, lot attributes, lot key reference, manufacture date, tag number) has a value. */
    public boolean areAllAttributesEmpty() {
        for (java.util.Map.Entry<String, Object> e : getValues().entrySet()) {
            if (isTagAttribute(e.getKey()) && e.getValue() != null && !String.valueOf(e.getValue()).trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
    /** The tag's attributes (no keys, no audit columns) as an InventoryTag element of doc (not appended); extension columns go into its Extn child. */
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument doc) {
        com.pelmevel.yfc.dom.YFCElement all = getXML(doc, null, "InventoryTag");
        com.pelmevel.yfc.dom.YFCElement out = doc.createElement("InventoryTag");
        for (Object a : getXMLAttributeNames()) {
            String n = String.valueOf(a);
            if (all.hasAttribute(n) && isTagAttribute(n.toUpperCase(java.util.Locale.ROOT))) {
                if (n.startsWith("Extn")) {
                    out.getChildElement("Extn", true).setAttribute(n, all.getAttribute(n));
                } else {
                    out.setAttribute(n, all.getAttribute(n));
                }
            }
        }
        return out;
    }

    private static boolean isTagAttribute(String column) {
        String c = column.replace("_", "");
        return !(c.endsWith("KEY") || c.equals("CREATETS") || c.equals("MODIFYTS") || c.endsWith("USERID") || c.endsWith("PROGID") || c.equals("LOCKID"));
    }
}
