/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;

/**
 * One inventory supply adjustment: move dQuantity of the item oInv from the supply
 * oPassedFromSupply to the supply oPassedToSupply (either may be absent), with audit data.
 */
public class YFS_INVENTORY_UPDATE_STRUCT {
    public double dQuantity;
    public boolean bConsiderAvgCost;
    public long lSequenceNo;
    public double dAverageCost = -1.0d;
    public YFS_INVENTORY_MAIN_STRUCT oInv;
    public YFS_Inventory_Supply oPassedToSupply;
    public YFS_Inventory_Supply oPassedFromSupply;
    public String sAdjustmentType;
    public String sShipNode;
    public String sAuditReference1;
    public String sAuditReference2;
    public String sAuditReference3;
    public String sAuditReference4;
    public String sAuditReference5;
    public String sReasonCode;
    public String sReasonText;
    public String sTranKey;
    public boolean bValidateTagInfo;
    public YFS_Inventory_Tag oPassedToTagInfo;
    public YFS_Inventory_Tag oPassedFromTagInfo;
}
