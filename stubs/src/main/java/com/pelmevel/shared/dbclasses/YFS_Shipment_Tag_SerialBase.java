/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Tag_SerialBase extends YFCEntity {
    public double getQuantity() { return getDoubleValue("QUANTITY"); } //gen
    public java.lang.Object getSerial_No() { return getValue("SERIAL_NO", java.lang.Object.class); } //gen?
    public java.lang.Object getShip_By_Date() { return getValue("SHIP_BY_DATE", java.lang.Object.class); } //gen?
    public java.lang.Object getTag_Number() { return getValue("TAG_NUMBER", java.lang.Object.class); } //gen?
    public java.lang.Object getBatch_No() { return getValue("BATCH_NO", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Attribute1() { return getValue("LOT_ATTRIBUTE1", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Attribute2() { return getValue("LOT_ATTRIBUTE2", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Attribute3() { return getValue("LOT_ATTRIBUTE3", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Key_Reference() { return getValue("LOT_KEY_REFERENCE", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Number() { return getValue("LOT_NUMBER", java.lang.Object.class); } //gen?
    public java.lang.Object getRevision_No() { return getValue("REVISION_NO", java.lang.Object.class); } //gen?
    public java.lang.Object getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", java.lang.Object.class); } //gen?
}
