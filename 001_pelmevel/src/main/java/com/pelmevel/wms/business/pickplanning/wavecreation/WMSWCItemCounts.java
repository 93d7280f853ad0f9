package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Tracks one item across the problem: how many shipments contain it, how many of those are
 * processed, and which waves received it.
 */
public class WMSWCItemCounts {
   private static YFCLogCategory cat = YFCLogCategory
		                                  .instance(WMSWCItemCounts.class);

   public WMSWCItemCounts(YCPSlvProblem problem) {
      super();
      countAlreadyProcessed = new YCPSlvInteger(problem);
      waveSet= new YCPSlvSet(problem);
      header = (WMSWCHeader)problem;
	}
	String itemId = null;
	int totalAppearanceCount = 0;
	YCPSlvInteger countAlreadyProcessed = null;
	YCPSlvSet waveSet = null;
	WMSWCHeader header = null;
    Set shipmentSet = new HashSet();
	public String getItemId() {
		return itemId;
	}
	public int getTotalAppearanceCount() {
		return totalAppearanceCount;
	}
	public void setItemId(String id) {
		itemId = id;
	}
	public void setTotalAppearanceCount(int count) {
		totalAppearanceCount = count;
	}
   public void incrementProcessedCount() {
      countAlreadyProcessed.setValue(countAlreadyProcessed.getValue() + 1);
   }
   /**
    * Returns 1 only while some shipment with the item is unprocessed and no wave holding it is
    * still open. In that case the item will need another wave. For example, with 3 appearances and
    * 3 processed, the cost is 0.
    */
   public int getCurrentCost() {
      /* 
       * We need to check if all the shipments in which the item exists have been fully met
       * If those have been met, we know no other item of this kind can be created by any remaining
       * shipments and hence this cost can be neglected. 
       */
      if (totalAppearanceCount == countAlreadyProcessed.getValue())
        return 0;
      // An empty wave set falls through to a cost of 1.
      if (waveSet.size() > 0) {
         Iterator waveIter = waveSet.iterator();
         while (waveIter.hasNext()) {
            Integer wave = (Integer)waveIter.next();
            if (header.isWaveOpen(wave))
               return 0;
         }
      }
      return 1;
       
   }

   public void addWave(int waveNo) {
      // Boxed so the set's entries can be passed to isWaveOpen as Integers.
      Integer wave = new Integer(waveNo);
      waveSet.add(wave); 
   }
    
   @Override
   public String toString() {
      String s = "ItemId :" + itemId + " Appearance count: " + totalAppearanceCount 
         + " Count already processed: " + countAlreadyProcessed;
      return s;
   }

   public void addShipmentKey(String key) {
      shipmentSet.add(key);   
   }

   /**
    * Returns the field itself, so changes made by the caller change this object's set.
    */
   public Set getShipments() {
      return shipmentSet;
   }

}
