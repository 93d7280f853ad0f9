/*
 * Answers item-classification questions for an organization and purpose code: whether an item
 * falls under required classification values, and which parent or child categories a
 * classification value has. Each question first resolves the classification purpose, which says
 * which item attribute holds the value and which category domain it belongs to. Resolved purposes
 * are cached per bridge instance, keyed by organization and purpose. Category lookups that cannot
 * resolve a purpose or a category throw YFCException with code YCM0036 or YCM0034, so the public
 * lookup methods fail rather than return null.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Collects API calls related to item classifications and caches the
 * classification purpose per organization and purpose code.
 *
 */
public class WMSItemClassificationBridge{
	
	
	/**
	 * The context is passed to every factory lookup this bridge makes.
	 */
	public WMSItemClassificationBridge (YFSContext oEnv) {
		
		_oEnv = oEnv;
		
	}
	
	public YFSContext getContext() {
		
		return _oEnv;
		
	}

	
	/**
	 * The map goes from purpose code to required classification value; entries with a void key or
	 * value are skipped, and an empty map returns true.
	 */
	public boolean isItemBelongsToClassification (YFS_Item oItem, Map oMap) {
		
		boolean retVal = true;
		
		Set entrySet = oMap.entrySet(); 
        Iterator oIter = entrySet.iterator(); 
		
		// Stops at the first purpose the item fails.
		while (oIter.hasNext() && retVal) {
			
			Map.Entry oEntry = (Map.Entry)oIter.next();
			String sPurpose = (String)oEntry.getKey();
			String sValue = (String)oEntry.getValue();
			
			if (YFCObject.isVoid(sPurpose) ||  YFCObject.isVoid(sValue)) {
				
				continue;
				
			}
			
			String sItemClassValue = getItemClassificationCode(oItem, sPurpose);
			
			// An exact match passes; otherwise a non-empty item value still passes when its
			// category lies under the required one, so item value "SHIRTS" passes a required
			// "APPAREL" if SHIRTS is a subcategory of it.
			retVal = YFCObject.equals(sItemClassValue, sValue);
			
			if (!retVal && !YFCObject.isVoid(sItemClassValue)) {
				
				YFS_Category oCategory = getCategoryObject(sItemClassValue, sPurpose,
														   oItem.getOrganization_Code());
				
				retVal = oCategory.isSubCategoryOf(sValue);
				
			}
			
		}

		return retVal;
		
	}
	

	public boolean isSubclassification(String sClassValue, String sSubClassValue, 
			                           String sPurposeCode, String sEnterpriseCode) {
		
		// A void parent value matches everything, while a void sub value matches nothing.
		if (YFCObject.isVoid(sClassValue)) {
			
			return true;
			
		} else if (YFCObject.isVoid(sSubClassValue)) {
			
			return false;
		}
		
		YFS_Category oCategory = getCategoryObject(sSubClassValue, sPurposeCode, sEnterpriseCode);
		
		return oCategory.isSubCategoryOf(sClassValue);
	
	}
	
	public Set getParentClassifications(String sClassificationValue, String sPurposeCode,
										String sEnterpriseCode) {

		if (YFCObject.isVoid(sClassificationValue)) {
			
			// Returns a new empty set for a void value instead of looking anything up.
			return new HashSet();
		} 
		
		YFS_Category oCategory = getCategoryObject(sClassificationValue, sPurposeCode, sEnterpriseCode);

		return 	oCategory.getParentCategories();	
	
	}
	
	
	
	public Set getAllSubClassifications(String sClassificationValue, String sPurposeCode,
										String sEnterpriseCode) {

		if (YFCObject.isVoid(sClassificationValue)) {
			
			return new HashSet();
		} 
		
		YFS_Category oCategory = getCategoryObject(sClassificationValue, sPurposeCode, sEnterpriseCode);

		return 	oCategory.getAllSubCategories();
	}
	
	
	public void validateClassificationValue(String sClassificationValue, String sPurposeCode,
											String sEnterpriseCode) {
		if (YFCObject.isVoid(sClassificationValue)) {
			
			return;
		} 
		
        // The category is fetched only for its exceptions: a missing purpose or category throws,
        // and the returned object is not used.
        getCategoryObject(sClassificationValue, sPurposeCode, sEnterpriseCode);

    } 
	
