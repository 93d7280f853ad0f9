/*
 * Allocates demand by casting the processor and zone struct to their pick-planning types and
 * handing every argument to the shared least-trips utility. No genetic search or local ordering of
 * holders happens here, so allocation behaviour is whatever doLeastTrips does.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm.simple;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSPickAlgorithm;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class WMSSimpleLeastTrips implements WMSPickAlgorithm
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSimpleLeastTrips.class);

	public void allocate(YFSContext oEnv,double demand,Object oProcessor, Object oZoneStruct,List fifoInvList,List upgradeUomList,List taskInvStruct,boolean considerPendIn, boolean splitConstDefined, YFS_Shipment_Line oLine)
	{
		WMSPickUtils oUtils = new WMSPickUtils();
		// These casts throw ClassCastException if a caller passes objects of other types.
		WMSPLAZoneStruct zoneStruct = (WMSPLAZoneStruct)oZoneStruct;
		WMSPLAProcessor processor = (WMSPLAProcessor)oProcessor;

		// All parameters, including taskInvStruct and considerPendIn, are forwarded unchanged.
		oUtils.doLeastTrips(oEnv,demand,processor,zoneStruct,fifoInvList,upgradeUomList,taskInvStruct,considerPendIn, splitConstDefined, oLine);
	}
}

/** 
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
