/*
 * Holds one solver result. summarize stores the header and maps each shipment key to its current
 * wave number, with the value truncated to int.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSWCSolution {    
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCSolution.class);

    int solutionSeqNo = 0;
    
    /**
     * No code here sets these totals; toString prints them as they stand.
     */
    int totalItems = 0;
    
    int totalCarriers = 0;
    
    int totalWaves = 0;
    
    WMSWCHeader waveCreateHeader = null;
    
    /**
     * Maps shipment key to Integer wave; a repeated key keeps the last value.
     */
    Map solutionMap = new HashMap();
    
    private WMSWCSolution()
    {
    }
    
    public WMSWCSolution(int seqNo)
    {
        this.solutionSeqNo = seqNo;
    }
    
    public void summarize(WMSWCHeader oProblemHeader, Collection colShipments)
    {
        waveCreateHeader = oProblemHeader;
        Iterator iter = colShipments.iterator();
        while(iter.hasNext())
        {
            WMSWCShipment shipment = (WMSWCShipment) iter.next();
            solutionMap.put(shipment.getShipment().getShipment_Key(), new Integer((int)shipment.getValue()));
        }
    }
    
    public String toString()
    {
        String result = "Solution #: "+ solutionSeqNo + "; Total Items: "+ totalItems + "; Total Carrier = "+ totalCarriers + "; Total Waves = "+ totalWaves;
        return result;
    }
}
