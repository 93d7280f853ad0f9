/*
 * Enforces a wave size constraint across every wave, where the item count includes only lines that
 * match the constraint's line attributes. Each assignment notification adds the shipment key, its
 * origin load and its matching item ids to the assigned wave's totals keeper, plus its case, line,
 * volume and effort totals when any of those limits is set. Propagation rechecks all totals
 * keepers and reports a failure for any exceeded limit; it never closes a wave.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSWCItemConstraint extends WMSWCBaseTotalsConstrainst {

	public WMSWCItemConstraint(YFS_Wave_Size_Constraint sizeConstraint) {
		super();
      setSizeConstraint(sizeConstraint);
	}

	public void valueAssignedNotification(YCPSlvVariable variable) {
      WMSWCShipment shipment =
                    	(WMSWCShipment) variable;
		// The bound value is the wave number, and it picks that wave's totals keeper.
		int waveNo = (int) shipment.getValue();
      WMSWCWave totalsKeeper = getWave(waveNo);
      totalsKeeper.addShipment(shipment.getShipment().getShipment_Key());
      String sOriginLoadKey = (String)  shipment.getShipment().getAttribute("OriginLoadKey");
      if(!YFCCommon.isVoid(sOriginLoadKey))
        totalsKeeper.addLoad(sOriginLoadKey);
      if (getSizeConstraint().getMax_No_Of_Skus() > 0) {
          Iterator lineIter = shipment.getShipment().getShipmentLineListForCreateWave().iterator();
          while (lineIter.hasNext()) {
             YFS_Shipment_Line line = (YFS_Shipment_Line)lineIter.next();
             YFSContext oEnv = ((WMSWCHeader)(totalsKeeper.getProblem())).getContext();
             // Only lines whose attributes match the constraint's LineAttributes are counted, so
             // the SKU limit covers a subset of the shipment's items; a shipment with no matching
             // lines adds no items.
             if (WMSMatchConstraint.doLineAttributesMatch(oEnv,getSizeConstraint(),line,YFS_Wave_Size_Constraint
             .getXMLAttributeNames("LineAttributes")))
             		{
             		 totalsKeeper.addItem(line.getItem_Id());
             		  
             		}
          }
      }
      long maxEffort = getSizeConstraint().getMax_Effort("MIN");
      // Totals are accumulated only when a case, line, volume or effort limit is positive, since
      // only those checks read them.
      if (getSizeConstraint().getMax_No_Of_Cases() > 0
          || getSizeConstraint().getMax_No_Of_Shipment_Lines() > 0
          || getSizeConstraint().getMax_Volume() > 0.00 || maxEffort > 0) {
         totalsKeeper.addShipmentTotals(shipment,getSizeConstraint().getMax_No_Of_Cases()
         ,getSizeConstraint().getMax_No_Of_Shipment_Lines(),getSizeConstraint().getMax_Volume()
         , maxEffort, getSizeConstraint().getResource_Pool_Key());
      }
    
    }

    @Override
    protected void processPropogate() {
       // Every wave is revalidated on each propagation, not only the wave that was just assigned.
       List totalKeepers = this.getTotalKeepers();
       Iterator keeperIter = totalKeepers.iterator();
       while (keeperIter.hasNext()) {
          WMSWCWave totalKeeper = (WMSWCWave)keeperIter.next();
          this.validateTotals(totalKeeper);
       }
    }

   private void validateTotals(WMSWCWave totalKeeper) {
      //first the hard constraints
      if (getSizeConstraint().getMax_No_Of_Loads() > 0
          && (getSizeConstraint().getMax_No_Of_Loads() < totalKeeper.getTotalLoadCount())) {
         // The load limit applies to a wave with any number of loads.
         getManager().fail("Loads exceeded");
      }
      // A wave with exactly one load skips every other limit; for example, one load with 12
      // shipments passes a shipment limit of 10.
      if (totalKeeper.getTotalLoadCount() > 1 || totalKeeper.getTotalLoadCount() == 0) {
         if (getSizeConstraint().getMax_No_Of_Shipments() > 0) {
            if (getSizeConstraint().getMax_No_Of_Shipments() < totalKeeper.getTotalShipmentCount()) {
               getManager().fail("Shipments exceeded");
            }
         }
         // Item, case, line, volume and effort limits apply only once a wave holds two or more
         // shipments.
         if (totalKeeper.getTotalShipmentCount() > 1) {
            if (getSizeConstraint().getMax_No_Of_Skus() < totalKeeper.getTotalItemCount())
               getManager().fail("Items exceeded");
            if (getSizeConstraint().getMax_No_Of_Cases() > 0) {
               if (getSizeConstraint().getMax_No_Of_Cases() < totalKeeper.getTotalPackageCount())
                  getManager().fail("Packages exceeded");
            }
            if (getSizeConstraint().getMax_No_Of_Shipment_Lines() > 0) {
               if (getSizeConstraint().getMax_No_Of_Shipment_Lines() < totalKeeper.getTotalShipmentLinesCount())
                  getManager().fail("Shipment Lines exceeded");
            }
            if (getSizeConstraint().getMax_Volume() > 0) {
               if (getSizeConstraint().getMax_Volume() < totalKeeper.getTotalVolumeCount())
                  getManager().fail("Volume exceeded");
            }
            long maxEffort = getSizeConstraint().getMax_Effort("MIN");
            if (maxEffort > 0) {
               // Minutes are kept per resource pool key, and each pool is checked separately
               // against the same minute limit.
               Map resourcePoolTimeTotal = totalKeeper.getTotalMinuteCount();
               Iterator iter = resourcePoolTimeTotal.keySet().iterator();
               while (iter.hasNext()) {
                  String resourcePoolKey = (String)iter.next();
                  YCPSlvInteger alreadyAdded = (YCPSlvInteger)resourcePoolTimeTotal.get(resourcePoolKey);
                  if (maxEffort < alreadyAdded.getValue())
                     getManager().fail("Total Minutes exceeded for resource pool: " + resourcePoolKey);
               }
            }

         }
      }
   }
}
