/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.api.wms.pickplanning;

public interface removeShipmentFromWave {
}
