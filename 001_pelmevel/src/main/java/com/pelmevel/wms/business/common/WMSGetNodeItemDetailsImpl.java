/*
 * Finds the item record for a node, enterprise and item ID, with fallbacks. The seven-argument
 * form delegates with bCreateNewInstance false, so a missing item throws. The full form maps the
 * enterprise to its catalog organization and asks the item factory. If that finds nothing, it
 * searches the consumable organizations linked to the enterprise's inventory organization. If all
 * of that fails it either throws or builds a new item from the inputs. It then fills in a default
 * velocity code when the item has none.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSGetNodeItemDetails;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WMSGetNodeItemDetailsImpl implements WMSGetNodeItemDetails
{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSGetNodeItemDetailsImpl.class);


    public YFS_Item getNodeItemDetails
            (YFSContext oEnv,
             String node,
             String enterpriseCode,
             String itemId,
             String uom,
             String globalItemId,
             String transactionalUOM)
    {
        return
            getNodeItemDetails(oEnv,
                               node,
                               enterpriseCode,
                               itemId,
                               uom,
                               globalItemId,
                               transactionalUOM,
                               false);
    }



    /**
     * bCreateNewInstance decides whether a missing item raises WMS00209 or is replaced by a
     * freshly built item instance.
     */
    public YFS_Item getNodeItemDetails
            (YFSContext oEnv,
             String node,
             String enterpriseCode,
             String itemId,
             String uom,
             String globalItemId,
             String transactionalUOM,
             boolean bCreateNewInstance)
    {
        YFS_Item oItem = null;
        if(cat.isDebugEnabled())
        {
            cat.debug("Parameters:" + node + ", " + enterpriseCode + ", " + itemId + ", " + uom + ", " + globalItemId + ", " + transactionalUOM);
            cat.debug("dereferencing enterprise org code to catalog org code");
        } 
        // With no enterprise code the factory lookup runs with this empty organization code.
        String sOrgCode = "";
        if(!YFCObject.isVoid(enterpriseCode)) 
        {
            // getCatalogOrganizationCode runs outside the try block, so its YCM0019 error for an
            // unknown enterprise reaches the caller instead of being logged.
            sOrgCode = getCatalogOrganizationCode(oEnv, enterpriseCode);
        } 
        // Only YFCException from the lookups is caught; it is logged as a warning and the item is
        // then treated as not found.
        try
        {
            oItem = YCMFactory.getInstance().getItemFactory().getNodeItemDetails(oEnv, node, sOrgCode, itemId, uom, globalItemId, transactionalUOM);
            if(oItem == null) 
            {
            	cat.debug(" Item is null...trying consumables ");
            	 // The consumable fallback resolves the organization from the enterprise code
            	 // itself, not from the catalog code.
            	 YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, enterpriseCode) ;
            	 if(!YFCCommon.isVoid(oOrganization)){
            		 String sInventoryOrg =  oOrganization.getInventory_Organization_Code();
                	 cat.debug(" Item is null...trying consumables 1 :" +sInventoryOrg);
            		 if(!YFCCommon.isVoid(sInventoryOrg)){
            			 YFS_Inventory_Org_Relationship  inventoryOrgRelationship = YFS_Inventory_Org_Relationship.newInstance() ;
                		 YSCInventoryOrgRelationshipStruct  orgRelStruct = inventoryOrgRelationship.getDirectInventoryOrganizationRelationShips(oEnv,  sInventoryOrg) ;
                		 if(!YFCObject.isVoid(orgRelStruct)){
                			List participatingOrgs = orgRelStruct.consumableOrgList;
                			cat.debug(" Item is null...trying consumables 2 :" + participatingOrgs);
                			// Organizations are tried in list order and the first one that yields
                			// an item wins; later ones are not queried.
                			for(int i=0;i<participatingOrgs.size();i++){
                				String participatingOrg = (String)participatingOrgs.get(i);
                				cat.debug(" Item is null...trying consumables 3 :" + participatingOrg);
                				YFS_Item  oItemOfParticipatingOrg = YCMFactory.getInstance().getItemFactory().getItemForConsumableInventoryOrganization(oEnv,participatingOrg,sInventoryOrg, itemId,"",uom );
                				if(oItemOfParticipatingOrg!=null){
                					cat.debug(" Item is null...trying consumables 4 :" + oItemOfParticipatingOrg.getItem_Id());
                					oItem = oItemOfParticipatingOrg;
                					break;
                				}
                				
                			}
                		 }
            		 }
            		 	 
            	 }
            	
            }
        } catch(YFCException ex)
        {
            cat.debug("Get Item Details:");
            cat.warn(oEnv.getProgID(), ex);
        }
        if(oItem == null) {
            if(!bCreateNewInstance) {
                // The error reports the catalog organization code, not the enterprise code that
                // was passed in.
                YFCException ex = new YFCException("WMS00209");
                ex.setAttribute("OrganizationCode", sOrgCode);
                ex.setAttribute("ItemID", itemId);
                ex.setAttribute("UnitOfMeasure", uom);
                throw ex;
            }
            if(cat.isDebugEnabled())
                cat.debug("Didn't get item. Instatiating new.");
            // The new item carries the enterprise code as its organization and reuses the item ID
            // for both descriptions.
            oItem = YFS_Item.newInstance(oEnv);
            oItem.setItem_Id(itemId);
            oItem.setUom(uom);
            oItem.setOrganization_Code(enterpriseCode);
            oItem.setGlobal_Item_Id(globalItemId);
            oItem.setShort_Description(itemId);
            oItem.setDescription(itemId);
        }
        // Velocity defaulting applies to found and newly built items alike.
        if(YFCObject.isVoid(oItem.getVelocity_Code()))
        {
            
           java.util.List commonCodesList = YFSRuleManager.getCommonCodeList
                                            (oEnv, "VELOCITY_CODE", "DEFAULT");
       
            java.util.List velList = new ArrayList();
            Iterator i = commonCodesList.iterator();
            while(i.hasNext())
            {
                YFS_Common_Code oCode = (YFS_Common_Code)i.next();
                velList.add(oCode.getCode_Value());
            }
            // Picks the greatest code value in natural String order, so codes A, B and C give C;
            // an empty common code list makes Collections.max throw NoSuchElementException.
            String sVelCode = (String)Collections.max(velList);
            oItem.setVelocity_Code(sVelCode);
        }
        return oItem;
    }

    private String getCatalogOrganizationCode(YFSContext oEnv, String sEnterpriseCode)
    {
        // Looks the enterprise up by primary key.
        YFS_Organization oOrg =
                YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
        if(oOrg == null)
            throw new YFCException("YCM0019");
        else
            return oOrg.getCatalog_Organization_Code();
    }
}
