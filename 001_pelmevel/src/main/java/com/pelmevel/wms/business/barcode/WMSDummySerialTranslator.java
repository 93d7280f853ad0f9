/*
 * Turns a scanned barcode into a serial-number translation: the barcode text becomes the SerialNo
 * of a single translated record, and the caller's contextual info is copied through.
 * translateBarcode first stores the barcode, enterprise code and node code in instance fields,
 * then checks the item context. Only after that does it build the output in modelAPIOutput, which
 * reads those fields through fillInventoryInfo and getInventoryOrganizationCode. Because the
 * fields are per-instance state overwritten on each call, the setters must run before any method
 * that reads them. When the barcode or the item context is missing, the result is null rather than
 * an empty document.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.bct.YCPBarcodeTranslator;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSDummySerialTranslator implements YCPBarcodeTranslator{    
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDummySerialTranslator.class);
	/**
	 * These fields start empty rather than null, and each translateBarcode call overwrites them.
	 */
	private String _sEnterpriseCode = "";
	private String _sNodeOrgCode = "";
	private String _sBarCodeData = "";
	
	private void setEnterpriseCode(String sEntCode) {_sEnterpriseCode = sEntCode;}
	private String getEnterpriseCode() { return _sEnterpriseCode;}	
	
	private void setNodeOrganizationCode(String sNodeOrgCode) {_sNodeOrgCode = sNodeOrgCode;}
	private String getNodeOrganizationCode() {return _sNodeOrgCode;}
    
    
	private void setBarCodeData(String sBarCodeData) {_sBarCodeData = sBarCodeData;}
	private String getBarCodeData() { return _sBarCodeData;}
	
    public WMSDummySerialTranslator() {
        super();
    }

    /**
     * Returns null in two cases: a void BarCodeData attribute, or an item context lacking any of
     * enterprise code, item ID, inventory UOM or node code. Otherwise it returns one BarCode
     * document with one Translation.
     */
    public YFCDocument translateBarcode(YFSContext oEnv, YFCDocument inDoc) {
    	YFCDocument outDoc = null; 
    	YFCElement tranElem = inDoc.getDocumentElement();
    	
    	setBarCodeData(tranElem.getAttribute("BarCodeData"));
    	if(YFCUtils.isVoid(getBarCodeData())) {
    		// nothing to translate
    		return outDoc;
    	}
    	// Both codes must be stored before isItemContextAvailable runs, since it reads them
    	// through the getters rather than from the element.
    	setEnterpriseCode(tranElem);
    	setNodeOrganizationCode(tranElem);
        if(isItemContextAvailable(tranElem)) {
        	outDoc = modelAPIOutput(oEnv,tranElem);
        }
        return outDoc;
    }
    
	/**
	 * Reads EnterpriseCode from the ContextualInfo child. A missing child or attribute stores an
	 * empty string, which later makes the item context unavailable.
	 */
	private void setEnterpriseCode(YFCElement tranElem) {
		String sEnterpriseCode = "";
		YFCElement oContextualInfo = tranElem.getChildElement("ContextualInfo");
		if(oContextualInfo!=null) {
			 sEnterpriseCode = oContextualInfo.getAttribute("EnterpriseCode","");
		}
		setEnterpriseCode(sEnterpriseCode);
	}

	/**
	 * The node comes from the OrganizationCode attribute of a BarCodeTranslation child; when that
	 * child is absent, an empty string is stored.
	 */
	private void setNodeOrganizationCode(YFCElement tranElem) {
		String sOrgCode = "";
		YFCElement eTranElem = tranElem.getChildElement("BarCodeTranslation");
		if(eTranElem!=null) {
			sOrgCode = eTranElem.getAttribute("OrganizationCode","");
		}
		setNodeOrganizationCode(sOrgCode);
	}

	private YFCDocument modelAPIOutput(YFSContext oEnv, YFCElement tranElem) {
    	YFCDocument outDoc = YFCDocument.createDocument("BarCode");
    	YFCElement outElem = outDoc.getDocumentElement();
    	YFCElement oTranslations = outElem.createChild("Translations");
		YFCElement oTranslation = oTranslations.createChild("Translation");
		YFCElement oContextualInfoElem = oTranslation.createChild("ContextualInfo");
		// The organization code is resolved by a database lookup only when an enterprise code is
		// present.
		if(!YFCUtils.isVoid(getEnterpriseCode())) {
			oContextualInfoElem.setAttribute("EnterpriseCode", getEnterpriseCode());
			// Set the organization to the inventory organization code
			oContextualInfoElem.setAttribute("OrganizationCode", getInventoryOrganizationCode(oEnv));
		}

		/*
		//  <ItemContextualInfo> 
		//	   <Inventory>  
		//	      <TagDetail/>  
		//	      <SerialDetail/>  
		//	   </Inventory> 
		//	</ItemContextualInfo> 
		*/
		YFCElement eInInvElem = null;
		YFCElement eInItemConxElem = tranElem.getChildElement("ItemContextualInfo");
		YFCElement eOutItemConxElem = oTranslation.createChild("ItemContextualInfo");
		if(eInItemConxElem!=null) {
		    eOutItemConxElem.setAttributes(eInItemConxElem.getAttributes());
		    eInInvElem = eInItemConxElem.getChildElement("Inventory");
		}
		// Quantity is set after the input attributes are copied, so any input Quantity, say 5, is
		// replaced by 1, matching the single record counted in TotalNumberOfRecords.
		eOutItemConxElem.setAttribute("Quantity", "1");
		oTranslations.setAttribute("TotalNumberOfRecords", "1");
		YFCElement eOutInvElem = eOutItemConxElem.createChild("Inventory");
		// Inventory details are filled first, then location and shipment info are appended to the
		// same Translation element.
		fillInventoryInfo(oEnv, eInInvElem, eOutInvElem);
		fillOtherInfo(oEnv, tranElem, oTranslation);
		if(cat.isDebugEnabled())
			cat.debug("SERIAL TRANSLATOR OUTPUT:"+oTranslations.toString());
		return outDoc;
	}

    /**
     * Copies the input Inventory attributes and an optional TagDetail, then always adds a
     * SerialDetail. A null eInInvElem yields an Inventory whose only child is a SerialDetail
     * holding the barcode.
     */
    private void fillInventoryInfo(YFSContext oEnv,YFCElement eInInvElem, YFCElement eOutInvElem) {
        YFCElement eInTagElem = null;
        YFCElement eInSerialElem = null;
        if(eInInvElem!=null) {
        	eOutInvElem.setAttributes(eInInvElem.getAttributes());
            eInTagElem = eInInvElem.getChildElement("TagDetail");
            eInSerialElem = eInInvElem.getChildElement("SerialDetail");
        } 
        if(eInTagElem!=null) {
        	YFCElement eOutTagElem = eOutInvElem.createChild("TagDetail");
        	eOutTagElem.setAttributes(eInTagElem.getAttributes());
        }
        YFCElement eOutSerialElem = eOutInvElem.createChild("SerialDetail");
        if(eInSerialElem!=null) {
        	eOutSerialElem.setAttributes(eInSerialElem.getAttributes());
        	// Mark the serial as being at the node
        	eOutSerialElem.setAttribute("AtNode", "Y");
        }
        // Set after the copied attributes, so any SerialNo in the input SerialDetail is replaced
        // by the scanned barcode.
        eOutSerialElem.setAttribute("SerialNo", getBarCodeData());
        
    }
    
    /**
     * Location and shipment context are copied only when present in the input; an absent one
     * produces no output element.
     */
    private void fillOtherInfo(YFSContext oEnv, YFCElement inTranElem, YFCElement outTranElem) {
        YFCElement inLocnInfo = inTranElem.getChildElement("LocationContextualInfo");
        if(inLocnInfo!=null) {
            YFCElement outLocnInfo = outTranElem.createChild("LocationContextualInfo");
            outLocnInfo.setAttributes(inLocnInfo.getAttributes());
        }
        YFCElement inShipInfo = inTranElem.getChildElement("ShipmentContextualInfo");
        if(inShipInfo!=null) {
            YFCElement outShipInfo = outTranElem.createChild("ShipmentContextualInfo");
            outShipInfo.setAttributes(inShipInfo.getAttributes());
        }
    }

	/**
	 * True only when the stored enterprise code, the ItemID and InventoryUOM of
	 * ItemContextualInfo, and the stored node code are all non-void; a missing ItemContextualInfo
	 * gives false.
	 */
	private boolean isItemContextAvailable(YFCElement tranElem) {
		boolean bItemContextAvailable = false;
		YFCElement eItemConxElem = tranElem.getChildElement("ItemContextualInfo");
		if(eItemConxElem!=null) {
			String sEntCode = getEnterpriseCode();
			String sItemId = eItemConxElem.getAttribute("ItemID");
			String sUom = eItemConxElem.getAttribute("InventoryUOM");
			String sNode = getNodeOrganizationCode();
			if(!YFCObject.isVoid(sEntCode) && !YFCObject.isVoid(sItemId) && !YFCObject.isVoid(sUom) && !YFCObject.isVoid(sNode)) {
				bItemContextAvailable=true;
			}
		}
		cat.debug("bItemContextAvailable:"+bItemContextAvailable);
		return bItemContextAvailable;
	}
	
	private boolean isItemSerialTracked(YFSContext oEnv, YFCElement tranElem) {
		boolean bItemSerialTracked = false;
		YFCElement eItemConxElem = tranElem.getChildElement("ItemContextualInfo");
		if(eItemConxElem!=null) {
			String sEntCode = getEnterpriseCode();
			String sItemId = eItemConxElem.getAttribute("ItemID");
			String sUom = eItemConxElem.getAttribute("InventoryUOM");
			String sNode = getNodeOrganizationCode();
			if(!YFCObject.isVoid(sEntCode) && !YFCObject.isVoid(sItemId) && !YFCObject.isVoid(sUom) && !YFCObject.isVoid(sNode)) {
				// Call WMSFactory to get NodeItem details & check the Is_Serial_Tracked flag
				WMSFactory oFactory = WMSFactory.getInstance();
				YFS_Item oItem = oFactory.getNodeItemDetails(oEnv, sNode, sEntCode, sItemId, sUom, "", "");
				if(YFCObject.equals(oItem.getIs_Serial_Tracked(), "Y")) {
					bItemSerialTracked = true;
				}
			}
		}
		cat.debug("bItemSerialTracked:"+bItemSerialTracked);
		return bItemSerialTracked;
	}
	
	/**
	 * Looks up the organization whose code equals the stored enterprise code and returns its
	 * inventory organization code. If no row matches, the enterprise code itself is returned; for
	 * example, enterprise ENT1 with no organization row yields ENT1.
	 */
	public String getInventoryOrganizationCode( YFSContext oEnv ) {
		String sInvOrgCode  = getEnterpriseCode();
		PLTQueryBuilder builder = getInventoryOrganizationCode(new PLTQueryBuilder(),sInvOrgCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
		if(oOrg!=null)
			sInvOrgCode = oOrg.getInventory_Organization_Code();
		return sInvOrgCode;
	}

	/**
	 * Adds the single ORGANIZATION_CODE equality condition to the given builder and returns that
	 * same builder.
	 */
	PLTQueryBuilder getInventoryOrganizationCode(PLTQueryBuilder builder, String sInvOrgCode) {
        builder.appendString("ORGANIZATION_CODE", "=", sInvOrgCode);
		return builder;
	}
}
