/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMWaveValidationStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine;
    private java.lang.String node;
    private boolean withLock;
    private boolean wait;
    private boolean throwException;

    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return shipmentLine; }
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine) { this.shipmentLine = shipmentLine; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public boolean isWithLock() { return withLock; }
    public void setWithLock(boolean withLock) { this.withLock = withLock; }
    public boolean isWait() { return wait; }
    public void setWait(boolean wait) { this.wait = wait; }
    public boolean isThrowException() { return throwException; }
    public void setThrowException(boolean throwException) { this.throwException = throwException; }
}
