/*
 * Before serial numbers are fetched, this narrows the caller's SQL query to the input element's
 * LocationId. It matches serials stored at that location, plus serials in an LPN whose outermost
 * LPN sits at that location. Without a LocationId the query is set back unchanged.
 */
package com.pelmevel.wms.business.extensions.impl.yim;

import com.pelmevel.shared.inv.struct.YIMBeforeGetSerialNumbersStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSInventoryBeforeGetSerialNumbersEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YIMBeforeGetSerialNumbersStruct oStruct = (YIMBeforeGetSerialNumbersStruct) context;
		beforeGetSerialNumbers(oEnv, oStruct);
	}

	private void beforeGetSerialNumbers(YFSContext oEnv, YIMBeforeGetSerialNumbersStruct struct) {
		String sQuery = struct.getQuery();
		YFCElement inElem = struct.getInElem();
		String sLocationId =  inElem.getAttribute("LocationId");
		if(!YFCObject.isVoid(sLocationId)){
			// escape quotes so the value stays a single SQL literal
			sLocationId = sLocationId.replace("'", "''");
			// The appended text starts with AND, so the incoming query must already be inside a
			// WHERE clause. For example, A1 yields AND( LOCATION_ID='A1' OR ( LPN_NO IN (...
			// LOCATION_ID='A1'))), and the three closing parens close the AND, OR and IN groups.
			sQuery = sQuery + " AND( LOCATION_ID='"+sLocationId+"'";
			sQuery = sQuery + " OR (";
			sQuery = sQuery + " LPN_NO IN (SELECT LPN_NO FROM YFS_LPN_DTL WHERE OUTER_MOST_LPN_NO IN ";
			sQuery = sQuery + "(SELECT OUTER_MOST_LPN_NO FROM YFS_LPN_LOCATION WHERE LOCATION_ID='" + sLocationId + "')";
			sQuery = sQuery + ")))";			
		}
		struct.setQuery(sQuery);
	}
}
