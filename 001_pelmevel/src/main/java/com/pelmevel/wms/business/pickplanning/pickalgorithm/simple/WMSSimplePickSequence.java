/*
 * Allocates demand by casting the processor and zone struct to their pick-planning types and
 * passing everything to the shared pick-to-clean utility, so its behaviour follows that routine.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm.simple;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSPickAlgorithm;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;

import java.util.List;

public class WMSSimplePickSequence implements WMSPickAlgorithm
{

	public void allocate(YFSContext oEnv,double demand,Object oProcessor, Object oZoneStruct,List fifoInvList,List upgradeUomList,List taskInvStruct,boolean considerPendIn,  boolean splitConstDefined, YFS_Shipment_Line oLine)
	{
		WMSPickUtils oUtils = new WMSPickUtils();
		// These casts throw ClassCastException if a caller passes objects of other types.
		WMSPLAZoneStruct zoneStruct = (WMSPLAZoneStruct)oZoneStruct;
		WMSPLAProcessor processor = (WMSPLAProcessor)oProcessor;

		// Calls doPickToClean, the same routine the pick-to-clean class calls, with all arguments
		// forwarded unchanged.
		oUtils.doPickToClean(oEnv,demand,processor,zoneStruct,fifoInvList,upgradeUomList,taskInvStruct,considerPendIn, splitConstDefined, oLine);
	}
}

/** 
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
