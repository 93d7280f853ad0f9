/*
 * Closes containers after a batch completes by walking the tasks in the struct's LPN map and
 * finding each task's target shipment container. Any container that exists but is not yet marked
 * pack-process complete is sent to the packing manager's add-to-container call with AddingComplete
 * set to "Y". The request document is built from the task's shipment, node, target LPN and task
 * type. The pack location is added only when the target LPN is found in the WMS cache.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.struct.YSCLPNMapStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.Map;

/**
 * After batch completion, check for each task whether the pack process of its
 * target container is complete.
 * If not, then call add to container with adding complete flag.
 *
 */
public class WMSSCPlatformAfterBatchCompletionEP implements YCPExtension{

	private static YFCLogCategory cat = YFCLogCategory.instance(
			WMSSCPlatformAfterBatchCompletionEP.class);

	/**
	 * The third argument must be a YSCLPNMapStruct; any other object makes the cast throw
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object lPNMapStruct) {
		YSCLPNMapStruct oStruct = (YSCLPNMapStruct) lPNMapStruct;
		Map lpnMap = oStruct.getLpnMap();
		if (lpnMap.size() > 0) {
			Iterator itr = lpnMap.keySet().iterator();
			while (itr.hasNext()) {
				// Each map value is treated as a YFS_Task, so a value of another type throws
				// ClassCastException and stops the remaining tasks.
				YFS_Task oTask = (YFS_Task) lpnMap.get((String)itr.next());
				YFS_Shipment_Container oContainer=YDMFactory.getInstance().getShipmentContainer(oEnv, oTask.getTarget_LPN_No());
				// Missing containers and containers already flagged "Y" are skipped, so only open
				// containers cause an add-to-container call.
				if(oContainer != null && !(YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y"))){
					closeContainerForPackWhilePick(oEnv,oTask);
				}
			}
		}
	}


	private void closeContainerForPackWhilePick(YFSContext oEnv, YFS_Task oTask) {


		YFCDocument inDocAddToCont = YFCDocument.createDocument("Container");
		YFCElement cntrElemAddToCont = inDocAddToCont.getDocumentElement();
		cntrElemAddToCont.setAttribute("ShipmentKey", oTask.getShipment_Key());
		YFCElement sourceElem = cntrElemAddToCont.createChild("Source");
		sourceElem.setAttribute("LPNType", oTask.getTarget_LPN_Type());
		sourceElem.setAttribute("LPNNo", oTask.getTarget_LPN_No());
		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, sourceElem);

		YFCElement packLocElem = cntrElemAddToCont.createChild("PackLocation");
		packLocElem.setAttribute("Node", oTask.getNode_Key());
		// A void target LPN number or a cache miss gives null, and the PackLocation element then
		// carries only Node, with no LocationId.
		YFS_LPN_Hdr oLPN = getLPNFromLpnNo(oEnv, oTask.getTarget_LPN_No());
		if (oLPN != null) {
			packLocElem.setAttribute("LocationId", oLPN.getLPN_Location()
					.getLocation_Id());
		}

		YFCElement auditElem = cntrElemAddToCont.createChild("Audit");
		auditElem.setAttribute("TaskType", oTask.getTask_Type());
		
		//Add SCM and Box Type to the container.
		cntrElemAddToCont.setAttribute("ContainerScm", oTask.getTarget_LPN_No());
		cntrElemAddToCont.setAttribute("ContainerType", oTask.getTarget_LPN_Type());
		// The "Y" here is the adding-complete flag that the class comment relies on to finish the
		// container's pack process.
		cntrElemAddToCont.setAttribute("AddingComplete", "Y");

		if (cat.isDebugEnabled()) {
			cat.debug("Input to AddToContainer is: \n");
			cat.debug(cntrElemAddToCont.toString());
		}

		YDMFactory.getInstance().getPackingManager().addToContainer(oEnv,
				inDocAddToCont);

	}


	/**
	 * A null or empty LPN number returns null without consulting the cache.
	 */
	private YFS_LPN_Hdr getLPNFromLpnNo(YFSContext oEnv, String lpnNo) {
		if (YFCCommon.isVoid(lpnNo)) {
			return null;
		}


		return WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, lpnNo, false);
	}


}
