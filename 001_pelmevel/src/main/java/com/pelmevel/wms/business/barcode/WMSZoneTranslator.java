package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates a zone barcode into a YFS_Zone within the current node.
 */
public class WMSZoneTranslator extends YCPBarcodeTranslatorImpl
{

    public List getDataList() {
		
		// The zone id is matched together with the node, taken from the organization code, so
		// equal zone ids at other nodes are not returned.
		PLTQueryBuilder builder = getDataList(new PLTQueryBuilder(), getOrganizationCode(), getBarCodeData());
		YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(getContext(), builder);
		
		// When no zone matches, null is returned rather than an empty list.
		if (oZone==null)
			return null;
		
		List zoneList = new ArrayList();
		zoneList.add(oZone);
		
		return zoneList;
	}
    
    /**
     * Create the list builder to get the data from database.
     * 
     * @param builder
     * @param orgcode
     * @param barcodedata
     * @return A list builder.
     */
    PLTQueryBuilder getDataList(PLTQueryBuilder builder, String orgcode, String barcodedata)
    {
        // We are creating a sql where clause as follows
        // Zone_Id = barcodedata
        builder.appendString(YFS_ZoneDBHome.getInstance().getColumnName("ZoneId"), "=",  barcodedata);
        
        // And also zone belongs to this organization
        builder.appendAND().appendString(YFS_ZoneDBHome.getInstance().getColumnName("Node"), "=",  orgcode);
            
        // For barcode Z1 at node N1 the clause reads <zone id column> = 'Z1' AND <node column> =
        // 'N1'.
        return builder;     
    }


    public YFCElement translateOneObject(YFCElement translationElement, Object dataObject)
    {     
        YFCElement eZoneElem = null;
        
        YFS_Zone oZone  = (YFS_Zone) dataObject;
    
        eZoneElem = translationElement.createChild("ZoneContextualInfo");
    
        //We now pick single attributes from the Zone and return a resultset in ZoneContextualInfo. 
        eZoneElem.setAttribute("ZoneId", oZone.getZone_Id());
        eZoneElem.setAttribute("Node", oZone.getNode_Key());
        
        // The passed-in element is returned with ZoneContextualInfo appended.
        return translationElement; 
    }    
}
