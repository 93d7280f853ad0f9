/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineBase;

public class YFS_Shipment_Line extends YFS_Shipment_LineBase {
    /** A kit line whose components are lines of their own. */
    public boolean isParentLine() { return !getComponentShipmentLineList().isEmpty(); }
    /** The item as the line ships it: the line carries no item attributes of its own here, so the item stands as given. */
    public com.pelmevel.shared.dbi.YFS_Item getItemOverride(java.lang.String orgCode, com.pelmevel.shared.dbi.YFS_Item item) { return item; }
    /** The item classification code 1..3 of the line's item for retrieval, as set on the line by wave release (null until then). */
    public java.lang.String getRetrievalItemClassificationCode(int number) { return getValue("RETRIEVALITEMCLASSIFICATIONCODE" + number, java.lang.String.class); }
    public boolean isShipmentLoaded() { return isRelatedLoaded("SHIPMENT"); }
    /** Interns the text values of the row (many rows are held in memory at once). */
    public void internStrings() {
        getValues().replaceAll((k, v) -> v instanceof String ? ((String) v).intern() : v);
    }
    public void setRetrievalItemClassificationCode(java.lang.String code, int number) { setValue("RETRIEVALITEMCLASSIFICATIONCODE" + number, code); }
}
