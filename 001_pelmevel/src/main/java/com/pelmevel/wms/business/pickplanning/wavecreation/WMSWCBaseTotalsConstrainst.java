package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.solver.YCPSlvConstraintImpl;
import com.pelmevel.ycp.solver.YCPSlvFailedException;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This constraint is the parent class of all constraints that keep track of totals 
 * in each wave. Currently 3 such constraints exist, header constraints, item 
 * constraints and load (shipsTogether) constraints.
 */
public abstract class WMSWCBaseTotalsConstrainst extends YCPSlvConstraintImpl {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCBaseTotalsConstrainst.class); 	
    
    private YFS_Wave_Size_Constraint _oSizeConstraint = null;
    List totalKeepers = new ArrayList();

    /**
     * Returns the totals keeper of the given wave, creating the missing ones up to it.
     */
    public WMSWCWave getWave(int waveNo) {
        // Wave numbers are 1-based, and wave N lives at index N-1. Keepers are created lazily for
        // every missing wave up to N, so asking for wave 3 on an empty list creates three. A
        // waveNo below 1 makes the get fail.
        while(totalKeepers.size() < waveNo) {
            totalKeepers.add(new WMSWCWave(getProblem()));            
        }
        WMSWCWave totalsKeeper = (WMSWCWave)totalKeepers.get(waveNo - 1);
        return totalsKeeper;
    }

    /**
     * Registers "when value" events on all the variables of this constraint
     * since our total keeper will change with them.
     */
    public void push() {

        List colVar = getVariables();
        if(colVar != null && colVar.size() > 0) {
            for(int i=0; i < colVar.size(); i++) {
                YCPSlvVariable oVar = (YCPSlvVariable)colVar.get(i);
                // Both the deferred and the immediate value events are registered, so propagation
                // runs whenever any shipment in this constraint is bound to a wave.
                oVar.whenValue(this);
                oVar.whenValueImmediate(this);
            }
        }
    }    
    
    /* (non-Javadoc)
     * @see com.pelmevel.ycp.solver.YCPSlvConstraint#propogate()
     */
    public void propogate() {
    	cat.debug("Starting Base Totals Constraint Propogation");
        incrementCallCount();
        try {
            // The flag is cleared on both the normal path and the solver-failure path. Only
            // YCPSlvFailedException increments the fail count before being rethrown.
            setBeingPropogated(true);
            processPropogate();
            setBeingPropogated(false);
        }
        catch(YCPSlvFailedException ex) {
            setBeingPropogated(false);
            incrementFailCount();
            throw ex;
        }
        cat.debug("Ending Base Totals Constraint Propogation");
    }
    
    /**
     * Children of this class implement the actual propagation of their totals.
     */
    protected abstract void processPropogate();
        
    /**
     * Totals keeper maintains the total information for each wave (number of skus, etc...).. 
     */
    public List getTotalKeepers() {
        return totalKeepers;
    }

    /**
     * Checks the total keeper to see if a shipment can be added to it's wave.
     * If any constraints are registered on the shipments, this will fail unless
     * ALL the constraints return YES.
     *  
     * @param shipment
     * @param waveNo
     */
    public boolean canShipmentBeAdded(WMSWCShipment shipment, int waveNo) {
    	cat.debug("dshjdshjsfd");
        WMSWCHeader head = (WMSWCHeader)this.getProblem(); 

        WMSWCWave totalKeeper = getWave(waveNo);        
        String sOriginLoadKey = (String) shipment.getShipment().getAttribute("OriginLoadKey");
        
        // With no size constraint there are no limits, and every shipment is accepted.
        if(this.getSizeConstraint() == null) {
            return true;
        }

        // Code to check for number of loads in a wave
        if(getSizeConstraint().getMax_No_Of_Loads() > 0) {
            // Once the wave holds the maximum number of loads, only shipments of a load already in
            // the wave may join. Shipments with no load key are rejected. For example, with max 2
            // and loads A and B present, a load A shipment passes, while a load C shipment or one
            // with no load fails.
            if(getSizeConstraint().getMax_No_Of_Loads() == totalKeeper.getTotalLoadCount()) {                
                if (YFCCommon.isVoid(sOriginLoadKey)) {
                    return false;
                } else if (!totalKeeper.isLoadIncluded(sOriginLoadKey)) {
                    return false;
                }    
            }
        }
        //Code to check the num of distinct profiles
        cat.debug("profileid set"+getSizeConstraint().getDo_Not_Mix_ProfileID());
         if(YFCObject.equals(getSizeConstraint().getDo_Not_Mix_ProfileID(),"Y"))
	     {
             if (!totalKeeper.canProfileIdBeAdded(shipment.getProfileId(),getSizeConstraint()))
            	 {        
                return false;
            	 }
	     }
        
        /*
         * This will make sure every wave is assigned at least one shipment
         */
        if (totalKeeper.getTotalShipmentCount() > 0) {
            if(getSizeConstraint().getMax_No_Of_Cases() > 0) {
            	// NoOfCases is attached to each shipment by WMSWCEngine.setCases.
            	Integer temp=(Integer)shipment.getShipment().getAttribute("NoOfCases");
                // The limit is compared against the total after adding: 40 cases in the wave plus
                // 15 gives 55, which is over a max of 50, so the shipment is rejected.
                double expected = totalKeeper.getTotalPackageCount() + temp.doubleValue();
                
                if(expected > getSizeConstraint().getMax_No_Of_Cases()) {
                    return false;                
                }
            }

            if(getSizeConstraint().getMax_No_Of_Shipment_Lines() > 0) {
            	Integer temp=shipment.getShipment().getNumberOfLines();
                double expected = totalKeeper.getTotalShipmentLinesCount() + temp.doubleValue();
                
                if(expected > getSizeConstraint().getMax_No_Of_Shipment_Lines()) {
                    return false;                
                }
            }
            
            if(getSizeConstraint().getMax_Volume() > 0) {
                Integer temp=(Integer)shipment.getShipment().getAttribute("Volume");
                //The volume might not have been computed and attached to the shipment
                //We need to compute it in that case.
                int volume = 0;
                if(temp != null) {
                    volume = temp.intValue(); 
                } else {
                    // The computed volume is truncated to int before being added to the wave
                    // total.
                    volume = (int)WMSWaveUtils.getVolumeForWaveCreate(((WMSWCHeader)this.getProblem()).getContext(),shipment.getShipment());
                }
                double expected = totalKeeper.getTotalVolumeCount() + volume;                
                
                if(expected > getSizeConstraint().getMax_Volume()) {
                    return false;
                }
            }

            // Effort is limited per resource pool, in minutes. The pools of the wave and of the
            // shipment are merged, so a pool present on only one side is still checked. For
            // example, with max 60, pool P at 45 and the shipment adding 20 gives 65, which is
            // rejected.
            long maxEffort = getSizeConstraint().getMax_Effort("MIN");
            if(maxEffort > 0) {
            	Map plannedMinutesByResourcePool = shipment.getShipment().getPlannedMinutes(getSizeConstraint().getResource_Pool_Key());
                Map resourcePoolTimeTotal = totalKeeper.getTotalMinuteCount();
                Set distinctResourcePools = new HashSet();
                distinctResourcePools.addAll(resourcePoolTimeTotal.keySet());
                distinctResourcePools.addAll(plannedMinutesByResourcePool.keySet());
                
                Iterator iter = distinctResourcePools.iterator();
                while(iter.hasNext()) {
                	String resourcePoolKey = (String)iter.next();
                    Long toAdd = (Long)plannedMinutesByResourcePool.get(resourcePoolKey);
                    
                    long expected = 0; 
                    if(toAdd != null) {
                    	expected = toAdd.longValue();
                    }
                    YCPSlvInteger alreadyAdded = (YCPSlvInteger)resourcePoolTimeTotal.get(resourcePoolKey);
                    if(alreadyAdded != null) {
                    	expected += (long) alreadyAdded.getValue();
                    }
                    
                    if(expected > maxEffort) {
                        return false;
                    }
                }
            }
        }
        
        return true;
        
    }

    /**
     * Size constraints will be set for "HeaderConstraint" and 
     * "ItemConstraint"
     * 
     * @return Size constraint
     */
    public YFS_Wave_Size_Constraint getSizeConstraint() {
        return _oSizeConstraint;
    }

    /**
     * Size constraints will be set for "HeaderConstraint" and 
     * "ItemConstraint"
     * 
     */
    public void setSizeConstraint(YFS_Wave_Size_Constraint constraint) {
        this._oSizeConstraint = constraint;
    }
}
