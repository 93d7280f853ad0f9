/*
 * Takes a snapshot of one shipment for lane assignment. The constructor copies the key,
 * pack-and-hold flag, node and carton count, and keeps the volume and UOM the caller has already
 * converted. It then sets the international flag by comparing the node country with the ship-to
 * country, and collects the shipment keys of the shipment's origin load. After construction,
 * nothing changes its state except through the returned load list.
 */
package com.pelmevel.wms.business.laneassignment;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to store Shipment information
 * This is used to store shipment volume
 *  
 */
public class WMSShipmentStruct {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSShipmentStruct.class);
	private YFSContext env = null;
	private String sShipmentKey = "";
	private String sTotalVolumeUom = "";
	private String sNode = "";
	private String sPackAndHold = "";
	private double dTotalVolume = 0.0d;
	private double dNumOfCartons = 0.0d;
	private List otherShipmentList = new ArrayList();
	private YFS_Shipment oShipment = null;
	private boolean bShipmentBelongsToALoad= false;
	private boolean bIntlShipment = false;
	
	public WMSShipmentStruct(final YFSContext oEnv
			,final YFS_Shipment oShp
			,final String sVolumeUom
			,final double dVolume
			,final String sNodeCountryCode) {
		env = oEnv;
		// dVolume is taken as already being in sVolumeUom; no conversion happens here.
		dTotalVolume = dVolume;
		sTotalVolumeUom = sVolumeUom;
		sShipmentKey = oShp.getShipment_Key();
		oShipment = oShp;
		sPackAndHold = oShp.getPack_And_Hold();
		sNode = oShp.getShipnode_Key();
		dNumOfCartons = oShp.getNum_Of_Cartons();
		// oShipment must be assigned first, because both of these calls read it.
		setInternationalShipmentFlag(sNodeCountryCode);
		//set load for a shipment
		getLoadForShipment();
	}

	/*
	 * Use this method to get shipments belonging to same load
	 */
	private void getLoadForShipment() {
		// With no origin load, the key list stays empty and the load flag stays false.
		YFS_Load oLoad = oShipment.getOrigin_Load();
		YFS_Load_Shipment oLoadShipment = null;
		if(oLoad != null) {
			List oLoadShipmentList = oLoad.getLoadShipmentList();
			for(int i=0; i<oLoadShipmentList.size(); i++) {
				oLoadShipment =  (YFS_Load_Shipment) oLoadShipmentList.get(i);
				// Skipping keys already present keeps the list to distinct keys, in the load's
				// order.
				if(!otherShipmentList.contains(oLoadShipment.getShipment_Key())) {
					otherShipmentList.add(oLoadShipment.getShipment_Key());
				} 
			}
			// The flag is set whenever an origin load exists, even if its shipment list is empty.
			bShipmentBelongsToALoad = true;
		}
	}
	
	public boolean doesShipmentBelongToALoad() {
		return bShipmentBelongsToALoad;
	}
	
	public boolean getIsIntlShipment() {
		return bIntlShipment;
	}
	
	public YFS_Shipment getShipment() {
		return oShipment;
	}
	
	public String getPackAndHold() {
		return sPackAndHold;
	}
	
	public double getNumberOfCartons() {
		return dNumOfCartons ;
	}
	
	public String getShipmentKey() {
		return sShipmentKey;
	}
	public double getTotalVolume() {
		return dTotalVolume ;
	}
	
	private String getTotalVolumeUom() {
		return sTotalVolumeUom;
	}
	
	public List getOtherShipmentsBelongingtoSameLoad() {
		return otherShipmentList;
	}
	
	/**
	 * The flag is true only when both countries are present and differ; node "US" with ship-to
	 * "CA" gives true, and a missing country leaves it false.
	 */
	private void setInternationalShipmentFlag(final String sNodeCountryCode) {
		
		String sShipToCountryCode = "";
		YFS_Person_Info oShipToAddr = oShipment.getToAddress();
		if(oShipToAddr != null) {
			sShipToCountryCode = oShipToAddr.getCountry();
		}
		if(!YFCUtils.isVoid(sNodeCountryCode) && !YFCUtils.isVoid(sShipToCountryCode)) {
			if(!YFCUtils.equals(sNodeCountryCode, sShipToCountryCode)) {
				bIntlShipment = true;
			}
		}
	}
}
