/*
 * Tracks one equipment detail, used as a lane, while shipments are assigned to it. The constructor
 * copies the node, size code, key and location from the equipment record, then reads the lane's
 * volume and volume UOM from the matching location size row. Each assignShipmentToLane call adds
 * volume, records the shipment and counts the SCAC only if it is new. Callers can empty the
 * shipment set, the SCAC set and the SCAC count separately to reuse the lane, and sorting orders
 * lanes by location id, then key.
 */
package com.pelmevel.wms.business.laneassignment;

import com.pelmevel.shared.dbclasses.YFS_Location_SizeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashSet;
import java.util.Set;

/**
 * Use this class to store Equipment Detail Information
 * This can be used to store "Number of Scac" information
 * 
 */
public class WMSEquipmentDtlStruct implements Comparable {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSEquipmentDtlStruct.class);
	private YFSContext env = null;
	private String sNode = "";
	private String sLocationId = "";
	private String sIdentifier = "";
	private String sLocationSizeCode = "";
	private String sEquipmentLocationVolumeUom = "";
	/**
	 * Counts distinct SCACs in step with scacSet, so clearScacSet and resetNumOfScacInLane need to
	 * be called together or the count and set disagree.
	 */
	private int iNumOfScac = 0;
	/**
	 * Holds the sum of the volumes passed to assignShipmentToLane as given, with no conversion to
	 * sEquipmentLocationVolumeUom.
	 */
	private double dTotalUtilizedVolume = 0.0f;
	private double dEquipmentLocationVolume = 0.0d;
	private HashSet shipmentStructSet = new HashSet();
	private HashSet scacSet = new HashSet();
	private YFS_Equipment_Detail oEqDtl = null;
	
	public WMSEquipmentDtlStruct(final YFSContext oEnv
			,final YFS_Equipment_Detail oEquipDtl) {
		// The size code and node must be set before setEquipmentLocationVolume runs, because its
		// query reads both.
		env = oEnv;
		oEqDtl = oEquipDtl;
		sNode = oEqDtl.getNode_Key();
		sLocationSizeCode = oEqDtl.getLocation_Size_Code();
		sIdentifier = oEqDtl.getEquipment_Detail_Key();
		sLocationId = oEqDtl.getLocation_Id();
		/*
		 * this method sets the equipment volume 
		 */
		setEquipmentLocationVolume();
	}
	
	/**
	 * When no location size row matches, the volume stays 0.0 and the UOM stays empty.
	 */
	private void setEquipmentLocationVolume() {

		final PLTQueryBuilder sWhere = getPLTQBForLocationSizeCode();
		final YFS_Location_Size oLocnSize = 
				YFS_Location_SizeDBHome.getInstance().
					selectWithWhere(env,sWhere);
		if(oLocnSize != null) {
			dEquipmentLocationVolume = oLocnSize.getVolume();
			sEquipmentLocationVolumeUom = oLocnSize.getVolume_UOM();
		} 
	}

	/**
	 * Builds the condition LOCATION_SIZE_CODE = size code AND NODE_KEY = node, so only sizes
	 * defined for this lane's node match.
	 */
	PLTQueryBuilder getPLTQBForLocationSizeCode() {
		final PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOCATION_SIZE_CODE",
				"=", sLocationSizeCode);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}
	
	/**
	 * Volume is added on every call, even when the same shipment is passed again and the set keeps
	 * one entry; a second shipment with SCAC "ABC" leaves iNumOfScac at 1.
	 */
	public void assignShipmentToLane(String sScac
			, YFS_Shipment oShp
			, double dtotalShipmentVolume) {
		dTotalUtilizedVolume += dtotalShipmentVolume;
		shipmentStructSet.add(oShp);
		if(!doesScacExistInLane(sScac)) {
			iNumOfScac++;
			scacSet.add(sScac);
		}
	} 
	
	public double getEquipmentLocationVolume() {
		return dEquipmentLocationVolume;
	}
	
	public String getIdentifier() {
		return sIdentifier;
	}
	
	public void clearShipmentStructSet() {
		shipmentStructSet.clear();
	}
	
	public YFS_Equipment_Detail getEquipmentDetail() {
		return oEqDtl;
	}
	
	public int getNumberOfScac() {
		return iNumOfScac;
	}
	
	public double getUtilizedVolume() {
		return dTotalUtilizedVolume;
	}
	
	public void setUtilizedVolume(double dVal) {
		dTotalUtilizedVolume = dVal;
	}
	
	/**
	 * Returns the live set, so changes a caller makes show up in this lane.
	 */
	public HashSet getSetOfScacs() {
		return scacSet;
	}
	
	public String getEquipmentLocationVolumeUom() {
		return sEquipmentLocationVolumeUom;
	}
	
	public boolean doesScacExistInLane(String sScac) {
		return scacSet.contains(sScac);
	}

	public String getLocationId() {
		return sLocationId;
	}
	
	public void clearScacSet() {
		scacSet.clear();
	}
	
	public void resetNumOfScacInLane() {
		iNumOfScac = 0;
	}
	
	public Set getShipmentStructSet() {
		return shipmentStructSet;
	}
	
	/**
	 * This method implements Comparable's compareTo method
	 * so that collections of these structures can be sorted.
	 */
	@Override
	public int compareTo(Object oStruct) {
		// Casts without checking the type, so an argument of any other type throws
		// ClassCastException.
		return compareTo((WMSEquipmentDtlStruct) oStruct);
	}

	/**
	 * Compares by location id first, then by identifier.
	 */
	public int compareTo(WMSEquipmentDtlStruct oStruct) {
		int result = 0;
		// Location "A1" sorts before "B1"; two lanes in the same location are ordered by their
		// equipment detail key.
		result = sLocationId.compareTo(oStruct.sLocationId);
		if(result == 0) {
			result = sIdentifier.compareTo(oStruct.sIdentifier);
		}
		return result;
	}
}
