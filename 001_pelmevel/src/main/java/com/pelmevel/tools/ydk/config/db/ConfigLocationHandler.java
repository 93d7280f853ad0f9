/*
 * Keeps a companion transaction-attributes record in step with each location record. After the
 * parent insert or update writes the location, the attributes are built or refreshed from the
 * location's fields and from its size's volume, max weight and infinite-capacity flag, and then
 * written. On delete, the attributes record is removed before the location. Insert attaches the
 * new record to the location object, and update and delete later read it back through
 * getTran_Locn_Attrs.
 */
package com.pelmevel.tools.ydk.config.db;

import com.pelmevel.shared.dbclasses.YFS_LocationBase;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;

public class ConfigLocationHandler extends YFS_LocationDBHome {

	/**
	 * The parent insert runs first, and then a new attributes record is filled with the location's
	 * key and its placement fields.
	 */
	public void insertNoKeyGen(YFCDBContext oEnv, YFS_LocationBase aDBObject)
			throws YFCDBException {
		super.insertNoKeyGen(oEnv, aDBObject);

		// These defaults hold when the location has no size record, so such a location gets zero
		// available volume and weight and fill code "0".
		double dAvailableVolume = 0.0;
		double dAvailableWeight = 0.0;
		boolean bIsInfiniteCapacity = false;

		YFS_Location_Size oSize = aDBObject.getLocation_Size();
		if (oSize != null) {
			dAvailableVolume = oSize.getVolume();
			dAvailableWeight = oSize.getMax_Weight();
			if (YFCObject.equals(oSize.getIs_Infinite_Capacity(),
					"Y")) {
				bIsInfiniteCapacity = true;
			}
		}

		YFS_Tran_Locn_Attrs oTranLocationAttrs = YFS_Tran_Locn_Attrs
				.newInstance(oEnv);
		oTranLocationAttrs.setLocation_Key(aDBObject.getLocation_Key());
		oTranLocationAttrs.setNode_Key(aDBObject.getNode_Key());
		oTranLocationAttrs.setLocation_Type(aDBObject.getLocation_Type());
		oTranLocationAttrs.setZone_Id(aDBObject.getZone_Id());
		oTranLocationAttrs.setFreeze_Move_In(aDBObject.getFreeze_Move_In());
		oTranLocationAttrs.setMove_In_Seq_No(aDBObject.getMove_In_Seq_No());
		oTranLocationAttrs.setVelocity_Code(aDBObject.getVelocity_Code());
		oTranLocationAttrs.setLocation_Size_Code(aDBObject
				.getLocation_Size_Code());
		oTranLocationAttrs.setStorage_Code(aDBObject.getStorage_Code());
		oTranLocationAttrs.setLocation_Id(aDBObject.getLocation_Id());
		// Attaching the record here lets update and delete reach this same record through
		// getTran_Locn_Attrs.
		aDBObject.setTran_Locn_Attrs(oTranLocationAttrs);

		// The fill code starts as "0", and an infinite-capacity flag of "Y" overrides it to "1"
		// and zeroes both availabilities. For example, a size with volume 50 and max weight 200
		// that is not flagged "Y" yields 50, 200 and "0", while the same size flagged "Y" yields
		// 0, 0 and "1".
		oTranLocationAttrs.setFill_Code("0");
		if (bIsInfiniteCapacity) {
			oTranLocationAttrs.setAvailable_Volume(0.0);
			oTranLocationAttrs.setAvailable_Weight(0.0);
			oTranLocationAttrs.setFill_Code("1");
		} else {
			oTranLocationAttrs.setAvailable_Volume(dAvailableVolume);
			oTranLocationAttrs.setAvailable_Weight(dAvailableWeight);
		}

		oTranLocationAttrs.insert();

	}

	/**
	 * Uses the same derivation as insertNoKeyGen but refreshes the record already attached to the
	 * location and leaves its location key as it was, so it relies on getTran_Locn_Attrs returning
	 * that record.
	 */
	public void update(YFCDBContext oEnv, YFS_LocationBase aDBObject)
			throws YFCDBException {
		super.update(oEnv, aDBObject);

		double dAvailableVolume = 0.0;
		double dAvailableWeight = 0.0;
		boolean bIsInfiniteCapacity = false;

		YFS_Location_Size oSize = aDBObject.getLocation_Size();
		if (oSize != null) {
			dAvailableVolume = oSize.getVolume();
			dAvailableWeight = oSize.getMax_Weight();
			if (YFCObject.equals(oSize.getIs_Infinite_Capacity(),
					"Y")) {
				bIsInfiniteCapacity = true;
			}
		}

		YFS_Tran_Locn_Attrs oTranLocationAttrs = aDBObject
				.getTran_Locn_Attrs();
		oTranLocationAttrs.setNode_Key(aDBObject.getNode_Key());
		oTranLocationAttrs.setLocation_Type(aDBObject.getLocation_Type());
		oTranLocationAttrs.setZone_Id(aDBObject.getZone_Id());
		oTranLocationAttrs.setFreeze_Move_In(aDBObject.getFreeze_Move_In());
		oTranLocationAttrs.setMove_In_Seq_No(aDBObject.getMove_In_Seq_No());
		oTranLocationAttrs.setVelocity_Code(aDBObject.getVelocity_Code());
		oTranLocationAttrs.setLocation_Size_Code(aDBObject
				.getLocation_Size_Code());
		oTranLocationAttrs.setStorage_Code(aDBObject.getStorage_Code());
		oTranLocationAttrs.setLocation_Id(aDBObject.getLocation_Id());

		oTranLocationAttrs.setFill_Code("0");

		if (bIsInfiniteCapacity) {
			oTranLocationAttrs.setAvailable_Volume(0.0);
			oTranLocationAttrs.setAvailable_Weight(0.0);
			oTranLocationAttrs.setFill_Code("1");
		} else {
			oTranLocationAttrs.setAvailable_Volume(dAvailableVolume);
			oTranLocationAttrs.setAvailable_Weight(dAvailableWeight);
		}

		oTranLocationAttrs.update();
	}

	public void delete(YFCDBContext ctx, YFS_LocationBase aDBObject)
			throws YFCDBException {
		// The attributes record is deleted first, while the location object still holds it, and
		// only then does the parent delete remove the location.
		aDBObject.getTran_Locn_Attrs().delete();
		super.delete(ctx, aDBObject);
	}

	public void setDefaults(YFCDBContext oEnv, YFS_LocationBase aDBObject)
			throws YFCDBException {
		super.setDefaults(oEnv, aDBObject);

	}

}
