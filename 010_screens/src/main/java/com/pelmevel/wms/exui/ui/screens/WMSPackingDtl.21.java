package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.ycp.ui.io.YCPWeighingFactory;
import com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class WMSPackingDtl extends YFCXUIPanel {

	private YCPWeighingScaleConnector _ywc = null;

	WMSPackContext ctx = new WMSPackContext();

	/**
	 * Filled by addToContainer for each detail in multiApiAddToContainer and handed back to
	 * setScreenAfterAddToContainer and defaultItemTable.
	 */
	private com.pelmevel.yfc.dom.YFCDocument oProcessMultiAPIDoc;
	private YFCDocument oProcessShipContDocAfterMultipAPI = null;
	String sStatusAfterMultiAPI = null;
	String sShipmentContainerKeyAfterMultiAPI = null;
	boolean bShowTotalQty = false;

	boolean bFromContainerDetailScreen = false;
	boolean bFromShipmentDetailScreen = false;
	
	boolean bAutoWeigh=false;
	

	private boolean bInvSourceForShipmentScanned = false;


	
	private static final Dimension SIZE_450X200 = new Dimension(450, 200);

	public JButton btnCloseContainer;
	public JTable tblInnerPack;
	public JTable tblItems;
	public JTextField txtActualWeight;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtEnterprise;
	public JTextField txtLastScannedUOM;
	public JTextField txtQuantity;
	public JTextField txtScanIdentifier;
	public JTextField txtShipMode;
	public JTextField txtShipmentNo;

	@SuppressWarnings("unchecked")
	private boolean multiApiAddToContainer(YFCElement oContainerDetailsElement) {
		YFCDocument oMutltiApiDoc = YFCDocument.createDocument("MultiApi");
		YFCElement oMutltiApiElement = oMutltiApiDoc.getDocumentElement();
		if (processMultiAPIPost(oContainerDetailsElement)) {
			processContainerDetailsForInnerPacks(oContainerDetailsElement);
			// Inner-pack handling can empty the details; with nothing left to pack, no call is
			// made and the result still counts as success.
			if (!oContainerDetailsElement.hasChildNodes())
				return true;
			ArrayList oList = new ArrayList();
			Iterator itr = oContainerDetailsElement.getChildren();
			while (itr.hasNext())
				oList.add((YFCElement) itr.next());
			Collections.sort(oList, new WMSItemComparator());
			for (Iterator newItr = oList.iterator(); newItr.hasNext();) {
				YFCElement oContainerDetailElement = (YFCElement) newItr.next();
				YFCElement oAPIElement = oMutltiApiElement.createChild("API");
				oAPIElement.setAttribute("Name", "addToContainer");
				oAPIElement.createChild("Input");
				addToContainer(oProcessMultiAPIDoc, oAPIElement, oContainerDetailElement);
				// Stops before the template is added and before multiApi is called, so no line in
				// this batch is packed.
				if (checkForSerialsAndExit(oAPIElement)) {
					debug("Multi API returning false for reset item Context");
					return false;
				}
				// Asks only for Status and ShipmentContainerKey; these are the two values read
				// back from the output root below.
				YFCElement oTemplateElement = oAPIElement.createChild("Template");
				YFCElement oContainer = oTemplateElement.createChild("Container");
				oContainer.setAttribute("Status", "");
				oContainer.setAttribute("ShipmentContainerKey", "");
			}

			debug("MultiApi i/p" + oMutltiApiElement);
			YFCDocument oMultiAPIOutDoc = getAPIOutput("multiApi", oMutltiApiDoc);
			if (!YFCObject.isNull(oMultiAPIOutDoc)) {
				debug("MultiAPI returning true");
				// Uses the request element, not the response, so packed quantities come from what
				// was sent.
				updateAlreadyPackedQuantityInLPN(oMutltiApiElement);
				YFCElement oMultiApiElement = oMultiAPIOutDoc.getDocumentElement();
				sShipmentContainerKeyAfterMultiAPI = oMultiApiElement.getAttribute("ShipmentContainerKey");
				sStatusAfterMultiAPI = oMultiApiElement.getAttribute("Status");
				oProcessShipContDocAfterMultipAPI = oMultiAPIOutDoc;
				debug((new StringBuilder("sShipContKey----->")).append(sShipmentContainerKeyAfterMultiAPI)
						.append("  Status--->").append(sStatusAfterMultiAPI).toString());
				return true;
			}
		}
		debug("MultiAPI returning false");
		return false;
	}

	private void performResetScreen() {
		if (ShouldScreenRefresh()) {
			String sShipmentKey = ctx.getShipmentKey();
			String sShipmentNo = txtShipmentNo.getText();
			String sShipMode = txtShipMode.getText();
			String sEnterpriseCode = txtEnterprise.getText();
			YFCElement oShipmentListElement = ctx.getShipmentListElement();
			boolean bContainerContentsRequired = ctx.IsContainerContentsRequired();
			resetAllFields();
			resetGlobalData();
			ctx.setShipmentKey(sShipmentKey);
			txtShipmentNo.setText(sShipmentNo);
			txtShipMode.setText(sShipMode);
			txtEnterprise.setText(sEnterpriseCode);
			ctx.setMultipleShipment(false);
			ctx.setMultipleContainer(true);
			ctx.setShipmentListElement(oShipmentListElement);
			ctx.setContainerContentsRequired(bContainerContentsRequired);
			if (!bContainerContentsRequired)
				btnCloseContainer.setVisible(false);
			ctx.ResetTheScreen(false);
		}
	}

	private boolean ShouldScreenRefresh() {
		return ctx.shouldScreenReset();
	}

	private void resetTheScreen() {
		ctx.ResetTheScreen(true);
	}

	private void closeContainer(YFCElement oShipmentElement){
		// The container is the parent of the shipment element; with no shipment element none of
		// the return-label logic runs.
		YFCElement eContainerElem = oShipmentElement != null ? oShipmentElement.getParentElement() : null;
		String sShipmentKey = ctx.getShipmentKey();
		String sShipmentNo = txtShipmentNo.getText();
		String sShipMode = txtShipMode.getText();
		String sEnterpriseCode = txtEnterprise.getText();
		YFCElement oShipmentListElement = ctx.getShipmentListElement();
		boolean bContainerContentsRequired = ctx.IsContainerContentsRequired();
		resetTheScreen();

		// A non-void container implies a non-null shipment element, so the domestic check cannot
		// meet null here.
		if (!YFCObject.isVoid(eContainerElem) && !YFCObject.isVoid(eContainerElem.getAttribute("ManifestKey")) && oShipmentElement.getBooleanAttribute("IsDomesticShipment")){
			int iRequiredNoOfReturnLabels = 0;
			int iActualNoOfReturnLabels = 0; 
			// A missing label count counts as 0, so the popup shows only when the required count
			// is present and above the actual count.
			if(eContainerElem.hasAttribute("RequiredNoOfReturnLabels")){
				iRequiredNoOfReturnLabels = eContainerElem.getIntAttribute("RequiredNoOfReturnLabels");
			}
			if(eContainerElem.hasAttribute("ActualNoOfReturnLabels")){
				iActualNoOfReturnLabels = eContainerElem.getIntAttribute("ActualNoOfReturnLabels");
			}
			if(iRequiredNoOfReturnLabels > iActualNoOfReturnLabels){
				showPopUpForReturnTrackingNumber(eContainerElem);			
			}
		}
		if(null!=oShipmentElement){
			// Packing is done for the whole shipment, so the shipment fields are not restored. A
			// shipment list with a Translation child drops this shipment and goes back to
			// multiple-shipment mode.
			if(YFCObject.equals(oShipmentElement.getAttribute("IsProductPlacingComplete"), "Y" )){
	
				validateShipmentAndSetITNNo(oShipmentElement, false);
				showMessage(getString("Packing_Complete_For_Shipment"), 1);
				if(!YFCObject.isVoid(oShipmentListElement)){
					debug("The shipment List element when he presses close container --> " + oShipmentListElement.toString());
					if(!YFCObject.isVoid(oShipmentListElement.getChildElement("Translation"))){
						 oShipmentListElement = removeShipmentElementFromShipmentList(oShipmentListElement, sShipmentKey);
						ctx.setMultipleShipment(true);
						ctx.setShipmentListElement(oShipmentListElement);
						ctx.setDefaultShipmentNo( false );
					}
				}
				bShowTotalQty = true;
	
			}
			else{
			// Shipment still open: restore the values captured before resetTheScreen so the next
			// container stays on the same shipment.
			ctx.setShipmentKey(sShipmentKey);
			txtShipmentNo.setText(sShipmentNo);
			txtShipMode.setText(sShipMode);
			txtEnterprise.setText(sEnterpriseCode);
			ctx.setDefaultShipmentNo( true );
			ctx.setMultipleShipment(false);
			ctx.setShipmentListElement(oShipmentListElement);
			ctx.setContainerContentsRequired(bContainerContentsRequired);
			if(!bContainerContentsRequired)
				btnCloseContainer.setVisible(false);
			setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
			}
		}
		resetQuantityInModel();
		setFocus(txtScanIdentifier);
		if(!YFCObject.isVoid(ctx.getItemContextualInfo()))
			autoScanInventoryLPNForItemPick();
		else{
			autoScanShipmentIdentifier();
		}
	}


	private void showPopUpForReturnTrackingNumber(YFCElement inElem) {

		// Labels still owed, e.g. required 3 and actual 1 gives 2.
		int i = inElem.getIntAttribute("RequiredNoOfReturnLabels")
				- inElem.getIntAttribute("ActualNoOfReturnLabels");

		YFCDocument inputDoc = YFCDocument.createDocument("InputDoc");
		YFCElement inputElement = inputDoc.getDocumentElement();
		inputElement.setAttribute("ManifestKey", inElem.getAttribute("ManifestKey"));
		inputElement.setAttribute("RequiredRetunTrackingLabelQuantity", i);

		YFCElement oContainerElem = YFCDocument.createDocument("Container")
				.getDocumentElement();

		oContainerElem.setAttribute("Actions", "Modify");
		oContainerElem.setAttribute("ShipmentContainerKey",
				inElem.getAttribute("ShipmentContainerKey"));
		// Sets the actual count to actual plus i, e.g. 1 + 2 = 3, which always equals the required
		// count.
		oContainerElem.setIntAttribute("ActualNoOfReturnLabels", i
				+ inElem.getIntAttribute("ActualNoOfReturnLabels"));
		oContainerElem.createChild("ContainerReturnTrackingList");

		YFCXUIPanel pnlReturnTrackingNumber = getForm("YWME200EX09");
		pnlReturnTrackingNumber.init(inputElement);
		showDialog(pnlReturnTrackingNumber, SIZE_450X200.width, SIZE_450X200.height, 300, 300);

		// Nothing is posted when the dialog gives no output.
		if (null != pnlReturnTrackingNumber.getFormOutput()) {
			YFCElement oReturnTrackingNumberElem = (YFCElement) pnlReturnTrackingNumber.getFormOutput();
			debug("output from return tracking number panel -->" + oReturnTrackingNumberElem);

			Iterator oIter = oReturnTrackingNumberElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement oReturnTrackingNumber = (YFCElement) oIter.next();
				YFCElement oContainerReturnTracking = oContainerElem
						.getChildElement("ContainerReturnTrackingList")
						.createChild("ContainerReturnTracking");
				oContainerReturnTracking.setAttribute("ReturnTrackingNumber",
						oReturnTrackingNumber.getAttribute("ReturnTrackingNumber"));
				oContainerReturnTracking.setAttribute("ShipmentKey",
						inElem.getAttribute("ShipmentKey"));
				oContainerReturnTracking.setAttribute("ShipmentContainerKey",
						inElem.getAttribute("ShipmentContainerKey"));
			}
			String sPath="wms/wmsmanifest/detail/exuimanifest_detail_processreturntrackingnumber";
			sPath.trim();
			post(getBaseUrl()+getActionUrl(),sPath,oContainerElem.getOwnerDocument());
					
		}
	}

	/**
	 * Commits any cell still being edited so the table model holds the typed value before
	 * quantities are read. getEditingRow and getEditingColumn return -1 when no cell is being
	 * edited.
	 */
	private void stopCellEditing(JTable oTable) {
		debug("stopCellEditing begin");
		//stop cell editing 
		int editRow; 
		int editCol; 
		editRow = oTable.getEditingRow(); 
		editCol = oTable.getEditingColumn(); 
		if ( editRow >= 0 && editCol >= 0 )
		{
			TableCellEditor editingObj; 
			editingObj = oTable.getCellEditor(editRow, editCol); 
			if (editingObj != null) {
				editingObj.stopCellEditing();
			}
		}
		debug("stopCellEditing end");
	}
	private void onCloseContainerActionPerformed(ActionEvent evt) {
		debug("onCloseContainerActionPerformed()");
		boolean bContainerWeighed = false;
  		if(bAutoWeigh) {
				debug("AutoWeigh Enabled. Weighing before closing container.");
			 	bContainerWeighed = handleWeighAction();
			}
	    
		// With auto-weigh on, closing goes ahead only when handleWeighAction returns true. It
		// returns false only when reading the scale throws.
		if(!bAutoWeigh || (bAutoWeigh && bContainerWeighed)) {

		stopCellEditing(tblInnerPack);
		stopCellEditing(tblItems);

		// Quantity is cleared so the later remaining-quantity step in setScreenAfterAddToContainer
		// takes nothing off for the close itself.
		ctx.setQuantity(0.0D);
		completePreviousInnerPackUpdates();
		if (hasError())
			return;
		if (packEditedQuantity()) {
			YFCElement oAddToContainerElement = addToContainerForCloseContainer();
			if(!YFCObject.isVoid(oAddToContainerElement)){
			btnCloseContainer.setVisible(false);
			// A system-suggested container in a 1200 status gets its status stored before the
			// screen refresh.
			if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") && startsWith(oAddToContainerElement.getAttribute("Status"), "1200"))
				ctx.setContainerStaus(oAddToContainerElement.getAttribute("Status"));
			
			setScreenAfterAddToContainer(oProcessMultiAPIDoc,oAddToContainerElement, false, 0.0D);
			// For a system-suggested container in a 1300 status, setScreenAfterAddToContainer has
			// already called closeContainer, so it is not called again here.
			if (!YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") || !startsWith(oAddToContainerElement.getAttribute("Status"), "1300")){
				ctx.setContainerStaus(oAddToContainerElement.getAttribute("Status"));
				closeContainer(oAddToContainerElement.getChildElement("Shipment"));
			}
		
		}
		}
		
	}
	}

	private void autoScanShipmentIdentifier() {
		String sShipmentIdentifier = ctx.getShipmentIdentifier();
		//if autoscan from conatainer details screen, use txtContainer SCM no 
		//else for shipment detail screen use only shipment number as shipment identifier
		if(bFromContainerDetailScreen)
			sShipmentIdentifier = txtContainerScm.getText();
		else if( bFromShipmentDetailScreen)
			sShipmentIdentifier = txtShipmentNo.getText();
		String shipmentKey = ctx.getShipmentKey();
		String sLPNNo = "";
		String sLPNType = "";
		// A pallet ID takes precedence over a case ID when both are set.
		if (!isVoid(ctx.getInventoryPallet())) {
			sLPNNo = ctx.getInventoryPallet();
			sLPNType = "PalletId";
		} else if (!isVoid(ctx.getInventoryCase())) {
			sLPNNo = ctx.getInventoryCase();
			sLPNType = "CaseId";
		}
		// Nothing is rescanned for inbound shipments or when no identifier is known.
		if (!isVoid(sShipmentIdentifier) && !ctx.isInboundShipment()) {
			resetAllFields();
			resetGlobalData();
			getInventoryStatusList();
			setInitialFocus();
			defaultInstructionSet();
			if(bFromContainerDetailScreen){
				txtScanIdentifier.setText(sShipmentIdentifier);
			}else if (bInvSourceForShipmentScanned && !isVoid(sLPNNo) && isInventoryAvailableInLPN(sLPNType, sLPNNo))
				txtScanIdentifier.setText(sLPNNo);
			else {
				YFCDocument outDoc = null;
				//get the shipment details to find the Shipment No
				//set this shipment no on ScanIdentifer
				if (!isVoid(shipmentKey)){
					outDoc = getShipmentDetails(shipmentKey);
				}
				if (!isVoid(outDoc)) {
				  // The next auto-scan loads shipment details again unless the LPN path is set up
				  // anew.
				  bInvSourceForShipmentScanned = false;
				  YFCElement outElem=outDoc.getDocumentElement();
				  
				  String isProductPlacingComplete= outElem.getAttribute("IsProductPlacingComplete");
					
				 // While packing is incomplete the shipment number is rescanned. Once it is
				 // complete the container fields are blanked and the earlier identifier is reused.
				 if(!"Y".equals(isProductPlacingComplete))
				   {				  
				   
				  
					if (!isVoid(outElem.getAttribute("ShipmentNo")))
							txtScanIdentifier.setText(outElem.getAttribute("ShipmentNo"));
				   }
				 else
						{
						  
						  blankOutContainerFields();
						  txtScanIdentifier.setText(sShipmentIdentifier);
						}
					
					
			  }
           }
			// Processes whatever was placed in the scan field as though the user had scanned it.
			checkAndProcessForScanIdentifier();
		}
	}

	private void onWeighActionPerformed(ActionEvent evt) {
		handleWeighAction();
	}
	
	/**
	 * Reads the first Equipment of the pack station only. Every WeighingScale device under it is
	 * read, and the last reading stays in the field. Returns true when no equipment or no scale is
	 * found.
	 */
	private boolean handleWeighAction() {
	
		boolean weighScaleFound = false;
		YFCDocument oEquimentDoc = getEquipmentList(getPackStationLocation());
		YFCElement oEquipmentsElement = oEquimentDoc.getDocumentElement();
		if (!isVoid(oEquipmentsElement.getChildElement("Equipment"))) {
			YFCElement oEquipmentDevicesElement = oEquipmentsElement.getChildElement("Equipment").getChildElement("EquipmentDevices");
			YFCElement oEquipmentDevice = null;
			YFCElement oDeviceElement = null;
			for (Iterator oIter = oEquipmentDevicesElement.getChildren(); oIter.hasNext();) {
				oEquipmentDevice = (YFCElement) oIter.next();
				oDeviceElement = oEquipmentDevice.getChildElement("Device");
				if (YFCObject.equals(oDeviceElement.getAttribute("DeviceType"), "WeighingScale")) {
					weighScaleFound = true;
					YFCDocument oExceptionDoc = null;
					YCPWeighingFactory.getInstance().init(oDeviceElement.getChildElement("DeviceParamsXML"));

					_ywc = YCPWeighingFactory.getInstance().getConnector();
					try {
						double dWeight = _ywc.getWeight();
						txtActualWeight.setText(getLocalizedStringFromDoubleString(String.valueOf(dWeight)));
					} catch (Exception ex) {
						try {
							// The exception text is parsed as XML. If parsing fails, the message
							// is shown with a null document.
							oExceptionDoc = YFCDocument.parse(ex.toString());
						} catch (Exception ex1) {
							showExceptionMessage(oExceptionDoc);
							return false;
						}
						showExceptionMessage(oExceptionDoc);
						return false;
					}
				}
			}
			if (!weighScaleFound)
				showErrorMessage(getString("Weigh_Scale_Not_Connected"));
		}
		setFocus(txtActualWeight);
		return true;
	}

	private void onCmbUOMItemStateChanged(ItemEvent evt) {
		// After an error the model may not hold a valid Container, so the UOM field is left as it
		// was.
		if (!ctx.foundError())
			txtLastScannedUOM.setText(getModel().getChildElement("Container").getAttribute("UnitOfMeasure"));
		setFocus(txtQuantity);
	}

	/**
	 * Copies item description and display ID from the ShipmentLine child so the item table can
	 * show them. Details without a ShipmentLine are left as they are, and null input is ignored.
	 */
	private void updateItemDesc(YFCElement oContainerDetailsElement) {
		if (oContainerDetailsElement != null) {
			for (Iterator oIter = oContainerDetailsElement.getChildren(); oIter.hasNext();) {
				YFCElement oContainerDetailElement = (YFCElement) oIter.next();
				if (oContainerDetailElement.getChildElement("ShipmentLine") != null) {
					oContainerDetailElement.setAttribute("ItemDesc", oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("ItemDesc"));
					oContainerDetailElement.setAttribute("DisplayItemId", oContainerDetailElement.getChildElement("ShipmentLine").getAttribute("DisplayItemId"));
				}
			}

		}
	}

	private void setScreenAfterAddToContainer(YFCDocument oProcessDoc, YFCElement oAddToContainerElement, boolean checkNSet, double dQtyToUpdate) {
		if (!YFCObject.isVoid(oAddToContainerElement)) {

			// Only an empty field is filled, so the first container number shown stays in place.
			if (isVoid(txtContainerNo.getText()))
				txtContainerNo.setText(oAddToContainerElement.getAttribute("ContainerNo"));
			if (!YFCObject.isVoid(oAddToContainerElement.getChildElement("ActivityList")))
				defaultRoutingTable(oAddToContainerElement.getChildElement("ActivityList"));
			defaultComputedWeight(oAddToContainerElement.getAttribute("ContainerNetWeight"));
			defaultComputedWeightUOM(oAddToContainerElement.getAttribute("ContainerNetWeightUOM"));
			YFCElement oContainerDetailsElement = oAddToContainerElement.getChildElement("ContainerDetails");
			oContainerDetailsElement = getConsolidatedContainerDetails(oContainerDetailsElement);
			// Updates only the first consolidated detail that holds the scanned item. Otherwise
			// the whole item table is rebuilt from all details.
			if (checkNSet) {
				YFCElement oContainerDetailElement;
				// update the item table with the first container detail holding the scanned item
				for (Iterator oIter = oContainerDetailsElement.getChildren(); oIter.hasNext();) {
					oContainerDetailElement = (YFCElement) oIter.next();
					if (!isItemInThisContainerDetail(oContainerDetailElement))
						continue;
					debug("Container Detail after Add to Container-->" + oContainerDetailElement.toString());
					updateItemTable(ctx.getItemScanned(), ctx.getUOM(), oContainerDetailElement.getAttribute("QuantityPlaced"), oContainerDetailElement, dQtyToUpdate);
					break;
				}

			} else {
				debug((new StringBuilder("refreshing the container after close with --> ")).append(oContainerDetailsElement.toString()).toString());
				defaultItemTable(oProcessDoc, oContainerDetailsElement);
				updateItemDesc(getModel().getChildElement("ContainerDetails"));
				debug((new StringBuilder("model after close --> ")).append(getModel()).toString());
			}
			if (YFCCommon.equals(oAddToContainerElement.getAttribute("SystemSuggested"), "Y") && (startsWith(oAddToContainerElement.getAttribute("Status"), "1300") || startsWith(oAddToContainerElement.getAttribute("Status"), "1200"))) {
				debug((new StringBuilder("Disabling CloseContainer-->")).append(oAddToContainerElement.getAttribute("SystemSuggested")).append(" ").append(oAddToContainerElement.getAttribute("Status")).append(" ").append("1300").toString());
				btnCloseContainer.setVisible(false);
				setColumnHeaderName(tblItems, 5, getString("Total_Quantity"));
				closeContainer(oAddToContainerElement.getChildElement("Shipment"));
			}
			if (getModel().getChildElement("SerialList") != null)
				getModel().removeChild(getModel().getChildElement("SerialList"));
		}
		updatePackingModel(oAddToContainerElement.getChildElement("Notes"));
		YFCElement eItemContextInfo = ctx.getItemContextualInfo();
		if (!YFCObject.isVoid(eItemContextInfo)) {
			String sQty = eItemContextInfo.getAttribute("Quantity");
			if (!YFCObject.isVoid(sQty)) {
				try {
					// Remaining quantity, e.g. context quantity 10 with 4 just packed gives "6.0".
					// A value that is not a number becomes "0".
					sQty = String.valueOf(Double.parseDouble(sQty) - ctx.getQuantity());
				} catch (NumberFormatException ex) {
					sQty = "0";
				}
				eItemContextInfo.setAttribute("Quantity", sQty);
			}
		}
	}

}
