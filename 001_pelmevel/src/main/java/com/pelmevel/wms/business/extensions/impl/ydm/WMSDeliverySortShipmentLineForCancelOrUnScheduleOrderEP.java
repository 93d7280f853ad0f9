/*
 * Reorders shipment lines for cancel or unschedule so that lines without a wave number come first
 * and lines in a wave come last, with the original order kept inside each group.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMSortShipmentLineForCancelOrUnScheduleOrderStruct;
import com.pelmevel.yfc.core.YFCObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSDeliverySortShipmentLineForCancelOrUnScheduleOrderEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		sortForWave((YDMSortShipmentLineForCancelOrUnScheduleOrderStruct) context);

	}
	private void sortForWave(YDMSortShipmentLineForCancelOrUnScheduleOrderStruct struct)   {
		List oShipmentLineList = struct.getShipmentLineList();
		// A new list is built and set on the struct in place of the input, which is only read.
		List oNewList = new ArrayList(oShipmentLineList.size());
		List oLinesInWaveList = new ArrayList();
		Iterator iter = oShipmentLineList.iterator();
		while (iter.hasNext())	{
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)iter.next();
			if (YFCObject.isVoid(oShipmentLine.getWave_No()))	{
				oNewList.add(oShipmentLine);
			}
			else	{
				oLinesInWaveList.add(oShipmentLine);
			}
		}
		// Example: lines A (wave W1), B (no wave), C (no wave) come out as B, C, A.
		oNewList.addAll(oLinesInWaveList);
		struct.setShipmentLineList(oNewList);
		
	}

}
