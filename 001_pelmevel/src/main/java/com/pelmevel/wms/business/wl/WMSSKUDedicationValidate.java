package com.pelmevel.wms.business.wl;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The flags and counters are set only inside getSKUDedicationValidate and are never cleared. One
 * instance therefore gives a correct result for one call only.
 */
public class WMSSKUDedicationValidate
{   
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSSKUDedicationValidate.class);
        
    private List oList = null;
    private List oInvList = null;
    private boolean bInventoryFlag = false;
    private boolean bDedicationFlag = false;
    private boolean bFlag = false;
    private int iDedicationCount = 0;
    private int iInventoryCount = 0;
    private String sDedicationItemId = null;
    private String sInventoryItemId = null;
        
    public WMSSKUDedicationValidate() 
    {    	 
    	oList = new ArrayList();
    	oInvList = new ArrayList();
    }
    
   /** 
    * @param oContext
    * @param _inDoc
    * @return Output xml
    * This method checks the dedication and inventory status of the location.
    * 1. For each SKU dedication of the location that does not match the input
    *    enterprise, item, product class and UOM, the location is flagged as dedicated.
    * 2. For each inventory at the location that does not match the input
    *    enterprise, item, product class and UOM, the location is flagged as holding inventory.
    * 3. When exactly one mismatching dedication or inventory is found, its item id is returned too.
    */
    public YFCDocument getSKUDedicationValidate(YFSContext oContext, YFCDocument _inDoc){
    	// Preparing output xml
    	YFCDocument _outDoc = YFCDocument.createDocument("LocationStatus");
    	YFCElement _rootNode = _inDoc.getDocumentElement();
    	// Setting param values
    	PLTQueryBuilder builder = getWhereClauseQuery(_rootNode);
    	// retrieving the location
    	YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(oContext, builder);
    	// Dedications and inventory are compared against the enterprise's inventory organization
    	// code, not against EnterpriseCode itself.
    	YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(oContext,_rootNode.getAttribute("EnterpriseCode"));
    	String sInventoryOrgCode = org != null ? org.getInventory_Organization_Code() : null;
    	String sNode = _rootNode.getAttribute("Node");
    	String sItemId = _rootNode.getAttribute("ItemId");
    	//checking the dedicated location status
    	if(oLoc != null){
			// This replaces the list made in the constructor.
			oList = oLoc.getSKU_DedicationList();
			// If the enterprise is not found, dedications are not examined, and the location is
			// reported as not dedicated.
			if(org != null && oList.size() != 0){
				for(Iterator i = oList.iterator(); i.hasNext();){
					YFS_SKU_Dedication oSKUDedication = (YFS_SKU_Dedication) i.next();		
					// A dedication counts only if it differs from the input in enterprise, item,
					// product class or UOM. A dedication to exactly the input SKU does not flag
					// the location.
					if(!(YFCObject.equals(sInventoryOrgCode,oSKUDedication.getEnterprise_Code()) && YFCObject.equals(sItemId,oSKUDedication.getItem_Id()) && YFCObject.equals(_rootNode.getAttribute("ProductClass"),oSKUDedication.getProduct_Class()) && YFCObject.equals(_rootNode.getAttribute("UOM"),oSKUDedication.getUom()))){
						bDedicationFlag = true;
						// Only the last mismatching item id is kept. It is reported only when the
						// count is 1. For example, two mismatches give IsDedicatedLocation=Y with
						// no ItemId.
						sDedicationItemId = oSKUDedication.getItem_Id();
						iDedicationCount ++;
					}
				}				
			}
    	}
		//checking inventory at the location
		WMSInventoryStruct oInvStr = new WMSInventoryStruct();
		// The inventory check uses the input node and location id and runs even when no location
		// row was found.
		oInvStr.sShipNode = sNode;
		oInvStr.sLocationId = _rootNode.getAttribute("LocationId");
		WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(oContext, oInvStr);
		oInvList = oGetNodeInv.getInventory();
		if(oInvList.size() > 0){
			for(Iterator i = oInvList.iterator(); i.hasNext();){
				WMSInventoryStruct oInvItem = (WMSInventoryStruct) i.next();
				if (!((YFCObject.equals(sInventoryOrgCode,oInvItem.sInventoryOrgCode)) && (YFCObject.equals(sItemId,oInvItem.sItemId)) && (YFCObject.equals(_rootNode.getAttribute("ProductClass"),oInvItem.sProductClass)) && (YFCObject.equals(_rootNode.getAttribute("UOM"),oInvItem.sUOM)))){
					bInventoryFlag = true;
					sInventoryItemId = oInvItem.sItemId;
					iInventoryCount ++;
				}
			}

		}
		//preparing the output xml
		if(bDedicationFlag){
			_outDoc.getDocumentElement().setAttribute("IsDedicatedLocation","Y");
			if(iDedicationCount == 1){
				_outDoc.getDocumentElement().setAttribute("ItemId",sDedicationItemId);
			}
		}
		else
			_outDoc.getDocumentElement().setAttribute("IsDedicatedLocation","N");
		if(bInventoryFlag){
			_outDoc.getDocumentElement().setAttribute("IsInventoryLocation","Y");
			if(iInventoryCount == 1){
				// The inventory item goes to ItemID, distinct from the ItemId set for a
				// dedication, so both attributes can appear together.
				_outDoc.getDocumentElement().setAttribute("ItemID",sInventoryItemId);
			}
		}
		else
			_outDoc.getDocumentElement().setAttribute("IsInventoryLocation","N");
		return _outDoc;
    }
    /**
    * @param _rootNode
    * @return PLTQueryBuilder selecting the location by node and location id
    */
    PLTQueryBuilder getWhereClauseQuery(YFCElement _rootNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",_rootNode.getAttribute("Node"));
		builder.appendAND().appendString("LOCATION_ID", "=", _rootNode.getAttribute("LocationId"));
		return builder;
    }
}
