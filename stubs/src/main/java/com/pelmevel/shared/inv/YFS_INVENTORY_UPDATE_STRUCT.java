/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class YFS_INVENTORY_UPDATE_STRUCT {
    public double dQuantity; //gen
    public boolean bConsiderAvgCost; //gen
    public boolean lSequenceNo; //gen
    public double dAverageCost; //gen
    public com.pelmevel.shared.dbi.YFS_Count oInv; //gen
    public com.pelmevel.shared.dbi.YFS_Count oPassedToSupply; //gen
    public com.pelmevel.shared.dbi.YFS_Count oPassedFromSupply; //gen
    public java.lang.Object sAdjustmentType; //gen
    public java.lang.Object sShipNode; //gen
    public java.lang.Object sAuditReference1; //gen
    public java.lang.Object sAuditReference2; //gen
    public java.lang.Object sAuditReference3; //gen
    public java.lang.Object sAuditReference4; //gen
    public java.lang.Object sAuditReference5; //gen
    public java.lang.Object sReasonCode; //gen
    public java.lang.Object sReasonText; //gen
    public java.lang.Object sTranKey; //gen
    public java.lang.Object bValidateTagInfo; //gen
    public java.lang.Object oPassedToTagInfo; //gen
    public java.lang.Object oPassedFromTagInfo; //gen
}
