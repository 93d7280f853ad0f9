/*
 * Enforces a wave size constraint on the wave a shipment has just been assigned to. Each
 * assignment notification adds the shipment's carrier, key, profile id, origin load and items to
 * that wave's totals keeper, plus its case, line, volume and effort totals when any of those
 * limits is set, and records the wave as active. Propagation then validates only that active wave.
 * Load and profile id limits fail whenever they are exceeded; the other limits either fail or
 * close the wave depending on how many loads it holds. The problem's cost overrun check runs after
 * that validation.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.Map;

public class WMSWCHeaderConstraint extends WMSWCBaseTotalsConstrainst {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCHeaderConstraint.class);
   /**
    * Wave number from the most recent assignment, and the only wave propagation validates; the
    * initial 0 makes propagation do nothing until a shipment is assigned.
    */
   int activeWaveNo = 0;

	public WMSWCHeaderConstraint( YFS_Wave_Size_Constraint sizeConstraint) {
		super();
      setSizeConstraint(sizeConstraint);
	}

   public void valueAssignedNotification(YCPSlvVariable variable) {
      WMSWCShipment shipment =
                    	(WMSWCShipment) variable;
		// The bound value of the shipment variable is its wave number, and that number selects the
		// totals keeper below.
		int waveNo = (int) shipment.getValue();
      activeWaveNo = waveNo;
      WMSWCWave totalsKeeper = getWave(waveNo);
      totalsKeeper.addCarrier(shipment.getShipment().getScac());
      totalsKeeper.addShipment(shipment.getShipment().getShipment_Key());
      totalsKeeper.addProfileId(shipment.getProfileId());
      String sOriginLoadKey=(String)shipment.getShipment().getAttribute("OriginLoadKey");
      // A blank origin load key adds no load, so a wave of such shipments keeps a load count of 0
      // and is validated by the stricter multi-load branch.
      if(!YFCCommon.isVoid(sOriginLoadKey))
         totalsKeeper.addLoad(sOriginLoadKey);
      // Item ids are collected only when a SKU limit is set, because only that limit reads the
      // item count.
      if (getSizeConstraint().getMax_No_Of_Skus() > 0) {
          Iterator lineIter = shipment.getShipment().getShipmentLineListForCreateWave().iterator();
          while (lineIter.hasNext()) {
             YFS_Shipment_Line line = (YFS_Shipment_Line)lineIter.next();
             totalsKeeper.addItem(line.getItem_Id());
          }
      }
      long maxEffort = getSizeConstraint().getMax_Effort("MIN");
      // Totals are accumulated only when at least one limit that reads them is positive; with all
      // four at zero, the package, line, volume and minute totals are never updated.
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
       // Zero means no assignment has been seen yet; otherwise only the single wave assigned last
       // is checked, not every wave.
       if (this.activeWaveNo > 0) {
          if (cat.isDebugEnabled()) {
             cat.debug("Processing header constraint for wave # " + activeWaveNo);
          }
          WMSWCWave totalKeeper = this.getWave(activeWaveNo);
          this.validateTotals(totalKeeper,activeWaveNo);
          ((WMSWCHeader)getProblem()).checkForCostOverrun();
       }
       else 
              cat.debug(" Skipping any header constraint processing as active wave no is 0");
 
   }

   private void validateTotals(WMSWCWave totalKeeper,int waveNo) {
      WMSWCHeader head = (WMSWCHeader)(getProblem());
      //first the hard constraints
      if (getSizeConstraint().getMax_No_Of_Loads() > 0
          && (getSizeConstraint().getMax_No_Of_Loads() < totalKeeper.getTotalLoadCount())) {
         // The load limit is checked first and for any load count; for example, a limit of 2 with
         // 3 loads fails.
         getManager().fail("Loads exceeded");
      }
      // Check for any breached threshold in profile id
      if (!totalKeeper.validateProfileIdConstraints(getSizeConstraint())) {
         getManager().fail("profileid threshold exceeded");
      }

      cat.debug("TotalLoadCount : " + totalKeeper.getTotalLoadCount()) ;
      cat.debug("TotalShipmentCount : " + totalKeeper.getTotalShipmentCount()) ;
      cat.debug("TotalShipmentLinesCount : "+ totalKeeper.getTotalShipmentLinesCount()) ;
      // Now check if header constraints are met
      // If multiple loads are there for this wave, we need to tighten up the limits we
      // were placing on the user-defined contraints, since the available max value
      // may be breached by any future load assignment
      if (totalKeeper.getTotalLoadCount() <= 1 && totalKeeper.getTotalLoadCount() !=0) {
         if (getSizeConstraint().getMax_No_Of_Shipments() > 0) {
            if (getSizeConstraint().getMax_No_Of_Shipments() == totalKeeper.getTotalShipmentCount()) {
               //wave is full.. cannot allow anymore
               removeAllOtherShipments(waveNo);
            }
         }
         if (getSizeConstraint().getMax_No_Of_Cases() > 0) {
            if (getSizeConstraint().getMax_No_Of_Cases() == totalKeeper.getTotalPackageCount()) {
               //wave is full.. cannot allow anymore
               removeAllOtherShipments(waveNo);
            }
         }
         if (getSizeConstraint().getMax_No_Of_Shipment_Lines() > 0) {
            if (getSizeConstraint().getMax_No_Of_Shipment_Lines() == totalKeeper.getTotalShipmentLinesCount()) {
               //wave is full.. cannot allow anymore
               removeAllOtherShipments(waveNo);
            }
         }
      }
      else {
         // With zero or several loads, going over the shipment limit fails, while reaching it
         // exactly closes the wave.
         if (getSizeConstraint().getMax_No_Of_Shipments() > 0) {
            if (getSizeConstraint().getMax_No_Of_Shipments() < totalKeeper.getTotalShipmentCount())
               getManager().fail("Shipments exceeded. Constraint = " +getSizeConstraint().getMax_No_Of_Shipments() + " Actual =" + totalKeeper.getTotalShipmentCount());
            else if (getSizeConstraint().getMax_No_Of_Shipments() ==
                     totalKeeper.getTotalShipmentCount())
               //wave is full.. cannot allow anymore
               removeAllOtherShipments(waveNo);
         }
         // The remaining limits apply only once the wave holds two or more shipments, so a lone
         // shipment that is larger than every limit is still accepted.
         if (totalKeeper.getTotalShipmentCount() > 1) {
            if (getSizeConstraint().getMax_No_Of_Skus() < totalKeeper.getTotalItemCount())
               getManager().fail("Items exceeded. Constraint = " + getSizeConstraint().getMax_No_Of_Skus() +" Actual = " + totalKeeper.getTotalItemCount());
            if (getSizeConstraint().getMax_No_Of_Cases() > 0) {
               if (getSizeConstraint().getMax_No_Of_Cases() < totalKeeper.getTotalPackageCount())
                  getManager().fail("Packages exceeded. Constraint = " + getSizeConstraint().getMax_No_Of_Cases() + " Actual = " + totalKeeper.getTotalPackageCount());
               else if (getSizeConstraint().getMax_No_Of_Cases() ==
                        totalKeeper.getTotalPackageCount()) {
                  removeAllOtherShipments(waveNo);
                  //wave is full.. cannot allow anymore
               }
               else if (getSizeConstraint().getMax_No_Of_Cases() <
                        (totalKeeper.getTotalPackageCount() + head.getMinCases())) {
                  // This closes the wave early when the room left is smaller than getMinCases;
                  // with a limit of 50, 45 packages and getMinCases 10, 50 < 55, so the wave
                  // closes.
                  removeAllOtherShipments(waveNo);
                  //wave is full.. cannot allow anymore
               }
            }
            if (getSizeConstraint().getMax_No_Of_Shipment_Lines() > 0) {
               if (getSizeConstraint().getMax_No_Of_Shipment_Lines() < totalKeeper.getTotalShipmentLinesCount())
                  getManager().fail("Shipment Lines exceeded. Constraint = " + getSizeConstraint().getMax_No_Of_Shipment_Lines() + " Actual = " + totalKeeper.getTotalShipmentLinesCount());
            }
            if (getSizeConstraint().getMax_Volume() > 0) {
               if (getSizeConstraint().getMax_Volume() < totalKeeper.getTotalVolumeCount())
                  getManager().fail("Volume exceeded");
            }
            long maxEffort = getSizeConstraint().getMax_Effort("MIN");
            if (maxEffort > 0) {
               // Minutes are totalled per resource pool key, and each pool is compared on its own
               // against the same limit; one pool at 30 minutes against a limit of 25 fails even
               // if the other pools are under it.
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

    /**
     * Closes the given wave once a size threshold is reached, unless the size constraint
     * allows multi-case or multi-line shipments.
     *
     * @param waveNo
     */
    private void removeAllOtherShipments(int waveNo) {
       // The wave closes only when both flags are something other than "Y"; either flag set to "Y"
       // keeps the wave open even at its limit.
       if (!YFCCommon.equals(getSizeConstraint().getMulti_Case_Shipment(),"Y")
             && !YFCCommon.equals(getSizeConstraint().getMulti_Line_Shipment(),"Y")) {
          WMSWCHeader head = (WMSWCHeader)(getProblem());
          head.closeWave(waveNo);
       }
       else 
       cat.debug("Not Closing wave due to multi shipment");
    }

}
