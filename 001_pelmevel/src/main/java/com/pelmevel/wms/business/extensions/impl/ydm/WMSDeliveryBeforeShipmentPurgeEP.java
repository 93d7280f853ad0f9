/*
 * Before a shipment is purged, loads the activity demand rows tied to it and hands them back on
 * the struct so the caller can deal with them. The column to match and its key both come from the
 * struct.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentActivityDemandStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class WMSDeliveryBeforeShipmentPurgeEP implements YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeShipmentPurge(oEnv, (YDMShipmentActivityDemandStruct)context);
	}
	
	private void beforeShipmentPurge (YFSContext oEnv, YDMShipmentActivityDemandStruct struct) {
		String sColName=struct.getColumnName();
		String sMasterKey=struct.getMasterKey();
		List colobjChildPurg=null;
		// Integer.MAX_VALUE as the row limit means every matching row is fetched in one list,
		// however many there are.
		colobjChildPurg = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv, getMasterQueryBuilder(sColName, sMasterKey), Integer.MAX_VALUE);
		struct.setActivityDemandList(colobjChildPurg);
	}
	
	 PLTQueryBuilder getMasterQueryBuilder(String sColName, String  sMasterKey) {
	        PLTQueryBuilder builder = new PLTQueryBuilder();
	        // The key is trimmed before comparison; a null key would throw a NullPointerException
	        // here.
	        builder.appendString(sColName, "=", sMasterKey.trim());  
	        return builder;
	    }
}
