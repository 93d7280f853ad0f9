/*
 * After a batch completes, this walks the struct's map of tasks, looked up by their string keys.
 * For each task, it fetches the shipment container named by the task's target LPN number. If that
 * container exists with a status below 1300, it builds a Container document and passes it to the
 * packing manager's addToContainer with AddingComplete set to Y. The document carries the task's
 * shipment, node, task type, and target LPN number and type. It also carries the LPN's location
 * when the WMS cache returns that LPN.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.struct.YSCLPNMapStruct;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.Map;

public class WMSSCPlatformAfterBatchCompletionEP implements YCPExtension {
	/**
	 * This logger is used only to print the addToContainer input when debug logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformAfterBatchCompletionEP.class);

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object lPNMapStruct) {
		YSCLPNMapStruct oStruct = (YSCLPNMapStruct) lPNMapStruct;
		Map lpnMap = oStruct.getLpnMap();
		// An empty map skips all work. Each value is cast to YFS_Task, so the map must hold only
		// tasks.
		if (lpnMap.size() > 0) {
			Iterator itr = lpnMap.keySet().iterator();
			while (itr.hasNext()) {
				YFS_Task oTask = (YFS_Task) lpnMap
						.get((String) itr.next());
				YFS_Shipment_Container oContainer = YDMFactory
						.getInstance().getShipmentContainer(oEnv,
								oTask.getTarget_LPN_No());
				// The status check compares strings, not numbers. "1300".compareTo(status) > 0
				// holds when status sorts before 1300, so 1100 qualifies while 1300 and 1400 do
				// not. This matches numeric order only for codes of the same length.
				if (oContainer != null
						&& "1300".compareTo(oContainer.getStatus()) > 0) {
					closeContainerForPackWhilePick(oEnv, oTask);
				}
			}
		}

	}
	
	private void closeContainerForPackWhilePick(YFSContext oEnv, YFS_Task oTask) {

		// call add to container
		YFCDocument inDocAddToCont = YFCDocument.createDocument("Container");
		YFCElement cntrElemAddToCont = inDocAddToCont.getDocumentElement();
		cntrElemAddToCont.setAttribute("ShipmentKey", oTask.getShipment_Key());
		YFCElement packLocElem = cntrElemAddToCont	.createChild("PackLocation");
		packLocElem.setAttribute("Node", oTask.getNode_Key());
		YFS_LPN_Hdr oLPN = getLPNFromLpnNo(oEnv, oTask.getTarget_LPN_No());
		if (oLPN != null) {
			// LocationId is set only when the cache returns an LPN. Otherwise PackLocation carries
			// only Node.
			packLocElem .setAttribute("LocationId", oLPN .getLPN_Location().getLocation_Id());
		}
		YFCElement auditElem = cntrElemAddToCont.createChild("Audit");
		auditElem.setAttribute("TaskType", oTask.getTask_Type());
		cntrElemAddToCont.setAttribute("ContainerScm", oTask	.getTarget_LPN_No());
		cntrElemAddToCont.setAttribute("ContainerType", oTask .getTarget_LPN_Type());
		cntrElemAddToCont.setAttribute("AddingComplete", "Y");
		if (cat.isDebugEnabled()) {
			cat.debug("Input to AddToContainer is: \n");
			cat.debug(cntrElemAddToCont.toString());
		}
		YDMFactory.getInstance().getPackingManager().addToContainer(oEnv,inDocAddToCont);
	}
	
	/**
	 * A void LPN number returns null without a cache lookup. Otherwise the false flag is passed
	 * straight to the cache's getLPN.
	 */
	private YFS_LPN_Hdr getLPNFromLpnNo(YFSContext oEnv, String lpnNo) {
		if (YFCCommon.isVoid(lpnNo)) {
			return null;
		} 
		return WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, lpnNo,false);
	}
	
}
