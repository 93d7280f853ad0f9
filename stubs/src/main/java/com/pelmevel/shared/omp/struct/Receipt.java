/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class Receipt {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
}
