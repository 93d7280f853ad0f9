package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.uom.UOMHelper;

/**
 * Keeps a per-instance shipment count next to the stored constraint values.
 */
public class YFS_Wave_Size_ConstraintImpl extends YFS_Wave_Size_Constraint {
    private transactionAttributes _oTransactionAttributes   =
                                            new transactionAttributes();
    
    // Returns the number of shipments counted in the current transaction
    public int getNoOfShipments() {
        return (_oTransactionAttributes.noOfShipments);
    }
    
    
    /**
     * Call before counting a new transaction, since updateTransactionalAttributes only ever
     * increments.
     */
    public void clearTransactionalAttributes() {
        _oTransactionAttributes.noOfShipments = 0;
        _oTransactionAttributes.noOfSkus = 0;
    }
    
    
    /**
     * Adds one per call and reads neither argument, so calling twice for the same shipment counts
     * it twice.
     */
    public void updateTransactionalAttributes( YFSContext oEnv, YFS_Shipment oShipment ) {
        // Now lets update the Transactional Attributes.
        // For now, only the Number of Shipments.
        ++_oTransactionAttributes.noOfShipments;
    }


    private class transactionAttributes {
        int noOfShipments;
        int noOfSkus;
        transactionAttributes() {
            noOfShipments   = 0;
            noOfSkus        = 0;
        }
    }
    

    /**
     * A null or non-positive max effort yields 0. A void timeUom, or one equal to the effort UOM,
     * returns the stored value unchanged.
     */
    public long getMax_Effort(String timeUom) {
        long maxEff;
        UOMHelper oUH;
        // Now lets see if the Time UOM has been supplied. If so , lets convert
        // accordingly.
        if( super.getMax_Effort() == null ) {
            return 0;
        }
        
        maxEff = super.getMax_Effort();
        
        if( maxEff <= 0 ) {
            return 0;
        }
        
        // If there is no UOM to be converted to , lets simply return the
        // max effort.
        if( isVoid(timeUom) || equals(timeUom, getEffort_UOM()) ) {
            return maxEff;
        }
    
        oUH         = new UOMHelper();
        // The long cast truncates toward zero, so a converted 1.5 becomes 1.
        maxEff      = (long) oUH.convertUOM(
                                        getEffort_UOM(),
                                        timeUom,
                                        maxEff,
                                        (YFSContext) getDBContext() );

        return maxEff;
    }
}
