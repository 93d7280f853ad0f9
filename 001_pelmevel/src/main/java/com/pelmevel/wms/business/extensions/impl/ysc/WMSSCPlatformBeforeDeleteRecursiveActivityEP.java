package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

public class WMSSCPlatformBeforeDeleteRecursiveActivityEP implements YCPExtension {
	
	/**
	 * This method is invoked just before deleting a activity.
	 * @param oEnv  the context
	 * @param extensionPoint  The extension point
	 * @param oActivity the activity to be deleted
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object oActivity) {
		YFS_Activity activity =(YFS_Activity)oActivity; 
		validate(activity);
	}
	
	/**
	 * Deletion is refused with WMS00121 while the activity still has any activity constraint. An
	 * activity with an empty constraint list passes.
	 */
	private void validate(YFS_Activity activity)	{

		List	activityConstraintList	=	new ArrayList();
		activityConstraintList	=	activity.getActivity_ConstraintList();
		
		int count = activityConstraintList.size();
		if (count > 0){
			
			YFCException e	=	new	YFCException ("WMS00121");
			throw e;
		}
	}
}
