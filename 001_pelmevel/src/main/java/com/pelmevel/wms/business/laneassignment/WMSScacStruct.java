/*
 * Groups the shipments of one SCAC for lane assignment. addShipment converts each shipment's
 * volume into the UOM of the first shipment added and adds it to the total. It also wraps the
 * shipment in a WMSShipmentStruct and indexes the record by shipment key.
 * performUpdatesForProcesedLine later writes the chosen lane's location onto that shipment and
 * onto the load mates found in the index, adding their volume to this group's utilized volume and
 * to the lane. A shipment must go through addShipment before it is processed, since the update
 * looks it up in shipmentMap.
 */
package com.pelmevel.wms.business.laneassignment;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Use this class to store SCAC information
 *  
 */
public class WMSScacStruct {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSScacStruct.class);
	private UOMHelper uomHelper = new UOMHelper();
	private YFSContext env = null;
	private String sSCAC = "";
	/**
	 * Set by the first addShipment call, and used for every later conversion in this group.
	 */
	private String sTotalVolumeUom = "";
	private double dTotalVolume = 0.0f;
	private List shipmentStructList = new ArrayList();
	private double dUtilizedVolume = 0.0f;
	/**
	 * Maps shipment key to shipment record, and is the only place the update step finds shipments
	 * to change.
	 */
	private Map shipmentMap = new HashMap();
	
	public WMSScacStruct(final YFSContext oEnv
			,final String sScac) {
		env = oEnv;
		sSCAC = sScac;
	}
	
	public Map getShipmentMap() {
		return shipmentMap;
	}
	public double getUtilizedVolume() {
		return dUtilizedVolume;
	}
	
	public void setUtilizedVolume(double dVal) {
		dUtilizedVolume = dVal;
	}
	
	public String getSCAC() {
		return sSCAC;
	}
	
	public double getTotalVolume() {
		return dTotalVolume;
	}
	
	public void setTotalVolume(double dVal) {
		dTotalVolume = dVal;
	}
	
	public String getTotalVolumeUom() {
		return sTotalVolumeUom;
	}
	
	public List getShipmentStructList() {
		return shipmentStructList;
	}
	
	/*
	 * This method is used to perform the following;
	 * 1) Update Sort Locations given a shipment structure
	 * 2) Update Sort Locations for other shipments in load
	 */
	public void performUpdatesForProcesedLine(WMSShipmentStruct oShipmentStruct
			, WMSEquipmentDtlStruct eqpDtlStruct
			, boolean bShipmentSorted) {
		String sOtherShipmentKey = "";
		String sLocationId = eqpDtlStruct.getLocationId();
		YFS_Shipment otherShipment = null;
		//update sort location id
		YFS_Shipment oShp = (YFS_Shipment) 
				shipmentMap.get(oShipmentStruct.getShipmentKey());
		// oShp is null when the key was never added, and the setter below would then throw
		// NullPointerException; the struct's volume is already in sTotalVolumeUom.
		dUtilizedVolume += oShipmentStruct.getTotalVolume();
		// The flag chooses between the shipment sort location and the carrier sort location, and
		// the same choice is applied to each load mate below.
		if(bShipmentSorted) {
			oShp.setShipment_Sort_Location_Id(sLocationId);
		} else {
			oShp.setCarrier_Sort_Location_Id(sLocationId);
		}
		
		if(oShipmentStruct.doesShipmentBelongToALoad()) {
			List otherhShipmentsInLoad =
				oShipmentStruct.getOtherShipmentsBelongingtoSameLoad();

			for(int i=0; i<otherhShipmentsInLoad.size(); i++) {
				sOtherShipmentKey = 
					(String) otherhShipmentsInLoad.get(i);
				// Load mates that were not added to this SCAC group are skipped, so they get no
				// location and no volume.
				if(shipmentMap.containsKey(sOtherShipmentKey)) {
					otherShipment = (YFS_Shipment) shipmentMap.get(sOtherShipmentKey);
						if(bShipmentSorted) {
							otherShipment.setShipment_Sort_Location_Id(sLocationId);
						} else {
							otherShipment.setCarrier_Sort_Location_Id(sLocationId);
						}
						computeConsumedVolume(otherShipment, eqpDtlStruct);
				}
			}
		}
	}
	
	/**
	 * Converts the volume only when the UOMs differ. For example, 2.0 already in the group UOM
	 * adds 2.0 both to the lane's utilized volume and to this group's.
	 */
	private void computeConsumedVolume(YFS_Shipment oShp
			, WMSEquipmentDtlStruct eqpDtlStruct) {
		double dVal = 0.0f;
		if(YFCUtils.equals(sTotalVolumeUom
				, oShp.getTotal_Volume_Uom())) {
			dVal = oShp.getTotal_Volume();
		} else {
			dVal = uomHelper.convertUOM(oShp.getTotal_Volume_Uom()
			,sTotalVolumeUom 
			,oShp.getTotal_Volume()
			,env);
		}
		eqpDtlStruct.assignShipmentToLane(oShp.getScac()
				,oShp,dVal);
		dUtilizedVolume += dVal;
	}
	
	public void addShipment(YFS_Shipment oShipment
			, String sNodeCountryCode) {
		double dVal = 0.0f;
		// If the first shipment is in UOM X, a later shipment in UOM Y is converted to X before it
		// is summed.
		if(YFCUtils.isVoid(sTotalVolumeUom)) {
			sTotalVolumeUom = oShipment.getTotal_Volume_Uom();
		}
		if(YFCUtils.equals(sTotalVolumeUom
				, oShipment.getTotal_Volume_Uom())) {
			dVal = oShipment.getTotal_Volume();
		} else {
			dVal = uomHelper.convertUOM(oShipment.getTotal_Volume_Uom()
				,sTotalVolumeUom
				,oShipment.getTotal_Volume()
				,env);
		}
		dTotalVolume += dVal;
		
		WMSShipmentStruct shipmentStruct = null;
		//create struct
		shipmentStruct = new WMSShipmentStruct(env
				, oShipment
				, sTotalVolumeUom
				, dVal
				, sNodeCountryCode);
		shipmentStructList.add(shipmentStruct);
		// A second shipment with the same key replaces the map entry, while the list keeps both
		// structs.
		shipmentMap.put(oShipment.getShipment_Key(), oShipment);
	}
}
