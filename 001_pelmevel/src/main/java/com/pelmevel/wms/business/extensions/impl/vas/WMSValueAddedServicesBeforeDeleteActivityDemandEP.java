/*
 * Runs before activity demands are deleted: it runs the filter clause supplied in the context
 * struct against the activity demand table and stores the matching rows back on the struct for the
 * caller.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.vas.struct.VASActivityDemandValidatorStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class WMSValueAddedServicesBeforeDeleteActivityDemandEP implements
        YCPExtension {
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		validateDelete(oEnv, (VASActivityDemandValidatorStruct)context);		
	}
	private void validateDelete(YFSContext oEnv, VASActivityDemandValidatorStruct struct) {
		PLTQueryBuilder filterClause= struct.getFilterClause();
		
		// Passing Integer.MAX_VALUE as the row limit leaves the query effectively uncapped.
		List activityDemandList = YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv, filterClause, Integer.MAX_VALUE);
		struct.setActivityDemandList(activityDemandList);	
	}
}