	private YFS_Category getCategoryObject (String sClassificationValue, String sPurposeCode,
											String sEnterpriseCode) {
		
		YCMClassificationPurposeStruct oClassStruct 
		= getClassificationPurpose(sEnterpriseCode, sPurposeCode);
		
		// A void enterprise code also ends up here, because getClassificationPurpose returns null
		// for it.
		if (YFCObject.isNull(oClassStruct)) {
			
			YFCException ex = new YFCException("YCM0036");
            ex.setAttribute("OrganizationCode", "Catalog org code of " + sEnterpriseCode);
            ex.setAttribute("ClassificationPurposeCode", sPurposeCode);
            throw ex;
		}


		YFS_Category oCategory = YCMFactory.getInstance().getItemFactory()
		.getCategoryObject(getContext(), sEnterpriseCode, 
		                   oClassStruct.sCategoryDomainKey, sClassificationValue);
		if (YFCObject.isNull(oCategory)) {
			
			YFCException ex = new YFCException("YCM0034");
            ex.setAttribute("CategoryDomain", oClassStruct.sCategoryDomain);
            ex.setAttribute("CategoryDomainKey", oClassStruct.sCategoryDomainKey);
            ex.setAttribute("CategoryID", sClassificationValue);
            ex.setAttribute("OrganizationCode", "Catalog org of " + sEnterpriseCode);
            throw ex;
		}
		
		return oCategory;

	}
	
	public String getItemClassificationCode(WMSInventoryStruct oInventoryStruct, String purpose){

	   	YCMClassificationPurposeStruct oClassStruct = getClassificationPurpose(oInventoryStruct, purpose);

	   	return getClassification(oClassStruct, oInventoryStruct);

	}
	
	public String getItemClassificationCode(YFS_Item oItem, String purpose){

		YCMClassificationPurposeStruct oClassStruct = 
		getClassificationPurpose(oItem.getOrganization_Code(), purpose);

		return getClassification(oClassStruct, oItem);

	 }
	
	 private String getClassification(YCMClassificationPurposeStruct oClassStruct, WMSInventoryStruct oInventoryStruct ) {
		 
		 // Looks up the node item by ship node, inventory org, item id and UOM, then reads the
		 // attribute whose XML name the purpose names; the result is "" when there is no purpose,
		 // no item id, or no value.
		 if ( oClassStruct != null && !YFCObject.isVoid(oInventoryStruct.sItemId) ) {

			 YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), oInventoryStruct.sShipNode, 
					 oInventoryStruct.sInventoryOrgCode, oInventoryStruct.sItemId, oInventoryStruct.sUOM, 
					 "", "");

			 Object value = oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);


			 if ( value != null ) {

				 return value.toString();

			 }

		 }

		 return "";

	 }

	 private String getClassification(YCMClassificationPurposeStruct oClassStruct, YFS_Item oItem ) {

		 if ( oClassStruct != null && !(oItem == null) && !YFCObject.isVoid(oItem.getItem_Id()) ) {

			 Object value =  oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);

			 if ( value != null ) {

				 return value.toString();

			 }

		 }

		 return "";

	 }
	
	 /**
	  * Returns null without any lookup or caching when the organization code is void.
	  */
	 public YCMClassificationPurposeStruct getClassificationPurpose(String sInvOrgCode, String purpose){
		 
		if (YFCObject.isVoid(sInvOrgCode)) {
			
			return null;
		}
		
		String key = sInvOrgCode + "|" + purpose;
		
		// containsKey is used rather than a null check, so a purpose that resolved to null is
		// cached too and is not looked up again, for example under key "ORG1|PUR".
		if(classificationPurposes.containsKey(key)) {
			
			return (YCMClassificationPurposeStruct) classificationPurposes.get(key);
		}
		
		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory()
		.getClassificationForPurpose(getContext(), sInvOrgCode, 
		                             purpose);
		
		classificationPurposes.put(key, oClassStruct);	
		 
		return oClassStruct;
		 
	}
	 
	 /**
	  * Matches the public variant except that the organization code comes from the struct's
	  * inventory org, so both share one cache.
	  */
	 private YCMClassificationPurposeStruct getClassificationPurpose(WMSInventoryStruct oInventoryStruct, String purpose){
		 
		if (YFCObject.isVoid(oInventoryStruct.sInventoryOrgCode)) {
			
			return null;
		}
		
		String key = oInventoryStruct.sInventoryOrgCode + "|" + purpose;
		
		if(classificationPurposes.containsKey(key)) {
			
			return (YCMClassificationPurposeStruct) classificationPurposes.get(key);
		}
		
		YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory()
		.getClassificationForPurpose(getContext(), oInventoryStruct.sInventoryOrgCode, 
		                             purpose);
		
		classificationPurposes.put(key, oClassStruct);	
		 
		return oClassStruct;
		 
   }
	 
	/**
	 * Map from "org|purpose" to a resolved purpose or null, filled on first lookup and never
	 * cleared.
	 */
	private Map classificationPurposes = new HashMap();

	 private YFSContext _oEnv;
}
