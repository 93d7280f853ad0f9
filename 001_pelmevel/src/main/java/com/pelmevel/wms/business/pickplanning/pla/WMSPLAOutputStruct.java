/*
 * Holds a total available quantity and an untyped list for per-location breakups.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

public class WMSPLAOutputStruct {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLAOutputStruct.class);	

	public double dTotalAvailable = 0.0;
	public List   colLocationBreakup = new ArrayList();
	
	/**
	 * Non-static inner class, so each breakup needs an enclosing WMSPLAOutputStruct instance to be
	 * created.
	 */
	public class WMSPLALocationBreakup {
		public String  sZoneKey = "";
		public String  sLocationId = "";
		public boolean bDedicated = false;
		public double  dAvailable = 0.0;
		public double  dAlreadyConsumed = 0.0;
	}
}
