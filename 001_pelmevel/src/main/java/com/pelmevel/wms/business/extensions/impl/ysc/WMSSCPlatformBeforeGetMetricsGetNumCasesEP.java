/*
 * Works out how many cases a task quantity amounts to and stores the number in the struct for the
 * metrics calculation, using the item's package break-up when the task UOM is not itself a case.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine;
import com.pelmevel.shared.ysc.struct.YSCNumCasesInRequsetLineStruct;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Iterator;
import java.util.SortedMap;

public class WMSSCPlatformBeforeGetMetricsGetNumCasesEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object numCasesInRequsetLineStruct) {
		YSCNumCasesInRequsetLineStruct oStruct = (YSCNumCasesInRequsetLineStruct) numCasesInRequsetLineStruct;
		YSCRPRequestLine line = oStruct.getLine();
		String nodeKey = oStruct.getNodeKey();
		YSCRPRequest request = oStruct.getRequest();
		YFS_Item_UOM taskUOM = oStruct.getTaskUOM();
		// Stays 1 when the task UOM is already a case, when the request line is void, or when no
		// Case UOM turns up in the break-up.
		double numCase = 1;
		double taskQuantity = oStruct.getTaskQuantity();
		
		if(!isCase(taskUOM) && (!YFCObject.isVoid(line))) {
			// The break-up splits the task quantity of the line's item, UOM and product class for
			// the request's enterprise and the node; only its keys, the UOMs, are used.
			SortedMap packageOrder = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(
					oEnv, line.getItem_Id(), line.getUom(), line.getProduct_Class(), request.getEnterprise_Code(), nodeKey, taskQuantity);
			Iterator i = packageOrder.keySet().iterator();
			while(i.hasNext()) {
				YFS_Item_UOM uom = (YFS_Item_UOM) i.next();
				// For a Case key, cases equal task quantity divided by units per case, e.g. 48 at
				// 12 per case gives 4.0; a fraction is kept as a double, and with several Case
				// keys the last one iterated wins.
				if(uom.getLPN_Type().equals("Case")) {
					numCase = taskQuantity/uom.getQuantity();
				}
			}
		}
		oStruct.setNumCases(numCase);
	}
	
	public boolean isCase(YFS_Item_UOM taskUOM) {
		if(!YFCObject.isVoid(taskUOM)) {
			return "Case".equals(taskUOM.getLPN_Type());	
		}
		else {
			return false;
		}
	}
}
