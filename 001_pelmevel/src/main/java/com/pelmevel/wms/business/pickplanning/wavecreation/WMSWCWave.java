/*
 * Accumulates the contents of one candidate wave: sets of items, carriers, loads, shipments and
 * profile ids, plus running totals of cases, shipment lines, volume and minutes per resource pool,
 * all built on the problem's solver objects. Shipments call getCostOfAddingShipment to rank waves.
 * The two profile methods apply the do-not-mix rule using the header's shipment count per profile.
 * addShipmentTotals grows only the totals whose limit is positive.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSWCWave {    
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCWave.class);
    
    /**
     * No need for this constructor.
     *
     */
    private WMSWCWave()
    {}
    
    /**
     * Every set and counter is created from the problem, which must therefore be given here.
     */
    public WMSWCWave(YCPSlvProblem problem)
    {
        this.problem = problem;
        this.itemSet = new YCPSlvSet(getProblem());
        this.carrierSet = new YCPSlvSet(getProblem());
        this.loadSet = new YCPSlvSet(getProblem());
        this.shipmentSet = new YCPSlvSet(getProblem());
        this.shipmentLinesTotal = new YCPSlvInteger(getProblem());
        this.volumeTotal = new YCPSlvInteger(getProblem());
        this.caseTotal = new YCPSlvInteger(getProblem());
        this.resourcePoolTimeTotal = new HashMap();
        this.profileIdSet = new YCPSlvSet(getProblem());
    }

    private YCPSlvProblem problem = null;    
    private YCPSlvSet itemSet = null;
    private YCPSlvSet carrierSet = null;
    private YCPSlvSet shipmentSet = null;
    private YCPSlvSet loadSet = null;
    private YCPSlvInteger volumeTotal = null;
    private YCPSlvInteger caseTotal = null;
    private YCPSlvInteger shipmentLinesTotal = null;
    private Map resourcePoolTimeTotal = null;
    private YCPSlvSet profileIdSet = null;
    
    
    public void addCarrier(String carrier)
    {
        this.carrierSet.add(carrier);
    }
    
    public void addItem(String itemId)
    {
        this.itemSet.add(itemId);
    }
    
    /*
     * Adds this profile id to this wave
     * @param strProfileId
     */
    public void addProfileId(String strProfileId)
    {
    	profileIdSet.add(strProfileId);
    }
 
    /**
     * The rule applies only when Do_Not_Mix_ProfileID is "Y". An empty wave, or one already
     * holding the profile, accepts it. Otherwise the wave refuses if the new profile has more
     * shipments than the threshold, accepts if it already mixes two or more profiles, and refuses
     * if its single profile exceeds the threshold. Example: threshold 10 with P1 at 4 shipments:
     * P2 at 12 is refused, P2 at 3 is accepted.
     */
    public boolean canProfileIdBeAdded(String strProfileId , YFS_Wave_Size_Constraint oSizeConstraint)
    {  
    	if(!YFCObject.equals(oSizeConstraint.getDo_Not_Mix_ProfileID(),"Y"))
    		return true;    	
        WMSWCHeader head = (WMSWCHeader) getProblem();
        
    	if(profileIdSet.isEmpty() ||profileIdSet.contains(strProfileId ))
    	{
    		cat.debug("condition1 satisfied"+profileIdSet.isEmpty());
    		return true;
    	}
    	else
    	{    	
    		// The threshold is truncated to int before comparing.
    		int numProfieThreshold = (int) oSizeConstraint.getShmnt_Profile_Threshold();
    		int numShipmentsForThePassedProfileId = head.getNumShipmentsHavingProfileId(strProfileId);
    		if(numShipmentsForThePassedProfileId > numProfieThreshold)
    		{
    			cat.debug("condition2 satisfied"+numShipmentsForThePassedProfileId+""+numProfieThreshold);

    			return false;
    		}
    		else
    		{
    			if(profileIdSet.size()>1)
    			{
    				cat.debug("condition3"+profileIdSet.size());
    				return true;
    			}
    			else
    			{
    				// Here the set holds exactly one profile, so the loop checks only that
    				// profile.
    				Iterator iter = profileIdSet.iterator();
    		         while(iter.hasNext())
    		         {
    		        	 String strPrevProfileId = (String)iter.next();
    		        	 int numShipmentsForTheOtherProfileId = head.getNumShipmentsHavingProfileId(strPrevProfileId );
        	    		 if(numShipmentsForTheOtherProfileId > numProfieThreshold)
        	    		 {
        	    			cat.debug("condition4"+numShipmentsForTheOtherProfileId+""+numProfieThreshold);
        	    			return false;
        	    		 }
    		         }
    		    }    			
    		}
    	}

    	return true;//return true finally
   	
    }
    
    public void addShipment(String shipmentKey)
    {
        this.shipmentSet.add(shipmentKey);
    }
    
    public void addLoad(String loadKey)
    {
        this.loadSet.add(loadKey);
    }

    /*
     *  Returns total profile count
     *  @return    int
     */
    public int getTotalProfileCount()
    {
    	return profileIdSet.size();
    }
    
    public int getTotalShipmentLinesCount()
    {
    	return shipmentLinesTotal.getValue();
    }
    
    /*
     *  Validate Profile Id Constraints for this wave.
     *  @return    boolean
     */
    public boolean validateProfileIdConstraints(YFS_Wave_Size_Constraint oSizeConstraint)
    {  
    	// A wave with zero or one profile passes. With two or more, it fails if any profile's
    	// shipment count exceeds the threshold.
    	if(!YFCObject.equals(oSizeConstraint.getDo_Not_Mix_ProfileID(),"Y"))
    		return true;    	
        WMSWCHeader head = (WMSWCHeader) getProblem();
        
    	if(profileIdSet.isEmpty() || profileIdSet.size()==1)
    	{
    		cat.debug("condition1 satisfied"+profileIdSet.isEmpty());
    		return true;
    	}
    	else
    	{    	
    		int numProfieThreshold = (int) oSizeConstraint.getShmnt_Profile_Threshold();

    		Iterator iter = profileIdSet.iterator();
    		while(iter.hasNext())
    		{
    			String sProfileId = (String)iter.next();
    			int numShipmentsForTheOtherProfileId = head.getNumShipmentsHavingProfileId(sProfileId);
    			if(numShipmentsForTheOtherProfileId > numProfieThreshold)
    			{
    				cat.debug("condition4"+numShipmentsForTheOtherProfileId+""+numProfieThreshold);
    				return false;
    			}
    		}	
    	}

    	return true;//return true finally
   	
    }

    
    
    /**
     * Add the totals and other stuff - noOfCases, noOfMinutes, volume.
     * @param shipment
     * @param maxCases
     * @param maxShipmentLines
     * @param maxVolume
     * @param maxNoOfMinutes
     * @param resourcePoolKey
     */
    public void addShipmentTotals(WMSWCShipment shipment, long maxCases, long maxShipmentLines, double maxVolume, long maxNoOfMinutes, String resourcePoolKey)
    {
        // Each total grows only when its limit is positive; with a zero limit the total stays at
        // 0.
        if(maxCases > 0)
        {
            // The case count is computed once, cached on the shipment as NoOfCases, and reused by
            // every later wave.
            Integer temp = (Integer)shipment.getShipment().getAttribute("NoOfCases");
            int cases = 0;
            if (temp != null)
                cases = ( temp).intValue();
            else
            {
                cases = WMSWaveUtils.getNumberOfCases(((WMSWCHeader) getProblem()).getContext(),shipment.getShipment(), shipment.getShipment().getShipmentLineListForCreateWave());
                shipment.getShipment().setAttribute("NoOfCases", new Integer(cases));
            }
                
            int casesAdded = caseTotal.getValue();
            cases += casesAdded;
            caseTotal.setValue(cases);
        }
        if(maxShipmentLines > 0)
        {
            int shipLines = shipment.getShipment().getNumberOfLines();
            int shipLinesAdded = shipmentLinesTotal.getValue();
            shipLines+=shipLinesAdded;
            shipmentLinesTotal.setValue(shipLines);
        }
        if(maxVolume > 0)
        {
            // Volume is cached the same way under Volume, truncated to int.
            Integer temp = (Integer)shipment.getShipment().getAttribute("Volume");
            int volume = 0;
            if (temp != null)
                volume = ( temp).intValue();
            else
            {
                volume = (int)WMSWaveUtils.getVolumeForWaveCreate(((WMSWCHeader) getProblem()).getContext(),shipment.getShipment());
                shipment.getShipment().setAttribute("Volume", new Integer(volume));
            }
            int volumeAdded = volumeTotal.getValue();
            volume +=volumeAdded;
            volumeTotal.setValue(volume);
        }
        if(maxNoOfMinutes > 0)
        {
            {
                // The loop overwrites the resourcePoolKey parameter with each key of the returned
                // map.
                Map plannedMinutesByResourcePool = shipment.getShipment().getPlannedMinutes(resourcePoolKey);
                  Iterator iter = plannedMinutesByResourcePool.keySet().iterator();
                  while (iter.hasNext())
                  {
                      resourcePoolKey = (String) iter.next();
                      Long time = (Long) plannedMinutesByResourcePool.get(resourcePoolKey);
                    
                      YCPSlvInteger timeTotal = (YCPSlvInteger) resourcePoolTimeTotal.get(resourcePoolKey);
                      // A pool's counter is created the first time that pool appears.
                      if (timeTotal == null)
                      {
                          timeTotal = new YCPSlvInteger(getProblem());
                          resourcePoolTimeTotal.put(resourcePoolKey, timeTotal);
                      }
                      // Each pool's minutes are narrowed from long to int before being added.
                      timeTotal.setValue(timeTotal.getValue() + (int) time.longValue());
                      cat.debug("Max minutes allowed " + maxNoOfMinutes + " minutes");
                      cat.debug("ResourcePool " + resourcePoolKey + " requires "
                              + timeTotal.getValue() + " minutes");
                      
                  }
            }
                
        }
    }
    
    public YCPSlvProblem getProblem() {
        return problem;
    }
    public void setProblem(YCPSlvProblem problem) {
        this.problem = problem;
    }
    public int getTotalItemCount()
    {
        return this.itemSet.size();
    }
    public int getTotalCarrierCount()
    {
        return this.carrierSet.size();
    }
    public long getTotalLoadCount()
    {
        return this.loadSet.size();
    }
    public long getTotalShipmentCount()
    {
        return this.shipmentSet.size();
    }
    public long getTotalPackageCount()
    {
        return this.caseTotal.getValue();
    }
    public long getTotalVolumeCount()
    {
        return this.volumeTotal.getValue();
    }
    
    public Map getTotalMinuteCount()
    {
        return resourcePoolTimeTotal;
    }
    
    public boolean isLoadIncluded(String loadKey)
    {
        return this.loadSet.contains(loadKey);
    }
    
    /**
     * Charges 100 for each line whose item is not yet in the wave, plus 1 if the carrier code is
     * new. Lines are counted one by one, so two lines of the same missing item cost 200. Example:
     * three lines, one new item, new carrier gives 101.
     */
    public int getCostOfAddingShipment(WMSWCShipment shipment)
    {
        YFS_Shipment shipmentObj = shipment.getShipment();
        int additionalItem = 0;
        for(int i=0; i < shipmentObj.getShipmentLineListForCreateWave().size(); i++)
        {
            YFS_Shipment_Line line = (YFS_Shipment_Line)shipmentObj.getShipmentLineListForCreateWave().get(i);
            if(itemSet.contains(line.getItem_Id()) == false)
                additionalItem++;
        }
        int cost = 0;
        if(carrierSet.contains(shipmentObj.getScac()) == false)
            cost = 1;
        cost+=additionalItem*100;
        return cost;
    }
    
    public Iterator getItemCollectionIterator()
    {
        return itemSet.iterator();
    }
    
    /**
     * Returns the shipment set object itself rather than a copy.
     */
    public Collection getShipmentKeyCollection()
    {
        return this.shipmentSet;
    }

}
