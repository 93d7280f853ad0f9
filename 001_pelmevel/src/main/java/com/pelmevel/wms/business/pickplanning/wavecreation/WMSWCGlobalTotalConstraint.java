package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;
import com.pelmevel.ycp.solver.YCPSlvVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

/**
 * Keeps running totals of distinct carriers and distinct items summed over all waves, updated as
 * each shipment is assigned a wave.
 */
public class WMSWCGlobalTotalConstraint
    extends
        WMSWCBaseTotalsConstrainst
{
    private int                      totalLoads                 = 0;
    private static YFCLogCategory    cat                        = YFCLogCategory.instance ( WMSWCGlobalTotalConstraint.class );
    private WMSWCHeader             WCHeader                = null;
    private YCPSlvSet               itemSet                    = null;
 
    private YCPSlvInteger           totalItemsAcrossWaves      = null;
    private YCPSlvInteger           totalCarrierAcrossWaves    = null;

    public WMSWCGlobalTotalConstraint ( YCPSlvProblem problem )
    {
        WCHeader = (WMSWCHeader)problem;
        setProblem ( problem );
        itemSet = new YCPSlvSet ( problem );
        totalItemsAcrossWaves = new YCPSlvInteger ( problem );
        totalCarrierAcrossWaves = new YCPSlvInteger ( problem );
    }

    public void valueAssignedNotification ( YCPSlvVariable variable )
    { // the value of variable has just been set.
        // update the appropriate wave object constraint information
        // ie its number of total loads, its number of distinct carriers,
        // and the number of distinct items (style / size / color)
        YFS_Shipment shipment = ( (WMSWCShipment)variable ).getShipment ();
        // The shipment variable's assigned value is the wave number, so this is the wave that just
        // received the shipment.
        WMSWCWave totalKeeper = getWave ( (int)( (WMSWCShipment)variable ).getValue () );

        int initialCount =  totalKeeper.getTotalCarrierCount ( );
        totalKeeper.addCarrier ( shipment.getScac() );
      // note that we have several shipments connected to this totalKeeper Wave
        totalKeeper.addShipment ( shipment.getShipment_Key() );
        // add the one-touch profile id
        totalKeeper.addProfileId((( WMSWCShipment )variable ).getProfileId() );
        
        //  The way to do this is keep tracking total carriers and also total items against all the waves.
        //  when we try assigning --- then we can always get the count before and after assignments.
        //  by comparing just that versus allowable .. we can rule in or out a particular assignment.
        int laterCount = totalKeeper.getTotalCarrierCount ( );
        // Only growth is added, so a carrier the wave already had adds nothing; a wave going from
        // 2 to 3 carriers adds 1 to the global total.
        if ( laterCount > initialCount )
        {
          totalCarrierAcrossWaves.setValue( totalCarrierAcrossWaves.getValue() + laterCount - initialCount);
        }

        initialCount =  totalKeeper.getTotalItemCount ( );
        int diffCost = 0;
        for (Iterator lines = shipment.getShipmentLineListForCreateWave().iterator(); lines
            .hasNext();)
        {
            YFS_Shipment_Line line = (YFS_Shipment_Line) lines.next();
            totalKeeper.addItem ( line.getItem_Id() );
            /// every time we add a stylecolorsize which is not already there to the current wave .. lets adjust the global count as well.
            WMSWCItemCounts counts = WCHeader.getItemCountObject ( line.getItem_Id() );

            // Cost is read before and after the wave is added for this item, so the difference is
            // this assignment's share.
            int initialCost  = counts.getCurrentCost();
            counts.addWave( (int) ( (WMSWCShipment) variable ).getValue());
            counts.incrementProcessedCount();
            int finalCost  = counts.getCurrentCost();
            // Only cost changes are summed, then applied to the header once after the loop rather
            // than per line.
            if ( finalCost != initialCost )
            {
                // cost Changed
                diffCost += (finalCost - initialCost );
            }
        }
        
        
        // Measured once after all lines, so repeated item ids in one shipment or already in the
        // wave add nothing.
        laterCount = totalKeeper.getTotalItemCount ( );
        if ( laterCount > initialCount )
        {
          totalItemsAcrossWaves.setValue( totalItemsAcrossWaves.getValue() + laterCount - initialCount);
        }

        if (diffCost != 0)
        {

            WCHeader.changeItemCountForRemainingCost(diffCost);

        }

        // if the shipment has an origin load key also update the wave with that origin load key
        String sOriginLoadKey = (String)shipment.getAttribute("OriginLoadKey");
        // Shipments without an origin load key add no load to the wave.
        if(!YFCCommon.isVoid(sOriginLoadKey)) {
          totalKeeper.addLoad(sOriginLoadKey);
        }
      
    }

    @Override
    protected void processPropogate ()
    {
        WCHeader.checkForCostOverrun();
    }  

    public int getTotalCarriers ()
    {
        return totalCarrierAcrossWaves.getValue();
    }
    
    public int getTotalItems ()
    {
        return totalItemsAcrossWaves.getValue();
    }
}
