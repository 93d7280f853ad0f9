/*
 * Loads a shipment by key for a given wave and copies its seller, buyer, enterprise and ship node
 * values into fields. It then gathers WMSTaskSKUStruct entries into a single map keyed by task key
 * or shipment line key. The constructor throws when no shipment is found, so every instance holds
 * a non-null shipment. Adding a key that is already present keeps the first struct and ignores the
 * new quantity. The SKU group map is never filled here; callers fill it through the map reference
 * that getShipmentSKUGroupMap returns.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class WMSContainerizeShipmentStruct {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerizeShipmentStruct.class);

	private YFS_Shipment oShipment = null;

	private String sShipmentKey = "";
	private String sSellerOrgCode = "";
	private String sBuyerOrgCode = "";
	private String sEnterpriseCode = "";
	private String sWaveNo = "";
	private String sNode = "";

	/**
	 * Shared by addTask and addShipmentLine. Task keys and shipment line keys live in this one
	 * map.
	 */
	private Map taskStructMap = new HashMap();

	private Map shipmentSKUGroupsMap = new HashMap();

	public WMSContainerizeShipmentStruct(YFSContext oEnv, String sKey,
			String sWaveNumber) {

		sShipmentKey = sKey;
		sWaveNo = sWaveNumber;

		// The shipment must be read before the organization and node fields can be filled.
		oShipment = YDMFactory.getInstance().getShipment(oEnv, sShipmentKey);

		if (null != oShipment) {
			sSellerOrgCode = oShipment.getSeller_Organization_Code();
			sBuyerOrgCode = oShipment.getBuyer_Organization_Code();
			sEnterpriseCode = oShipment.getEnterprise_Code();
			sNode = oShipment.getShipnode_Key();

		} else {

			// The error carries the key that was looked up as its ShipmentKey attribute. No
			// half-built struct is returned.
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("ShipmentKey", sKey);
			throw ex;
		}
	}

	public String getShipmentKey() {
		return sShipmentKey;
	}

	public YFS_Shipment getShipment() {
		return oShipment;
	}

	public String getWaveNo() {
		return sWaveNo;
	}

	public String getNode() {
		return sNode;
	}

	public String getBuyerOrganizationCode() {
		return sBuyerOrgCode;
	}

	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}

	public Map getTaskStructMap() {
		return taskStructMap;
	}

	public Map getShipmentSKUGroupMap() {
		return this.shipmentSKUGroupsMap;
	}

	public void addTask(YFSContext oEnv, YFS_Task oTask, double dQty) {

		WMSTaskSKUStruct taskStruct = null;

		String sTaskType = "";
		String sMapKey = "";
		String sSourceZoneId = "";
		String sTaskKey = "";

		// With a null task the map key stays an empty string, and a struct is still built from the
		// null task.
		if (null != oTask) {
			sMapKey = oTask.getTask_Key();
			sTaskType = oTask.getTask_Type();
			sSourceZoneId = oTask.getSource_Zone_Id();
		}

		// The first struct stored under a key wins. A repeat call for the same task does not add
		// its quantity to the stored one.
		if (!taskStructMap.containsKey(sMapKey)) {
			WMSTaskSKUStruct oStruct = new WMSTaskSKUStruct(oEnv,
					sEnterpriseCode, oTask, dQty);
			taskStructMap.put(sMapKey, oStruct);
		}

	}

	public void addShipmentLine(YFSContext oEnv, YFS_Shipment_Line oShpLine,
			double dQty) {

		WMSTaskSKUStruct TaskStruct = null;
		String sShipmentLineKey = "";
		String sMapKey = "";

		sMapKey = oShpLine.getShipment_Line_Key();

		// Same rule as addTask. An existing entry under this line key is kept unchanged.
		if (!(taskStructMap.containsKey(sMapKey))) {

			WMSTaskSKUStruct oStruct = new WMSTaskSKUStruct(oEnv,
					sEnterpriseCode, oShpLine, dQty);
			taskStructMap.put(sMapKey, oStruct);
		}
	}

	/**
	 * Returns null when nothing is stored under the key, whether it is a task key or a shipment
	 * line key.
	 */
	public WMSTaskSKUStruct getTaskStruct(String sTaskKey) {
		WMSTaskSKUStruct taskStruct = null;
		if (taskStructMap.containsKey(sTaskKey)) {
			taskStruct = (WMSTaskSKUStruct) taskStructMap.get(sTaskKey);
		}

		return taskStruct;
	}
}
