/*
 * Swing panel that lists the stock held in one pallet or case as a table of item, unit of measure,
 * product class, status and quantity, and lets the user enter an actual quantity and reason code
 * per row, which are posted as inventory adjustments. init turns the input rows into one row per
 * item, unit of measure, product class and status, summing quantities, and keeps a deep copy of
 * that model so it can be restored later. OK, Enter, leaving the item field and, at the pack
 * station only, a click outside the editable columns each run adjustPalletInventory first and go
 * on only when it returns true. From OK at the pack station, from Enter and from the item field,
 * handleFilter then follows: it translates the scanned or selected item through translateBarCode
 * and narrows the table to the matching rows. When one row remains, it hands that row out through
 * setFormOutput and closes. From the weigh station, OK closes after saving and picks no item.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class SKUSelector extends YFCXUIPanel {
   
    /**
     * Maps the concatenation ItemID+UnitOfMeasure+ProductClass+InventoryStatus to the element kept
     * for that group. Only massageModelElement fills it during init, and its values are the
     * elements imported into the model.
     */
    Map mInventoryDetail = new HashMap();
    String sFilterParam = "";
    final String YANTRA_KEY = "YantraKey";
    /**
     * Deep copy of the model as init built it. handleFilter puts it back when a scanned item is
     * not in the LPN, or when both the item field and the selection are empty.
     */
    private YFCElement modelElem = null;
    /**
     * Set from the input's IsPallet flag. It decides whether each request built here sends the LPN
     * number as PalletId or as CaseId.
     */
    private boolean isPallet = false;
    /**
     * Stays true unless the input carries FromWeighStation. While true, a row must be selected
     * before saving, and a zero or negative adjustment also adds a removeShipmentFromWave call. OK
     * then filters instead of closing, and mouse clicks trigger a save.
     */
    private boolean bFromPackStation = true;
    /**
     * Cell the key handler last moved to, where column 5 is Actual_Quantity and 6 is Reason_Code.
     * txtItemIDFocusLost reselects this cell, so until a key is pressed it points at row 0, column
     * 5.
     */
    private int focusColumn = 5;
    private int focusRow = 0;
    /**
     * ItemContextualInfo of the last translation that handleFilter accepted.
     * setInventoryAttributesFromBarCode copies its Inventory data onto the row being output.
     */
    private YFCElement oItemContexualInfo = null;

    private YFCElement getItemContexualInfo() {
		return oItemContexualInfo;
	}

	private void setItemContexualInfo(YFCElement eItemContexualInfo) {
		 oItemContexualInfo = eItemContexualInfo;
	}

	// Creates new form SKUSelector
    public SKUSelector() {
        // The components must exist before initInnerPanel places them under the title panel. init
        // replaces this title when the panel is opened from the weigh station.
        initComponents();
        initInnerPanel(pnlMain,pnlTitle, getString("Select_SKU"));
    }

    /**
     * Expects formInput to be a YFCElement whose children are detail rows, each with an
     * InventoryItem child, plus the flags and codes read below. It builds a SKUSelector model
     * holding one ItemInventoryDetailList and hands it to setModel.
     */
    public void init(Object formInput) {
        super.init(formInput);

        // Single selection matters because getSelectedItem, handleFilter and the save check each
        // read just one selected row.
        tblSKUTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblSKUTable.setRowSelectionAllowed(true);
        
        YFCDocument oModelDoc = YFCDocument.createDocument("SKUSelector");
        YFCDocument itemInventoryDetailDoc = YFCDocument.createDocument("ItemInventoryDetailList"); 
        YFCElement eItemInventoryDetailList = itemInventoryDetailDoc.getDocumentElement();
        YFCElement oModelElement = oModelDoc.getDocumentElement();
        YFCElement inElem = (YFCElement) formInput;
        // Opened from the weigh station, there is nothing to scan, so the item field is hidden,
        // the title changes and bFromPackStation turns off.
        if(inElem.getBooleanAttribute("FromWeighStation")){
        	lblItemID.setVisible(false);
        	txtItemID.setVisible(false);
        	 initInnerPanel(pnlMain,pnlTitle,getString("Adjust_Container_Quantity"));
        	bFromPackStation = false;        	
        }        	
        String sLPNNo = inElem.getAttribute("LPNNo");
        if( inElem.getBooleanAttribute("IsPallet")){
            isPallet = true;
        }

        txtPallet.setText(sLPNNo);        
        // These codes are read back from the model as EnterpriseCode and Node (or
        // OrganizationCode) in every request this panel builds.
        oModelElement.setAttribute("OrganizationCode", inElem
				.getAttribute("OrganizationCode"));
		oModelElement.setAttribute("EnterpriseCode", inElem.getAttribute("EnterpriseCode"));
        
        // Copies each row's InventoryItem attributes onto the row itself. This must happen before
        // massageModelElement, whose grouping key and the table's /@ columns read ItemID,
        // UnitOfMeasure and ProductClass from the row.
        Iterator i = inElem.getChildren();
        while (i.hasNext()) {
            YFCElement eItemInvDetail = (YFCElement) i.next();
			YFCElement eChildElem = eItemInvDetail.getChildElement("InventoryItem");			
			Map mAttrs = eChildElem.getAttributes(true);  // It is Inventory Item attributes (1 level deep)
			eItemInvDetail.setAttributes(mAttrs);  // set the Inventory Item attributes to ItemInvDetail			
        }        
        // Only the mInventoryDetail side effect is used here. Rows with the same item, unit of
        // measure, product class and status collapse into one, with their quantities summed.
        massageModelElement(inElem);
        // The list is built from a HashMap, so the row order in the table follows the map's
        // iteration, not the order of the input rows.
        Iterator iter = mInventoryDetail.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            YFCElement eChild = (YFCElement) mInventoryDetail.get(key);
            eItemInventoryDetailList.importNode(eChild);
        }
        oModelElement.importNode(eItemInventoryDetailList);
        setModel(oModelElement);
        // A deep copy is kept so that later edits and filtering of the live model leave the saved
        // starting state untouched.
        modelElem = (YFCElement)oModelElement.cloneNode(true);
        
        debug("oModelElement-->" + oModelElement);
    }    

    public void start() {
        super.start();
    }

	/**
	 * Looks up the selected row in the model, enriches it with the last scanned inventory data,
	 * passes it to setFormOutput and closes the panel. It closes even when no row is selected.
	 */
	private void getSelectedItem() {    
		int iRow  = tblSKUTable.getSelectedRow();
		
        if (iRow >= 0) {
        	String sItemId = (String) tblSKUTable.getValueAt(iRow, 0);
        	String sUom = (String) tblSKUTable.getValueAt(iRow, 1);
        	String sProductClass = (String) tblSKUTable.getValueAt(iRow, 2);
        	// The key leaves out InventoryStatus. If rows of the same item differ only in status,
        	// each of them is passed to setFormOutput in turn.
        	String sKey = sItemId+sUom+sProductClass;  
        	if(getModel()!=null&&getModel().getChildElement("ItemInventoryDetailList")!=null){
            	Iterator oIter = getModel().getChildElement("ItemInventoryDetailList").getChildren();
            	while (oIter.hasNext()) {
                	YFCElement oInvItemDetail = (YFCElement) oIter.next();
                	String key = oInvItemDetail.getAttribute("ItemID")+
                	oInvItemDetail.getAttribute("UnitOfMeasure")+oInvItemDetail.getAttribute("ProductClass");
                	if(YFCCommon.equals(sKey,key)){
                		setInventoryAttributesFromBarCode(oInvItemDetail);
                		setFormOutput(oInvItemDetail);                		
                	}
                }
        	}
        }      
        close();
    }
	
		
	/**
	 * Turns every edited table row into adjustLocationInventory calls inside one multiApi request
	 * and posts it. It returns true when no row was edited or the post succeeded. Callers use a
	 * false result to stop before filtering or closing.
	 */
	private boolean adjustPalletInventory() {
		
		boolean bCallMultiApi = false;
		boolean bRowModified = false;
		
		// At the pack station, saving needs a selected row even if no quantities were edited.
		if((tblSKUTable.getSelectedRow() == -1) && bFromPackStation){
			showErrorMessage("Select_Item_To_Be_Packed");
			setFocus(tblSKUTable);
			return false;
		}

        YFCDocument oMutltiApiDoc = YFCDocument.createDocument("MultiApi");
        YFCElement oMultiApiElement = oMutltiApiDoc.getDocumentElement();
        
		// Column order is fixed by the table model built in initComponents: 0 ItemID, 1 UOM, 2
		// ProductClass, 3 InventoryStatus, 4 system quantity, 5 actual quantity, 6 reason code.
		int iRowCount = tblSKUTable.getRowCount();
		for (int iRow = 0; iRow < iRowCount; iRow++) {
			String sItemId = (String) tblSKUTable.getValueAt(iRow, 0);
			String sUom = (String) tblSKUTable.getValueAt(iRow, 1);
			String sProductClass = (String) tblSKUTable.getValueAt(iRow, 2);
			String sInventoryStatus = (String) tblSKUTable.getValueAt(iRow, 3);
			String sSystemQuantity = (String) tblSKUTable.getValueAt(iRow, 4);
			String sActualQuantity = (String) tblSKUTable.getValueAt(iRow, 5);
			String sReasonCode = (String) tblSKUTable.getValueAt(iRow, 6);
			
			// Rows with neither an actual quantity nor a reason code count as untouched and add
			// nothing to the request.
			if (YFCObject.isVoid(sActualQuantity)&&YFCObject.isVoid(sReasonCode))
				continue;
			
			bRowModified = true;
			// An edited row that fails the checks stops the save before anything is posted.
			if (isQuantityAndReasonCodeValid(sSystemQuantity,sActualQuantity,
					sReasonCode,iRow)) {

				// The adjustment is the signed difference. For example, system 10 and actual 7
				// give -3.0, sent as the string "-3.0", while actual 12 gives 2.0.
				double dQuantity = Double.parseDouble(sActualQuantity)
						- Double.parseDouble(sSystemQuantity);

				String sQuantity = String.valueOf(dQuantity);

				// Each edited row adds its own API entry, so several rows are adjusted in a single
				// multiApi post.
				YFCElement oAPIElement = oMultiApiElement.createChild("API");
		        oAPIElement.setAttribute("Name", "adjustLocationInventory");
	            YFCElement oInputElement = oAPIElement.getChildElement("Input", true);
	            YFCElement oAdjustLocationInventoryElement = oInputElement.getChildElement("AdjustLocationInventory",true);
	            oAdjustLocationInventoryElement.setAttribute("EnterpriseCode",getModel().getAttribute("EnterpriseCode"));
	            oAdjustLocationInventoryElement.setAttribute("Node", getModel().getAttribute("OrganizationCode"));
	            YFCElement oSource = oAdjustLocationInventoryElement.getChildElement("Source", true);
				// The LPN number shown in txtPallet identifies the source container, sent under
				// the attribute matching isPallet.
				if(isPallet) {
					oSource.setAttribute("PalletId", txtPallet.getText());
	            } else {
	            	oSource.setAttribute("CaseId", txtPallet.getText());
	            }
				YFCElement oInventory = oSource.getChildElement("Inventory", true);
				oInventory.setAttribute("InventoryStatus", sInventoryStatus);
				oInventory.setAttribute("Quantity", sQuantity);

				YFCElement oInventoryItem = oInventory.getChildElement("InventoryItem", true);
				oInventoryItem.setAttribute("ItemID",sItemId);
				oInventoryItem.setAttribute("ProductClass",sProductClass);
				oInventoryItem.setAttribute("UnitOfMeasure",sUom);

				// The reason code the user entered travels with the adjustment as audit data.
				YFCElement oAudit = oAdjustLocationInventoryElement.getChildElement("Audit", true);
				oAudit.setAttribute("ReasonCode", sReasonCode);		
												
				// Equal quantities were already rejected by validation, so in practice this runs
				// for decreases. Only the pack station adds it.
				if (dQuantity <= 0 && bFromPackStation) {
					YFCElement oRemoveAPIElement = oMultiApiElement.createChild("API");
					oRemoveAPIElement.setAttribute("Name", "removeShipmentFromWave");
		            YFCElement oRemoveInputElement = oRemoveAPIElement.getChildElement("Input", true);  
		   	     	YFCElement shipElem = oRemoveInputElement.getChildElement("Shipment", true);
			        YFCElement invElem = shipElem.getChildElement("Inventory", true);
			        invElem.setAttribute("InventoryStatus", sInventoryStatus);
			        // The wave removal takes the size of the decrease. For example, an adjustment
			        // of -3.0 is sent here as 3.0.
			        invElem.setAttribute("Quantity", Math.abs(dQuantity));
			        invElem.setAttribute("ItemID", sItemId);
			        invElem.setAttribute("ProductClass", sProductClass);
			        invElem.setAttribute("UnitOfMeasure", sUom);
			        YFCElement sourceElem = invElem.getChildElement("Source", true);
					if(isPallet) {
				    	sourceElem.setAttribute("PalletId", txtPallet.getText());
				    } else {
				    	sourceElem.setAttribute("CaseId", txtPallet.getText());
				    }
			        sourceElem.setAttribute("Node", getModel().getAttribute("OrganizationCode"));
			        sourceElem.setAttribute("EnterpriseCode", getModel().getAttribute("EnterpriseCode"));					
				}
				
				bCallMultiApi =  true;
			} else {
				return false;
			}
		}
		
		// Nothing is posted unless at least one row passed validation. An empty request is never
		// sent.
		if (bCallMultiApi) {
			debug("Calling MultiApi with Input :" + oMultiApiElement);
            try {
                YFCDocument oMultiApiOutDoc = getAPIOutput("multiApi", oMutltiApiDoc);
                // A null response counts as failure, so the caller neither filters nor closes.
                if (oMultiApiOutDoc==null) {
                    debug("MultiApi Failed");
                    return false;
                }
            } catch (Exception yex) {
            	// A thrown exception shows an error and clears bCallMultiApi. With bRowModified
            	// already true, the method returns false.
            	bCallMultiApi = false;
                showErrorMessage("MultiApi_Failed");                
            }
		}
        // Three outcomes are possible. It returns true when no row was edited, true when the post
        // returned a document, and false otherwise.
        return (bCallMultiApi || !bRowModified);

		
	}
	
	/**
	 * Builds the request path from the action name under wms/wmspack/detail and posts the document
	 * to the panel's base and action URLs.
	 */
	private YFCDocument getAPIOutput(String sAction, YFCDocument oInDoc) {
	    String sPath = "wms/wmspack/detail/"+sAction;
		sPath.trim();
		return post(getBaseUrl()+getActionUrl(), sPath, oInDoc);
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure. Each failure shows one
	 * message naming the 1-based row number, so row index 0 is reported as row 1.
	 */
	private boolean isQuantityAndReasonCodeValid(String systemQuantity,
			String actualQuantity, String reasonCode, int iRow) {
		boolean bValid = true;		
		
		double dQuantity = 0;
		// An unparseable actual quantity fails here, and the later checks are skipped because
		// bValid is false.
		if (bValid && !YFCObject.isVoid(actualQuantity)) {
			try {
				dQuantity = new Double(actualQuantity).doubleValue();
			} catch (NumberFormatException ex) {
				bValid = false;
				showErrorMessage(getString("Row_#:_")
										+ (iRow + 1)
										+ getString("_:_")
										+ getString("The_Value_Entered_Is_Invalid"));
			}
		}

		// A blank actual quantity leaves dQuantity at 0, so only a typed negative value such as -1
		// fails this check.
		if (bValid && (dQuantity < 0)) {
			showErrorMessage(getString("Row_#:_")
									+ (iRow + 1)
									+ getString("_:_")
									+ getString("Actual_Quantity_can_not_be_negative"));
			bValid = false;
		}

		// A reason code without a quantity is rejected. The caller already skips rows where both
		// are blank.
		if (bValid&&
				(YFCObject.isVoid(actualQuantity)&&
				(!YFCObject.isVoid(reasonCode)))) {
			showErrorMessage(getString("Row_#:_")
									+ (iRow + 1)
									+ getString("_:_")
									+ getString("Actual_Quantity_can_not_be_blank_if_Reason_Code_is_entered"));
			bValid = false;
		}

		// A quantity without a reason code is rejected, because every adjustment is posted with an
		// audit reason.
		if (bValid&&(!YFCObject.isVoid(actualQuantity)&&
				(YFCObject.isVoid(reasonCode)))) {
			showErrorMessage(getString("Row_#:_")
									+ (iRow + 1)
									+ getString("_:_")
									+ getString("Reason_Code_can_not_be_blank_if_Actual_Quantity_is_entered"));
			bValid = false;
		}

		// This check is reached only when the actual quantity is set and parsed. The comparison is
		// numeric, so "5" and "5.0" count as equal and are rejected, since they would produce a
		// zero adjustment.
		if (bValid&&(YFCObject.equals(Double.parseDouble(actualQuantity),Double.parseDouble(systemQuantity)))) {
			showErrorMessage(getString("Row_#:_")
					+ (iRow + 1)
					+ getString("_:_")
					+ getString("Can_not_adjust_inventory_if_Sytem_Quantity_and_Actual_Quantity_are_equal"));
			bValid = false;			
		}
		// On failure, focus goes back to the table so the user can correct the row.
		if(!bValid){
			setFocus(tblSKUTable);
		}
		return bValid;
	}

	/**
	 * Copies the Inventory attributes from the last accepted translation, plus its TagDetail and
	 * SerialDetail children when present, onto the chosen detail row. It does nothing until
	 * handleFilter has stored a translation.
	 */
	private void setInventoryAttributesFromBarCode(YFCElement invItemDetail) {
		if(invItemDetail!=null && getItemContexualInfo()!=null){
			YFCElement eItemInventory = getItemContexualInfo().getChildElement("Inventory");
			if(eItemInventory!=null){
				invItemDetail.setAttributes(eItemInventory.getAttributes());				
				YFCElement eTagDetail = eItemInventory.getChildElement("TagDetail");
				if(eTagDetail!=null && eItemInventory.getChildElement("TagDetail")!=null){
					invItemDetail.importNode(eTagDetail);
				}
				YFCElement eSerialDetail = eItemInventory.getChildElement("SerialDetail");
				if(eSerialDetail!=null && eItemInventory.getChildElement("SerialDetail")!=null){
					invItemDetail.importNode(eSerialDetail);
				}
			}
		}
	}

	/**
	 * Groups the input rows into mInventoryDetail by item, unit of measure, product class and
	 * status. The first row of each group is stored as is, and later rows are merged into it.
	 */
	private YFCElement massageModelElement(YFCElement modelElem) {
        Iterator i  = modelElem.getChildren();
        while(i.hasNext()) {
			YFCElement oTranElem = (YFCElement) i.next();
			String sKey =
				oTranElem.getAttribute("ItemID")+
				oTranElem.getAttribute("UnitOfMeasure")+
				oTranElem.getAttribute("ProductClass")+
				oTranElem.getAttribute("InventoryStatus");
			// A missing key means this is the first row of its group, so the element itself
			// becomes the group's entry.
			if(YFCObject.isVoid(mInventoryDetail.get(sKey))) {
				mInventoryDetail.put(sKey,oTranElem);
			} else {
				// Quantities are added as decimals. For example, 2.7 and 1.6 give 4.3.
				double iQty = ((YFCElement)mInventoryDetail.get(sKey)).getDoubleAttribute("Quantity");
				iQty += oTranElem.getDoubleAttribute("Quantity");
				// The sum is read before mergeData because the merge strips attributes whose
				// values differ between the two elements, which includes Quantity when the
				// quantities differ. The total is written back afterwards.
				mergeData(sKey,oTranElem);  
				((YFCElement)mInventoryDetail.get(sKey)).setDoubleAttribute("Quantity",iQty);
			}
		}
		
       return modelElem;
		
		
    }

	/**
	 * Merges a later row into the element already stored under the same key in mInventoryDetail.
	 */
	private void mergeData(String key, YFCElement oTranElement) {
		YFCElement eMergeElem = (YFCElement)mInventoryDetail.get(key);
		merge(eMergeElem,oTranElement);
	}
	
	/**
	 * Reconciles two translateBarCode translations in place, level by level, by stripping
	 * attributes whose values differ. It returns false only when the ItemContextualInfo levels
	 * differ in InventoryUOM, which is kept rather than stripped. Both elements are changed even
	 * when it returns false.
	 */
	private boolean mergeTranslateBarCodeOutput(YFCElement old,YFCElement newElement) {
		boolean mergingDone = true;
		/*** Merger of Translate Bar Code Output ***/
		/*** Merge of Contextual Info's ***/
		boolean bModifyElements = true;
		List attrToExclude = new ArrayList();
		modifyElements(old, newElement, null);
		modifyElements(old.getChildElement("ContextualInfo"), newElement.getChildElement("ContextualInfo"),null);
		modifyElements(old.getChildElement("ContainerContextualInfo"), newElement.getChildElement("ContainerContextualInfo"),null);
		modifyElements(old.getChildElement("LocationContextualInfo"), newElement.getChildElement("LocationContextualInfo"),null);
		// Merger of ItemContextualInfo by excluding InventoryUOM
		attrToExclude.add("InventoryUOM");
		// Excluding InventoryUOM keeps translations that differ in unit of measure apart: the
		// attribute stays, and the false result makes mergeList keep them as separate entries.
		bModifyElements = modifyElements(old.getChildElement("ItemContextualInfo"), newElement.getChildElement("ItemContextualInfo"),attrToExclude);
		if(!bModifyElements) {
			mergingDone = false;
		}
		/*** Merge of Item Contextual Info Inventory ***/
		if(!YFCObject.isVoid(old.getChildElement("ItemContextualInfo"))&&!YFCObject.isVoid(newElement.getChildElement("ItemContextualInfo"))) {
			modifyElements(old.getChildElement("ItemContextualInfo").getChildElement("Inventory"), newElement.getChildElement("ItemContextualInfo").getChildElement("Inventory"),null);
		}
		/*** Merge of Item Contextual Info Inventory Tag Detail ***/
		if(!YFCObject.isVoid(old.getChildElement("ItemContextualInfo"))&&!YFCObject.isVoid(old.getChildElement("ItemContextualInfo").getChildElement("Inventory"))&&
				!YFCObject.isVoid(newElement.getChildElement("ItemContextualInfo"))&&!YFCObject.isVoid(newElement.getChildElement("ItemContextualInfo").getChildElement("Inventory"))) {
			modifyElements(old.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail"), newElement.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("TagDetail"),null);
		}
		/*** Merge of Item Contextual Info Inventory Serial Detail ***/
		if(!YFCObject.isVoid(old.getChildElement("ItemContextualInfo"))&&!YFCObject.isVoid(old.getChildElement("ItemContextualInfo").getChildElement("Inventory"))&&
				!YFCObject.isVoid(newElement.getChildElement("ItemContextualInfo"))&&!YFCObject.isVoid(newElement.getChildElement("ItemContextualInfo").getChildElement("Inventory"))) {
			modifyElements(old.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail"), newElement.getChildElement("ItemContextualInfo").getChildElement("Inventory").getChildElement("SerialDetail"),null);
		}
		return mergingDone;
	}


	/**
	 * Reconciles two detail rows in place. It walks the row, InventoryItem, TagDetail, SerialList
	 * and the nested Item, PrimaryInformation and SerialDetail levels. At each level it drops
	 * attributes whose values disagree, keeping those that match or that appear only in the stored
	 * row.
	 */
	private boolean merge(YFCElement old,YFCElement newElement) {
		boolean mergingDone = true;

		/*** Merge of Element, InventoryItem, TagDetail and Serial List ***/
		boolean bModifyElements = true;
		List attrToExclude = new ArrayList();
		// With no exclusions, every differing attribute is removed from both elements.
		modifyElements(old, newElement, null);
		modifyElements(old.getChildElement("InventoryItem"), newElement.getChildElement("InventoryItem"), null);
		boolean mergeCheck = modifyElements(old.getChildElement("TagDetail"), newElement.getChildElement("TagDetail"), null);
		if(!mergeCheck){
			 old.removeChild(old.getChildElement("TagDetail"));
		}
		modifyElements(old.getChildElement("SerialList"), newElement.getChildElement("SerialList"), null);
		// By this point the first InventoryItem pass has already removed the differing attributes,
		// and the exclusion list is empty.
		bModifyElements = modifyElements(old.getChildElement("InventoryItem"), newElement.getChildElement("InventoryItem"),attrToExclude);
		if(!bModifyElements) {
			mergingDone = false;
		}
		/*** Merge of Item ***/
		if(!YFCObject.isVoid(old.getChildElement("InventoryItem"))&&!YFCObject.isVoid(newElement.getChildElement("InventoryItem"))) {
			modifyElements(old.getChildElement("InventoryItem").getChildElement("Item"), newElement.getChildElement("InventoryItem").getChildElement("Item"),null);
		}
		/*** Merge of PrimaryInformation ***/
		if(!YFCObject.isVoid(old.getChildElement("InventoryItem"))&&!YFCObject.isVoid(old.getChildElement("InventoryItem").getChildElement("Item"))&&
				!YFCObject.isVoid(newElement.getChildElement("InventoryItem"))&&!YFCObject.isVoid(newElement.getChildElement("InventoryItem").getChildElement("Item"))) {
			modifyElements(old.getChildElement("InventoryItem").getChildElement("Item").getChildElement("PrimaryInformation"), newElement.getChildElement("InventoryItem").getChildElement("Item").getChildElement("PrimaryInformation"),null);
		}
		 //Merge of Serial Detail
		if(!YFCObject.isVoid(old.getChildElement("InventoryItem"))&&!YFCObject.isVoid(old.getChildElement("InventoryItem").getChildElement("SerialList"))&&
				!YFCObject.isVoid(newElement.getChildElement("InventoryItem"))&&!YFCObject.isVoid(newElement.getChildElement("InventoryItem").getChildElement("SerialList"))) {
			modifyElements(old.getChildElement("InventoryItem").getChildElement("SerialList").getChildElement("SerialDetail"), newElement.getChildElement("InventoryItem").getChildElement("SerialList").getChildElement("SerialDetail"),null);
		}
		return mergingDone;
	}
	
		/**
		 * Computes which attributes of newElement differ from old, removes them from both
		 * elements, and reports false when any of them was on the exclusion list and so was kept.
		 * Either element may be void, and then only the other is changed.
		 */
		private boolean modifyElements(YFCElement old,YFCElement newElement,List attrToExclude) {
        boolean afterElemModified = true;
        boolean mergeCheck = true;
        Set attrToRemove = new HashSet(); 
        attrToRemove = mergeMap(old, newElement);
        if(!YFCObject.isVoid(old)) {
            afterElemModified  = removeElementAttributes(old, attrToRemove,attrToExclude);
            if(!afterElemModified){
                mergeCheck = false;
                }
        } 
        if(!YFCObject.isVoid(newElement)) {
            afterElemModified = removeElementAttributes(newElement, attrToRemove,attrToExclude);
            if(!afterElemModified && mergeCheck){
            mergeCheck = false;
            }
        } 
        return mergeCheck;
    }

	/**
	 * Removes each attribute named in attrToRemove from inElem. Excluded names are left in place
	 * and make the result false, which signals that the elements could not be fully reconciled.
	 */
	private boolean removeElementAttributes(YFCElement inElem, Set attrToRemove, List attrToExclude) {
		boolean mergingSuccessful = true;
        
        for(Iterator i = attrToRemove.iterator(); i.hasNext(); ) {
            String sAttr = (String)i.next();
            if(!YFCObject.isVoid(attrToExclude)&&attrToExclude.contains(sAttr)) {
				mergingSuccessful = false;
			} else {
				inElem.removeAttribute(sAttr);
			}
        }
        return mergingSuccessful;
	}

	/**
	 * Returns the attribute names of newElem whose values differ from oldElem's. For example, old
	 * {Quantity=2, Lot=A} and new {Quantity=3, Lot=A} give {Quantity}. A name present only in new
	 * also counts, while names present only in old never appear.
	 */
	private Set mergeMap(YFCElement oldElem,YFCElement newElem) {
        Map old = new HashMap();
        Map newMap = new HashMap();
        if(!YFCObject.isVoid(oldElem)) {
            old = oldElem.getAttributes(true);
        }
        if(!YFCObject.isVoid(newElem)) {
            newMap = newElem.getAttributes(true);
        }
        Set s = new HashSet();
        for(Iterator i = newMap.keySet().iterator(); i.hasNext(); ) {
            String key = (String)i.next();
            if(!YFCObject.equals(old.get(key), newMap.get(key))) {
                s.add(key);
            }
        }
        return s;
    }

	/**
	 * Enter saves the edited rows first, then filters by the item field or the selected row.
	 */
	public void onEnterKeyPressed() {
		if(adjustPalletInventory()){
			handleFilter();
		}
	}

    /**
     * Sends the scanned item, or the selected row's item when nothing was typed, to
     * translateBarCode. It then replaces the table with the rows of that item and status. When
     * exactly one row remains, it picks that row and closes. Blank input restores the saved model.
     */
    private void handleFilter() {
		String sParam = txtItemID.getText();
		debug("scanned param : " + sParam);
		// With an empty item field, the selected row's ItemID is used instead.
		if (YFCObject.isVoid(sParam)) {
			int iRow = tblSKUTable.getSelectedRow();
			tblSKUTable.getSelectedColumn();
			if (iRow >= 0) {
				sParam = (String) tblSKUTable.getValueAt(iRow,0);
			}			
		}
		String sOrgCode = getModel().getAttribute("OrganizationCode");
		if (!YFCObject.isVoid(sParam)) {
			sParam = sParam.trim();        	
			// Builds the BarCode request: organization, the LPN as PalletId or CaseId, the scanned
			// data typed as Item, and the selected row's status.
			YFCDocument inDoc = YFCDocument.createDocument("BarCode");
			YFCElement inElem = inDoc.getDocumentElement();
			YFCElement eContextualInfo = inElem.createChild("ContextualInfo");
			eContextualInfo.setAttribute("OrganizationCode", sOrgCode);
			YFCElement eContainerContextualInfo = inElem.createChild("ContainerContextualInfo");					          
	        if(isPallet) {
	        	eContainerContextualInfo.setAttribute("PalletId", txtPallet.getText());
	        } else {
	        	eContainerContextualInfo.setAttribute("CaseId", txtPallet.getText());
	        }						
			inElem.setAttribute("BarCodeData", sParam);
        	inElem.setAttribute("BarCodeType", "Item");
    		YFCElement eItemContexualInfo  = inElem.getChildElement("ItemContextualInfo",true);
    		YFCElement eInventory = eItemContexualInfo.getChildElement("Inventory",true);
    		// The status comes from the currently selected row, column 3.
    		eInventory.setAttribute("InventoryStatus", (String) tblSKUTable.getValueAt(tblSKUTable.getSelectedRow(),3));
        	String sPath = "wms/wmspack/detail/translateBarCode";
        	sPath.trim();
			YFCDocument outDoc = post(getBaseUrl()+getActionUrl(), sPath, inDoc);
                    
			if (!YFCObject.isVoid(outDoc)) {
				YFCElement outElem = outDoc.getDocumentElement();
				YFCElement oTranslations = outElem.getChildElement("Translations");
				// Collapses duplicate translations first. A null result means zero or several
				// distinct translations, which is treated as an invalid scan.
				YFCElement oTranslation = mergeAndGetTranslation(outElem, oTranslations);
				debug("Merged translateBarCode output :" + outDoc);                        
				if (YFCObject.isVoid(oTranslation)) {
                    showErrorMessage(getString("Invalid_Item_Scanned"));
					txtItemID.setText("");
					setFocus(txtItemID);
					return;
				}                        
				// The translated ItemID replaces the raw scan, so the filter below compares
				// against real item IDs.
				YFCElement eItemContextualInfo = oTranslation.getChildElement("ItemContextualInfo");
				if(!YFCObject.isVoid(eItemContextualInfo)) {
					setItemContexualInfo(eItemContextualInfo);
					sParam  = eItemContextualInfo.getAttribute("ItemID");
					YFCElement oItemDetails = getModel().getChildElement("ItemInventoryDetailList");
					YFCElement newItemDetailElem = YFCDocument.createDocument().createElement("ItemInventoryDetailList");
					// Rows must match both the translated item and the status returned by the
					// translation.
					String sInventoryStatus = eItemContextualInfo.getChildElement("Inventory").getAttribute("InventoryStatus");
					Iterator i  = oItemDetails.getChildren();
					while (i.hasNext()) {
						YFCElement oItemInventoryDetail = (YFCElement) i.next();
						if (oItemInventoryDetail.hasAttribute("ItemID")) {
							String sItemId  = oItemInventoryDetail.getAttribute("ItemID");
							if (sParam.equals(sItemId)&&sInventoryStatus.equals(oItemInventoryDetail.getAttribute("InventoryStatus"))) {
								// Scan based adjustment can be done before adding to grid, so ActualQuantity to be set to Quantity
								// before adding to newItemDetailElem
								if(!(YFCObject.isVoid(oItemInventoryDetail.getAttribute("ActualQuantity")))&&
										(oItemInventoryDetail.getDoubleAttribute("Quantity")!=oItemInventoryDetail.getDoubleAttribute("ActualQuantity"))) {
									oItemInventoryDetail.setAttribute("Quantity", oItemInventoryDetail.getAttribute("ActualQuantity"));
									oItemInventoryDetail.removeAttribute("ActualQuantity");
									oItemInventoryDetail.removeAttribute("ReasonCode");
								}
								// Only matching rows are copied into the new list, so the table
								// afterwards shows just the scanned item.
								newItemDetailElem.importNode(oItemInventoryDetail);
							}
						}  
					}
					// No matching row means the item is not in this LPN. The field is cleared and
					// the saved starting model is restored.
					if(!newItemDetailElem.hasChildNodes()) {
						showErrorMessage(getString("Scanned_Item_Not_Available_in_LPN"));
						setModel((YFCElement)modelElem.cloneNode(true));
						txtItemID.setText("");
						setFocus(txtItemID);
						return;

					}
					// The current detail list is swapped for the filtered one.
					updateModel(sOrgCode, oItemDetails, newItemDetailElem);
					// A single match is chosen without further input: it is selected, handed to
					// getSelectedItem and the panel closes.
					if((tblSKUTable.getRowCount()==1)){
						tblSKUTable.setRowSelectionInterval(0, 0);
						getSelectedItem();
					}
				}
			}
		} else {     
			// With no item typed and no selection, the full starting model comes back.
			setModel(modelElem);
		}
		
		debug("translated param  : " + sParam);    		

	}

    /**
     * Returns the one translation to use, or null. When the response reports more than one record,
     * it merges them and rebuilds the Translations element of the response from the merged list.
     */
    private YFCElement mergeAndGetTranslation(YFCElement oBarCode, YFCElement oTranslations) {
        
        String sNumOfTranslations = oTranslations .getAttribute("TotalNumberOfRecords");
        YFCElement oTranslation = null;
        // Only if TotalNumberOfRecords is 1 is oTranslation set directly to the child element.
        if("1".equals(sNumOfTranslations)) {
            oTranslation =  oTranslations.getChildElement("Translation");
        } else {
            // Each translation is folded into translationList, which keeps one entry per group
            // that mergeList could not reconcile.
            List translationList = new ArrayList();
            for(Iterator oIter = oTranslations.getChildren(); oIter.hasNext(); ) {
                YFCElement oTranElement = (YFCElement) oIter.next();
                mergeList(translationList,oTranElement);
            }
            // The original Translations element is replaced. Its attributes are copied to the new
            // one and TotalNumberOfRecords is then overwritten with the merged count.
            oBarCode.removeChild(oTranslations);
            YFCElement oNewTranslations = oBarCode.createChild("Translations");
            oNewTranslations.setAttributes(oTranslations.getAttributes());
            YFCNode aNode = null;
            for(Iterator i = translationList.iterator();i.hasNext();) {
                YFCElement oTranslationElem = (YFCElement)i.next();
                YFCElement oInvElem = null;
                YFCElement oItemCntxElem = oTranslationElem.getChildElement("ItemContextualInfo");
                if(oItemCntxElem!=null)
                	oInvElem = oItemCntxElem.getChildElement("Inventory");
                // Inventory children left with no attributes after merging are removed before the
                // translation is copied into the response.
                if(oInvElem!=null) {
                	for(Iterator j = oInvElem.getChildren();j.hasNext();) {
                		YFCElement oChild = (YFCElement)j.next();
						Map mAttr = oChild.getAttributes(true);
						if(mAttr.size() == 0) {
							oInvElem.removeChild(oChild);
						}
					}
                }
                aNode = oNewTranslations.importNode(oTranslationElem);
                oNewTranslations.appendChild(aNode);
                
            }
            oNewTranslations.setAttribute("TotalNumberOfRecords",translationList.size());
            // Only a merge down to exactly one entry yields a translation. For example, three
            // translations with the same InventoryUOM merge into one and that one is returned. Two
            // entries, or none when the count was "0", return null.
            if(translationList.size()==1){
            	oTranslation = (YFCElement)translationList.get(0);
            }
        }
        return oTranslation;
    }

	/**
	 * Adds oTranElement to translationList unless it reconciles with at least one existing entry.
	 * It is still merged against every entry, so each of them loses the attributes that differ
	 * from it.
	 */
	private void mergeList(List translationList, YFCElement oTranElement) {
		boolean mergingDone = true;
		boolean needsToAdd = true;
		if(translationList.isEmpty()) {
			translationList.add(oTranElement);
		} else {
			for(Iterator i = translationList.iterator();i.hasNext();) {
				mergingDone = mergeTranslateBarCodeOutput((YFCElement)i.next(), oTranElement);
				if(mergingDone&&needsToAdd) {
					needsToAdd = false;
				}
			}
			// The element becomes a new entry only when every existing entry differed from it in
			// InventoryUOM.
			if(needsToAdd) {
				translationList.add(oTranElement);
			}
		}
	}

    /**
     * Replaces the model's detail list with the filtered list, restores the organization code and
     * passes the model back through setModel.
     */
    private void updateModel(String sOrgCode, YFCElement oItemDetails, YFCElement newItemDetailElem ) {
        getModel().removeChild(oItemDetails);
        YFCNode oTempNode = getModel().importNode(newItemDetailElem);
        getModel().appendChild(oTempNode);
        getModel().setAttribute("OrganizationCode", sOrgCode);
        setModel(getModel());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        pnlMain = new JPanel();
        pnlTitle = new JPanel();
        pnlMainComp = new JPanel();
        lblPallet = new JLabel();
        txtPallet = new JTextField();
        scpSKUTable = new JScrollPane();
        tblSKUTable = new JTable();
        lblItemID = new JLabel();
        txtItemID = new JTextField();
        pnlButtons = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        pnlFillerPanel = new JPanel();

        // The outer panel stacks the main panel, which holds the title, fields and table, above
        // the button row.
        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(850, 490));
        pnlMain.setLayout(new BorderLayout());

        pnlMain.setPreferredSize(new Dimension(850, 439));
        pnlTitle.setLayout(new BorderLayout());

        pnlMain.add(pnlTitle, BorderLayout.NORTH);

        pnlMainComp.setLayout(new GridBagLayout());

        pnlMainComp.setPreferredSize(new Dimension(850, 439));
        lblPallet.setText(getString("LPN_No"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        // Top row, left to right: LPN label, LPN field, item label, item field. The table spans
        // all four columns on the row below.
        pnlMainComp.add(lblPallet, gridBagConstraints1);

        // The LPN field only displays the number from init. Requests read its text as PalletId or
        // CaseId.
        txtPallet.setEditable(false);
        txtPallet.setMinimumSize(new Dimension(0, 21));
        txtPallet.setPreferredSize(new Dimension(0, 21));
        txtPallet.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
        pnlMainComp.add(txtPallet, gridBagConstraints1);

        scpSKUTable.setPreferredSize(new Dimension(850, 403));
        // One template row holds an /@ attribute path for each column, under seven localized
        // headers. The column indices here are the ones read throughout this panel.
        tblSKUTable.setModel(
        new DefaultTableModel(
            new Object[][] { {
                "/@ItemID", "/@UnitOfMeasure", "/@ProductClass", "/@InventoryStatus", "/@Quantity", "/@ActualQuantity", "/@ReasonCode"
            }
        },
            new String[] { "Item_ID", "UOM", "Product_Class", "Inventory_Status", "System_Quantity", "Actual_Quantity", "Reason_Code"}
        ) {
            Class[] types = new Class[] {
                String.class, String.class, String.class, String.class, String.class, String.class, String.class
            } ;
            // Only Actual_Quantity (5) and Reason_Code (6) can be edited. The key handler's Tab
            // cycling and the mouse handler's column check rely on this.
            boolean[] canEdit = new boolean[] {
                false, false, false, false, false, true, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex] ;
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex] ;
            }
        });
        tblSKUTable.setName("xml://SKUSelector/ItemInventoryDetailList/@ItemInventoryDetail");
        tblSKUTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tblSKUTableKeyPressed(evt);
            }
        });

        tblSKUTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                tblSKUTableMousePressed(evt);
            }
        });

        scpSKUTable.setViewportView(tblSKUTable);
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMainComp.add(scpSKUTable, gridBagConstraints1);

        lblItemID.setText(getString("Item_ID"));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlMainComp.add(lblItemID, gridBagConstraints1);

        txtItemID.setMinimumSize(new Dimension(0, 21));
        txtItemID.setPreferredSize(new Dimension(0, 21));
        // Leaving the item field counts as a scan and triggers save and filter.
        txtItemID.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtItemIDFocusLost(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 0, 0, 5);
        pnlMainComp.add(txtItemID, gridBagConstraints1);

        pnlMain.add(pnlMainComp, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        add(pnlMain, gridBagConstraints2);

        pnlButtons.setLayout(new GridBagLayout());

        btnOK.setText(getString("Ok"));
        btnOK.setName("xml://InventoryPlaceSelector/@Ok");
        btnOK.putClientProperty("YFC-ActionButton", "true");
        // The mnemonic is the first character of the localized label, so the label must not be
        // empty.
        btnOK.setMnemonic(getString("Ok").charAt(0));
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBtnOKActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlButtons.add(btnOK, gridBagConstraints1);

        btnCancel.setText(getString("Cancel"));
        btnCancel.setName("xml://InventoryPlaceSelector/@Cancel");
        btnCancel.putClientProperty("YFC-ActionButton", "true");
        btnCancel.setMnemonic(getString("Cancel").charAt(0));
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBtnCancelPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlButtons.add(btnCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        // The filler takes all extra width, which pushes OK and Cancel to the right edge.
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlButtons.add(pnlFillerPanel, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
        add(pnlButtons, gridBagConstraints2);

    }
    // </editor-fold>

    private void tblSKUTableMousePressed(MouseEvent evt) {
    	//On mouse click in the grid
    	int iColumn  = tblSKUTable.getSelectedColumn(); 
    	
    	// Clicks outside the editable columns save and then filter by the clicked row's item, but
    	// only at the pack station.
    	if(iColumn!=5 && iColumn!=6){ //if it is not in the Actual Quantity or Reason code column go for barcode adjustments
    		if(bFromPackStation && adjustPalletInventory()){
    			handleFilter();
    		}
    	}
    }

    /**
     * From the weigh station, OK saves and closes. At the pack station, it saves and then filters
     * by the item field or the selected row.
     */
    private void onBtnOKActionPerformed(ActionEvent evt) {
    	if(!bFromPackStation){
            if(adjustPalletInventory()){
            	close();//Close dialog if from weigh station
            }
    	}else{
    		if(adjustPalletInventory()){
    			handleFilter();
    		}
    	}

    }

    private void tblSKUTableKeyPressed(KeyEvent evt) {
        // The row is remembered so that leaving the item field can restore this position.
        focusRow = tblSKUTable.getSelectedRow();    	
        if (evt.getKeyCode() == KeyEvent.VK_TAB) {
            //Code for tab navigation.
        	//Pressing tab will set focus to actual quantity and pressing tab again will
        	// will set focus to the reason code and so on...
        	if(focusColumn == 6){
        		focusColumn = 5;
        	}else{
        		focusColumn = 6;
        	}
            // The target column minus one is selected. The event is not consumed, so the table's
            // own Tab action then moves one column right onto the target, which alternates between
            // 5 and 6.
            tblSKUTable.changeSelection(focusRow,focusColumn-1,false,false);
        	return;
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP && (tblSKUTable.getSelectedRow()>0)) {
            // on up key changing the focus to one row above current
        	focusColumn = 5;
            // The current row's Actual_Quantity cell is selected before the table's own arrow
            // handling moves the row, so the new row lands on column 5 too.
            tblSKUTable.changeSelection(focusRow ,focusColumn, false, false);
        }        
        // The same applies to Down: the selection resets to column 5 before the table moves one
        // row down.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && (tblSKUTable.getSelectedRow()<tblSKUTable.getRowCount())) {
        	// on down key changing the focus to one row below current
        	focusColumn = 5;
        	tblSKUTable.changeSelection(focusRow ,focusColumn, false, false);
        }
        
    }

    private void txtItemIDFocusLost(FocusEvent evt) {
        // The remembered cell is reselected first, so a filter without typed text would use that
        // row.
        tblSKUTable.changeSelection(focusRow ,focusColumn, false, false);
    	if(!YFCObject.isVoid(txtItemID.getText())){
    			if(adjustPalletInventory()){
    		 	handleFilter();
    			}
    	}    	
    }

    /**
     * Cancel closes without saving any edits.
     */
    private void onBtnCancelPerformed(ActionEvent evt) {
        close();
    }

    public JButton btnCancel;
    public JButton btnOK;
    public JLabel lblItemID;
    public JLabel lblPallet;
    public JPanel pnlButtons;
    public JPanel pnlFillerPanel;
    public JPanel pnlMain;
    public JPanel pnlMainComp;
    public JPanel pnlTitle;
    public JScrollPane scpSKUTable;
    public JTable tblSKUTable;
    public JTextField txtItemID;
    public JTextField txtPallet;

}
