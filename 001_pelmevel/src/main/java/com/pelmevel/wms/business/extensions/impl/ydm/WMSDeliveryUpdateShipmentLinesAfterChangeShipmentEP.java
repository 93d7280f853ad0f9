/*
 * After a shipment change, passes the quantity change of each kit parent line on to its component
 * lines. For each parent in the kit map, each component with a positive kit quantity grows by its
 * kit quantity times the parent change, and any over-ship quantity on the component absorbs an
 * increase first. Where the actual quantity counts as changed, the shipment total moves for lines
 * that are not parent lines. A fall in actual quantity is stored in the modified-line map;
 * otherwise Original_Quantity rises by the change. Each component is saved with update after these
 * steps.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMModifiedKitParentMapStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSDeliveryUpdateShipmentLinesAfterChangeShipmentEP implements  YCPExtension {

	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSDeliveryUpdateShipmentLinesAfterChangeShipmentEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context)	{		
		updateShipmentLinesAfterChangeShipment(oEnv, (YDMModifiedKitParentMapStruct)context);
	}

    private void updateShipmentLinesAfterChangeShipment(YFSContext oEnv, YDMModifiedKitParentMapStruct struct)   {
		Map oModifiedKitParentMap = (Map)struct.getKitMap();
		Map oModifiedShipmentLineMap = (Map)struct.getModifiedShipmentLineMap();
 		// The modified-line map is filled in place by doQtyUpdates, so the caller sees the
 		// recorded decreases after this returns.
 		updateComponentLines(oEnv, oModifiedKitParentMap,oModifiedShipmentLineMap);
	}
    /***********************************************************************************************************************************************************************
	 * This method normalizes and updates the quantities of the component shipment lines
     * of each modified kit parent line.
	 ***********************************************************************************************************************************************************************/
    private void updateComponentLines(YFSContext oEnv, Map oModifiedKitParentMap, Map oModifiedShipmentLineMap)	{
		for (Iterator iter = oModifiedKitParentMap.keySet().iterator(); iter.hasNext();) {
			YFS_Shipment_Line oParentLine = (YFS_Shipment_Line) iter.next();
            // Each value is the parent's quantity change and can be negative; for a decrease the
            // validation and over-ship steps below are skipped.
            double dParentQtyToAdd = ((Double) oModifiedKitParentMap.get(oParentLine)).doubleValue();
			updateComponentLine(oEnv, oParentLine, dParentQtyToAdd, oModifiedShipmentLineMap);
		}
	}
    private void updateComponentLine(YFSContext oEnv, YFS_Shipment_Line oParentLine, double dParentQtyToAdd, Map oModifiedShipmentLineMap)	{
        List oComponentShipmentLineList = oParentLine.getComponentShipmentLineList();
        for (Iterator oIter2 = oComponentShipmentLineList.iterator(); oIter2.hasNext();) {
            YFS_Shipment_Line oComponentShipmentLine = (YFS_Shipment_Line) oIter2.next();
            
            // skip component lines with a kit qty of zero or less, these do not need to be normalized
            if( YFCDoubleUtils.lessThanEqualTo(oComponentShipmentLine.getKit_Qty(), 0.0) )
            	continue;
            double dOldQty = oComponentShipmentLine.getQuantity();
 
            // validate the shipment line increase of the component by the qty of the changed parent line increase
            if( YFCDoubleUtils.greaterThan(dParentQtyToAdd,0.0)){            	
            	WMSFactory.getInstance().getWMSShipmentManager().validateShipmentLineQtyIncrease(oEnv, oComponentShipmentLine);
            }
            
            boolean bLineQtyChanged = true;
            // Example: kit qty 2 and a parent change of 3 give an increase of 6; a parent change
            // of -1 gives -2.
            double dIncreaseInQty = (oComponentShipmentLine.getKit_Qty() * dParentQtyToAdd);
                        
            // update the complete line actual qty if the parent shipment line qty changed and there are component lines with over qty set.
            if( dParentQtyToAdd > 0 && oComponentShipmentLine.getOver_Ship_Quantity() > 0 ){
        		// Example with an increase of 6: over-ship 6 is cleared and the line marked
        		// unchanged; over-ship 4 is cleared and the line stays changed; over-ship 10
        		// becomes 4 and the line is marked unchanged.
        		if( dIncreaseInQty >= oComponentShipmentLine.getOver_Ship_Quantity() ){
        			if ( oComponentShipmentLine.getOver_Ship_Quantity() == dIncreaseInQty )
        				bLineQtyChanged = false;
        			oComponentShipmentLine.setOver_Ship_Quantity(0.0);   
        		}else{
        			oComponentShipmentLine.setOver_Ship_Quantity( oComponentShipmentLine.getOver_Ship_Quantity() - dIncreaseInQty  );
        			bLineQtyChanged = false;
        		}
        	}
            
            // Quantity rises by the full increase in every case; only the actual-quantity
            // bookkeeping depends on the over-ship outcome.
            oComponentShipmentLine.setQuantity(dOldQty + dIncreaseInQty);
            doQtyUpdates(oEnv, oComponentShipmentLine, dOldQty, bLineQtyChanged, oModifiedShipmentLineMap);
            
            oComponentShipmentLine.update();
        }
	}

    private void doQtyUpdates(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, double dOldQty, boolean bActualQtyChanged, Map oModifiedShipmentLineMap)    {
        if (bActualQtyChanged) {
            // The total moves by actual quantity minus the old quantity, for example old 10 and
            // actual 16 add 6.
            updateShipmentTotQty(oEnv, oShipmentLine, oShipmentLine.getShipment(), oShipmentLine.getShipmentLineActualQuantity()- dOldQty);
        }
        // Equal quantities take the else branch, which raises Original_Quantity by Quantity minus
        // dOldQty.
        if (YFCDoubleUtils.lessThan(oShipmentLine.getShipmentLineActualQuantity(), dOldQty)) {
            if (bActualQtyChanged) {
                // Stores the drop, for example old 10 and actual 7 store 3.
                oModifiedShipmentLineMap.put(oShipmentLine, new Double(dOldQty - oShipmentLine.getShipmentLineActualQuantity()));
            }
        } else {
            oShipmentLine.setOriginal_Quantity(oShipmentLine.getOriginal_Quantity() + oShipmentLine.getQuantity() - dOldQty);
        }
    }

    private void updateShipmentTotQty(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFS_Shipment oShipment, double dShipmentLineQty){
          // Parent lines are left out of the shipment total, so only lines that are not parents
          // change it.
          if(!oShipmentLine.isParentLine()){
              _cat.debug("if not parent line updating");  
              _cat.verbose("Updating qty for line with item : "  + oShipmentLine.getItem_Id() + " for qty: " + dShipmentLineQty );
              oShipment.setTotal_Quantity(oShipment.getTotal_Quantity() + dShipmentLineQty);
          }
    }
}
