package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates a wave barcode into a YFS_Wave. Unlike the tote and zone lookups, the match is by
 * wave number alone.
 */
public class WMSWaveTranslator extends YCPBarcodeTranslatorImpl
{

    public List getDataList() {
		
		PLTQueryBuilder builder = getDataList(new PLTQueryBuilder(), getBarCodeData());
		YFS_Wave oWave = YFS_WaveDBHome.getInstance().selectWithWhere(getContext(), builder);
		
		// When no wave matches, null is returned rather than an empty list.
		if (oWave==null)
			return null;
			
		List x = new ArrayList();
		x.add(oWave);
		
		return x;
	
		
	}
    
    /**
     * Create the list builder to get the data from database.
     * 
     * @param builder
     * @param barcodedata
     * @return A list builder.
     */
    PLTQueryBuilder getDataList(PLTQueryBuilder builder, String barcodedata)
    {
        // We are creating a sql where clause as follows
        // Wave_No = barcodedata
    		builder.appendString("WAVE_NO", "=",  barcodedata);
        
        // Only WAVE_NO = barcode is applied, with no node or organization filter.
        return builder;     
    }


    public YFCElement translateOneObject(YFCElement translationElement, Object dataObject)
    {     
    		YFS_Wave oWave  = (YFS_Wave) dataObject;
    
        YFCElement waveElement = translationElement.createChild("WaveContextualInfo");
    
        //We now pick single attributes from the Wave and return a resultset in WaveContextualInfo. 
        waveElement.setAttribute("WaveNo", oWave.getWave_No());
        waveElement.setAttribute("WaveKey", oWave.getWave_Key());
        
        // The passed-in element is returned with WaveContextualInfo appended.
        return translationElement; 
    }    
    

}
