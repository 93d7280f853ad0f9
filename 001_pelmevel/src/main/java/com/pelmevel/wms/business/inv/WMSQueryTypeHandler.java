/*
 * Builds the SQL condition for one inventory lookup field from the operator and range settings
 * carried in a WMSInventoryStruct. dataTypeMap gives each field's type name, keyed by the same
 * names as WMSLocationInventoryMap. prepareConditionPS looks up the operator under the field tag
 * plus "QryType", prefers a two-value range when one is given, and passes the result to
 * YFCEntityDBHome.addCondition.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

class WMSQueryTypeHandler
{
	private static YFCLogCategory _cat	= YFCLogCategory.instance(WMSQueryTypeHandler.class );
	
	/**
	 * Replaced by the struct's map on every prepareConditionPS call, so it reflects only the most
	 * recent call on this instance.
	 */
	HashMap qryTypeMap = new HashMap();
	
	private static String 
	sItemTableCode						= YFS_Inventory_ItemDBHome.getInstance().getTableCode(),
	sLocnInvtTableCode  				= YFS_Location_InventoryDBHome.getInstance().getTableCode(),
	sLpnDtlTableCode					= YFS_LPN_DtlDBHome.getInstance().getTableCode(),
	sLpnLocTableCode					= YFS_LPN_LocationDBHome.getInstance().getTableCode(),
	sLocTableCode						= YFS_LocationDBHome.getInstance().getTableCode(),
	sOrgTableCode						= YFS_OrganizationDBHome.getInstance().getTableCode(),
	sTagTableCode						= YFS_Inventory_TagDBHome.getInstance().getTableCode(),
	sZoneTableCode 						= YFS_ZoneDBHome.getInstance().getTableCode(),
	sReceiptTableCode					= YFS_Receipt_HeaderDBHome.getInstance().getTableCode();

	/**
	 * Location Lookup Properties
	 */
	Hashtable locFieldsMap = new Hashtable();
	
	/**
	 * LPN Lookup Properties
	 */
	Hashtable lpnFieldsMap = new Hashtable();
	
	/**
	 * For Data type common for location, lpn and consolidation lookup
	 */
	private static Hashtable dataTypeMap = new Hashtable();
	
	static
	{
		dataTypeMap.put ("ItemID", "String");
		dataTypeMap.put ("ProductClass", "String");
		dataTypeMap.put ("UnitOfMeasure", "String");
		dataTypeMap.put ("Node", "String");
		dataTypeMap.put ("LocationId", "String");
		dataTypeMap.put ("ZoneId", "String");
		dataTypeMap.put ("FreezeMoveOut", "String");
		dataTypeMap.put ("FreezeMoveIn", "String");
		dataTypeMap.put ("FreezeOnVariance", "String");
		dataTypeMap.put ("InventoryStatus", "String");
		dataTypeMap.put ("SegmentType", "String");
		dataTypeMap.put ("Segment", "String");
		// FifoNo is the only long field, and ShipByDate and ReceiptDate are the only Date fields;
		// every other field is typed as String.
		dataTypeMap.put ("FifoNo", "long");
		dataTypeMap.put ("CountryOfOrigin", "String");
		dataTypeMap.put ("ShipByDate", "Date");
		dataTypeMap.put ("ReceiptHeaderKey", "String");
		dataTypeMap.put ("ReceiptNo", "String");
		dataTypeMap.put ("ReceivingNode", "String");
		dataTypeMap.put ("ReceiptDate", "Date");
		dataTypeMap.put ("EnterpriseCode", "String");
		dataTypeMap.put("InventoryItemKey", "String");
		dataTypeMap.put("InventoryTagKey", "String");
        
	}
	
	public WMSQueryTypeHandler(){
	}
	
	/**
	 * This method will prepare a query builder condition with the values and operations provided
	 * by the user.
	 * @param tagName
	 * @param sFieldName
	 * @param dataType
	 * @param value
	 * @return
	 */
	public PLTQueryBuilder prepareConditionPS(String tagName,String sFieldName,String dataType,Object value,WMSInventoryStruct oInvStruct)
	{
		String op = "";
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		qryTypeMap = (HashMap)oInvStruct.oQryTypeMap;
		// A null map from the struct is replaced with an empty one, which leaves the operator at
		// EQ.
		if(qryTypeMap == null){
			qryTypeMap = new HashMap();
		}
		// The key is the tag plus "QryType"; for example, ShipByDate looks up ShipByDateQryType in
		// both the operator map and the range map.
		String qryTypeName = tagName +"QryType";
		
		if(qryTypeMap.containsKey(qryTypeName))
			op = (String)qryTypeMap.get(qryTypeName);
		else{
			op  = "EQ"; // default operator when no query type is given
		}
		
		// A range entry takes precedence. Its first two entries become the lower and upper bounds,
		// and the operator switches to DATERANGE when both are YFCDate. Value is then cleared, so
		// the single-value branch below is skipped.
		if(oInvStruct.oAttrRangeMap != null && oInvStruct.oAttrRangeMap.containsKey(qryTypeName) ){
			List oAttrRangeList = (List)oInvStruct.oAttrRangeMap.get(qryTypeName);
			if(oAttrRangeList != null && oAttrRangeList.size()>0){
				Object value1 = oAttrRangeList.get(0);
				Object value2 = oAttrRangeList.get(1);
				if (value1 instanceof YFCDate && value2 instanceof YFCDate) {
					op = "DATERANGE";
				}
				YFCEntityDBHome.addCondition(builder, value1, value2, op, sFieldName, dataType, false, true, false, null);
			}
			value=null;
		}
		// With no value, including after a range, a further condition is added only for VOID or
		// NOTVOID, which need no value; any other operator adds nothing, so the builder can come
		// back empty.
		if(!YFCObject.isVoid(value))
			YFCEntityDBHome.addCondition(builder, value, null, op, sFieldName, dataType, false, true, false, null);
		else if (qryTypeMap.containsKey(qryTypeName)) {
			// op is read again from the map here, so a DATERANGE set by the range branch is not
			// the operator tested.
			op = (String) qryTypeMap.get(qryTypeName);
			if (op.equals("VOID") || op.equals("NOTVOID")) {
				YFCEntityDBHome.addCondition(builder, value, null, op, sFieldName, dataType, false, true, false, null);
			}
		}
			
		return builder;
	}
}
