/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeBase;

public class YFS_Task_Type extends YFS_Task_TypeBase {
    /**
     * The attribute a batch location keeps for a batch reference: the key of a document named by
     * its number (ShipmentNo: ShipmentKey, ContainerNo: ShipmentContainerKey, MoveRequestNo,
     * CountRequestNo), WaveNo for WaveKey; any other reference as given.
     */
    public java.lang.String getBatchLocationReferenceKey(java.lang.Object reference) {
        String r = reference == null ? null : String.valueOf(reference).trim();
        switch (r == null ? "" : r) {
            case "ShipmentNo": return "ShipmentKey";
            case "ContainerNo": return "ShipmentContainerKey";
            case "MoveRequestNo": return "MoveRequestKey";
            case "CountRequestNo": return "CountRequestKey";
            case "WaveKey": return "WaveNo";
            default: return r;
        }
    }
}
