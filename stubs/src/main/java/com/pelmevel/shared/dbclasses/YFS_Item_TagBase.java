/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_TagBase extends YFCEntity {
    /*
     * The item's tag (YFS_ITEM_TAG row carrying ITEM_KEY): per attribute of an inventory tag
     * (LotNumber, BatchNo, RevisionNo, LotAttribute1..3, LotKeyReference, LotManufactureDate and
     * extension attributes) the code of its use: "01" kept with the inventory, "02" identifies
     * the tag; void or other codes: not used.
     */
    public java.lang.String getItem_Key() { return getValue("ITEM_KEY", java.lang.String.class); }
    public java.lang.String getLot_Number() { return getValue("LOT_NUMBER", java.lang.String.class); }
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public java.lang.String getRevision_No() { return getValue("REVISION_NO", java.lang.String.class); }
    public java.lang.String getLot_Attribute1() { return getValue("LOT_ATTRIBUTE1", java.lang.String.class); }
    public java.lang.String getLot_Attribute2() { return getValue("LOT_ATTRIBUTE2", java.lang.String.class); }
    public java.lang.String getLot_Attribute3() { return getValue("LOT_ATTRIBUTE3", java.lang.String.class); }
    public java.lang.String getLot_Key_Reference() { return getValue("LOT_KEY_REFERENCE", java.lang.String.class); }
    public java.lang.String getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", java.lang.String.class); }
    /** XML names of the tag attributes the item uses ("01" or "02"). */
    public java.util.Set getTagAttributes() { return tagAttributesCoded("01", "02"); }
    /** XML names of the tag attributes that identify the item's tags ("02"), extension attributes left out. */
    public java.util.Set getTagIdentifiers() {
        java.util.Set<String> s = tagAttributesCoded("02");
        s.removeIf(n -> n.startsWith("Extn"));
        return s;
    }
    /** Names (without the Extn_ prefix) of the extension attributes that identify the item's tags ("02"). */
    public java.util.List getExtendedTagIdentifiers() {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (String n : tagAttributesCoded("02")) {
            if (n.startsWith("Extn")) {
                l.add(n.startsWith("Extn_") ? n.substring(5) : n);
            }
        }
        return l;
    }
    private java.util.Set<String> tagAttributesCoded(String... codes) {
        java.util.Set<String> s = new java.util.LinkedHashSet<>();
        for (Object a : getXMLAttributeNames()) {
            Object v = getAttrForXMLName(String.valueOf(a));
            if (v != null && java.util.Arrays.asList(codes).contains(String.valueOf(v).trim())) {
                s.add(String.valueOf(a));
            }
        }
        return s;
    }
    public static com.pelmevel.shared.dbi.YFS_Item_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_TagBase.class); }
}
