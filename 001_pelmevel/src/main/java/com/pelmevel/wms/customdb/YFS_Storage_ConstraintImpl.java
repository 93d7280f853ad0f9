/*
 * Decides whether an inventory item may be stored under a zone-enterprise storage constraint. It
 * first fetches the item's node-level details. Then, for each of the constraint's three item
 * classifications that is set, it fetches the item's classification values for the purpose
 * STORAGE1, STORAGE2 or STORAGE3. The item passes only if every set classification appears in its
 * matching list; unset classifications pass.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

public class YFS_Storage_ConstraintImpl extends YFS_Storage_Constraint {
	
	
/**
 * Determines if the passed in Inventory Item 
 * is consistent with the storage constraints defined
 * at a Zone Enterprise Level
 * 
 * @return true if Storage Constarint is satisfied
 */
	@Override
	public boolean isStorageConstraintSatisfied(YFS_Inventory_Item invItem) 
	{
		YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), 
				getZone_Enterprise().getNode_Key(), invItem.getOrganization_Code(), 
				invItem.getItem_Id(), invItem.getUom(), "", "");


		cat.beginTimer("isStorageConstraintsSatisfied");
		List listStorage1 = new ArrayList();
		List listStorage2 = new ArrayList();
		List listStorage3 = new ArrayList();
		String class1 = "";
		String class2 = "";
		String class3 = "";
		
		boolean retval = false;
		class1 = getItem_Classification_1();
		class2 = getItem_Classification_2();
		class3 = getItem_Classification_3();
		
		if ( !YFCObject.isVoid(class1) ) {
			listStorage1 = getClassificationList(oItem,"STORAGE1");
			cat.debug("<<<< list 1>>>>"+listStorage1);
		}
		if ( !YFCObject.isVoid(class2) ) {
			listStorage2 = getClassificationList(oItem,"STORAGE2");
			cat.debug("<<<< list 2>>>>"+listStorage2);
		}
		if ( !YFCObject.isVoid(class3) ) {
			listStorage3 = getClassificationList(oItem,"STORAGE3");
			cat.debug("<<<< list 3>>>>"+listStorage3);
		}
		
		// Example: a constraint of A, unset, C against item lists [A,B], [] and [D] gives true,
		// then true because the second is unset, then false, so the result is false.
		retval = YFCObject.isVoid(class1);
		// A set classification whose list is empty leaves retval false.
		if ( !retval && listStorage1.size() > 0 ) {
			retval = listStorage1.contains(class1);
		}
		
		// Each later check runs only while every earlier one has passed.
		if ( retval ) {
			retval = YFCObject.isVoid(class2); 		
			if ( !retval && listStorage2.size() > 0 ) {
				retval = listStorage2.contains(class2);
			}
		}
		if ( retval ) {
			retval = YFCObject.isVoid(class3);
			if ( !retval && listStorage3.size() > 0 ) {
				retval = listStorage3.contains(class3);
			}
		}
		if ( cat.isDebugEnabled() ) {
			cat.debug("Classification1 |" + class1 +"|" +listStorage1);
			cat.debug("Classification2 |" + class2 +"|" +listStorage2);
			cat.debug("Classification3 |" + class3 +"|" +listStorage3);
			cat.debug("Retval = " +retval);
		}
		cat.endTimer("isStorageConstraintsSatisfied");
		return retval;
	}
	

	private List getClassificationList(YFS_Item oItem, String purpose) {
		
		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory()
		.getItemClassificationValues(getContext(), purpose , oItem);
		// A null struct or list becomes an empty list, which fails any set classification.
		if ( oClassStruct != null && oClassStruct.classificationHierarchyList != null ) {
			return oClassStruct.classificationHierarchyList;
		}
		else {
			return new ArrayList();
		}
	}

	private YFSContext getContext() {
		return (YFSContext)getDBContext();
	}
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Storage_ConstraintImpl.class);
}
