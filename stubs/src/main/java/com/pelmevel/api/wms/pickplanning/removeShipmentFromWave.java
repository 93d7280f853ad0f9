/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.api.wms.pickplanning;

import com.pelmevel.yfs.japi.YFSEnvironment;
import org.w3c.dom.Document;

/**
 * The removeShipmentFromWave API: takes a Shipment document, returns the output document.
 */
public interface removeShipmentFromWave {
    Document removeShipmentFromWave(YFSEnvironment env, Document inDoc);
}
