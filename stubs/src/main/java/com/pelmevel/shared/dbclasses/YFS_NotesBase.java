/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_NotesBase extends YFCEntity {
    public void setDBAction(java.lang.String p0) { setValue("DBACTION", p0); } //gen?
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { setValue("SHIPMENTCONTAINER", p0); } //gen?
}
