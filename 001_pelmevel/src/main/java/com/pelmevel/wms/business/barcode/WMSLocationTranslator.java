/*
 * Translates a location barcode into a BarCode document. translateBarcode reads the barcode data,
 * translation source and organization code from the input, maps the source to a column name, and
 * queries the location table for rows where that column equals the barcode data within that node.
 * modelAPIOutput then builds one Translation per location found. The column name is kept in an
 * instance field between these steps.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * In order to translate WMS Location, this class is used.
 */
public class WMSLocationTranslator implements YCPBarcodeTranslator {
	/**
	 * Set on each call that gets past the element check; holds LOCATION_ID, LOCATION_BAR_CODE or
	 * an empty string.
	 */
	private String sQueryConstraintName;
	
	@Override
	public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
		List LocationRecords;
		LocationRecords = getLocationList(oEnv, inDoc);
		// A null list gives a null document, while an empty list gives a BarCode with
		// TotalNumberOfRecords "0".
		return modelAPIOutput(LocationRecords);
	}

	
	/**
	 * Get the Location information from the Location table based on Location ID or Location Bar Code
	 * @param oEnv
	 * @param inDoc
	 * @return List
	 */
	
	private List getLocationList(YFSContext oEnv, YFCDocument inDoc) {
        YFCElement ContextualInfoElem = inDoc.getDocumentElement().getChildElement("ContextualInfo");
        YFCElement oSourceInfo = inDoc.getDocumentElement().getChildElement("BarCodeTranslation");
        
        // Both child elements are needed; if either is missing, no query is made.
        if (null == oSourceInfo || null == ContextualInfoElem)
            return null;
        
        String sBarCodeData = inDoc.getDocumentElement().getAttribute("BarCodeData");
        sQueryConstraintName = getQueryConstraintName(oSourceInfo.getAttribute("BarCodeTranslationSource"));
        String OrganizationCode = ContextualInfoElem.getAttribute("OrganizationCode");
        
        // An unrecognized translation source maps to an empty string, which is void, so it returns
        // null here.
        if (YFCUtils.isVoid(sBarCodeData) || YFCUtils.isVoid(sQueryConstraintName) || YFCUtils.isVoid(OrganizationCode))
            return null;
        
        List oLocationList = new ArrayList();
        
        // Only these two names can pass the check above, so the query always runs when this line
        // is reached.
        if (YFCCommon.equals(sQueryConstraintName, "LOCATION_ID") || YFCCommon.equals(sQueryConstraintName, "LOCATION_BAR_CODE")) {			
					PLTQueryBuilder builder = getLocationList(new PLTQueryBuilder(), sBarCodeData,
								OrganizationCode, sQueryConstraintName);
     
					// Matching rows are appended to oLocationList, with no row limit.
					YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, oLocationList, Integer.MAX_VALUE);
        }        
        return oLocationList;
    }
	
	PLTQueryBuilder getLocationList(PLTQueryBuilder builder, String sBarCodeData, String OrganizationCode, String sQueryConstraintName){
		
		// For example, source "LocationBarCode" with data A1 gives LOCATION_BAR_CODE = A1 AND
		// NODE_KEY = the organization code.
		builder.appendString(sQueryConstraintName, "=", sBarCodeData);
		builder.appendAND().appendString("NODE_KEY", "=", OrganizationCode);
		
		return builder;
	}
	
	/**
	 * Get the constraint name "LOCATION_ID or LOCATION_BAR_CODE "
	 * @param sBarCodeSource
	 * @return String
	 */
	private String getQueryConstraintName(String sBarCodeSource) {
		if (YFCCommon.equals(sBarCodeSource, "LocationID")) {
			return "LOCATION_ID";
		} else if (YFCCommon.equals(sBarCodeSource, "LocationBarCode")) {
			return "LOCATION_BAR_CODE";
		} else {
			return "";
		}
	}

	/**
	 * Fill Location information
	 * @param oLocationList
	 * List<YFS_Location>
	 * @return YFCDocument
	 */
	private YFCDocument modelAPIOutput(List oLocationList) {
		YFCDocument outDoc = null;
		int count = 0;
		YFS_Location oLocation;

		if (oLocationList != null) {
			outDoc = YFCDocument.createDocument("BarCode");
			YFCElement outElem = outDoc.getDocumentElement();

			YFCElement oTranslations = outElem.createChild("Translations");

			for (int i = 0; i < oLocationList.size(); i++) {

				oLocation = (YFS_Location) oLocationList.get(i);
				// Null entries are skipped and not counted, so TotalNumberOfRecords equals the
				// number of Translation elements created.
				if (oLocation != null)
					count++;
				else
					continue;

				YFCElement oTranslation = oTranslations.createChild("Translation");
				YFCElement ContextualInfoElem = oTranslation.createChild("ContextualInfo");
				
				// The node key matched the input organization code in the query.
				ContextualInfoElem.setAttribute("OrganizationCode", oLocation.getNode_Key());
				YFCElement oLocationContextualElem = oTranslation.createChild("LocationContextualInfo");
				oLocationContextualElem.setAttribute("LocationId", oLocation.getLocation_Id());
				oLocationContextualElem.setAttribute("ZoneId", oLocation.getZone_Id());
			}
			
			//Translation
			oTranslations.setAttribute("TotalNumberOfRecords", Integer.toString(count));
		}

		return outDoc;
	}
}
