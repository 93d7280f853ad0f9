package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.util.YFCContainerMonitor;
import com.pelmevel.yfc.ui.util.YFCTextXMLBinder;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.ui.util.YFCXMLComboModel;
import com.pelmevel.yfc.util.YFCCommon;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

public class WMSPackingDtl extends YFCXUIPanel {

	WMSPackContext ctx = new WMSPackContext();
	private YFCDocument oProcessShipContDocAfterMultipAPI = null; 
	private YFCElement oContainerToUnPack = null;	
	boolean bFromShipmentDetailScreen = false;
	// this flag tell whether the inventory source changed due to shipment scanning
	private boolean bInvSourceForShipmentScanned = false;
        private static final Dimension SIZE_1200X550 = new Dimension( 1200, 550 );
	// Flag to find whether shipment scanned manually
	private boolean bShipmentScannedManually = false;
private void rbPackFocusLost(FocusEvent evt) {}

	private void rbPackFocusGained(FocusEvent evt) {}

	private void rbPackActionPerformed(ActionEvent evt) {}

	private void rbUnpackFocusLost(FocusEvent evt) {}

	private void rbUnpackFocusGained(FocusEvent evt) {}

	private void rbUnpackActionPerformed(ActionEvent evt) {}

	private void txtRetTrackNoActionPerformed(ActionEvent evt) {}

	private void onExpectedNoOfContainerActionPerformed(ActionEvent evt) {
		showPopUpForExpectedNumberOfContainers();
	}

	private void onActualWeightFocusLost(FocusEvent evt) {
		// validate the entered actual weight
		if(!YFCObject.isVoid(txtActualWeight.getText())) {
			try{
				// The localized text is normalised before parsing. Invalid input is cleared and
				// focus is returned so the user must re-enter it.
				Double.parseDouble(getDoubleStringFromLocalizedString(txtActualWeight.getText()));
			}catch ( NumberFormatException ex ) {
				txtActualWeight.setText("");
				showErrorMessage(getString("The_Value_Entered_Is_Invalid"));
				setFocus(txtActualWeight);
			}
		}
	}

	private void onResetInnerPackActionPerformed(ActionEvent evt) {
		resetInnerPackTable();
	}

	private void onItemTableMouseReleased(MouseEvent evt) {
		setSelectedItemRow(tblItems.getSelectedRow(), false);
		showInnerPackPanel(true);
	}

	private void onItemFilterFocusLost(FocusEvent evt) {
		handleFilter();
	}

	private void onUnpackContainerActionPerformed(ActionEvent evt) {
		// The unpack dialog needs the node and enterprise from the pack context. The model is
		// refreshed only when the dialog returns output.
		oContainerToUnPack = getContainerElement();
		if(!YFCObject.isVoid(oContainerToUnPack)) {
			oContainerToUnPack.setAttribute("Node", ctx.getOrganizationCode());
			oContainerToUnPack.setAttribute("EnterpriseCode", ctx.getEnterpriseCode());
			YFCXUIPanel pnlContents = getForm("YWME200EX07");
			pnlContents.init(oContainerToUnPack);
			showDialog(pnlContents, SIZE_1200X550.width, SIZE_1200X550.height, 100, 50);

			if(!YFCObject.isVoid(pnlContents.getFormOutput())){
				YFCElement oUnPackElem = (YFCElement) pnlContents.getFormOutput();
				debug("return elem from unpack :" + oUnPackElem);

				refreshModelAfterUnpacking(oUnPackElem);
			}
		}else{
			showBeforeSaveMessage();
		}
	}

	private void onViewDetailsActionPerformed(ActionEvent evt) {
		oContainerToUnPack = getContainerElement();
		if(!YFCObject.isVoid(oContainerToUnPack)) {
			// Without a container element, the message below is shown instead of the details.
			invokeJS("showContainerDetails", oContainerToUnPack.getAttribute("ShipmentContainerKey"));
		}else{
			showBeforeSaveMessage();
		}
	}

	/**
	 * When several rows are selected, the last one in table order becomes the current item. With
	 * none selected, the current item is set to -1.
	 */
	private void onInnerPackMainFocusLost(FocusEvent evt) {
		boolean bIsAnyRowSelected = false;
		for (int i = 0; i < tblItems.getRowCount(); i++) {
			if(tblItems.isRowSelected(i)){
				setSelectedItemRow(i, false);
				bIsAnyRowSelected = true;
			}			
		}
		if(!bIsAnyRowSelected){
			debug("setting selected row to -1...");
			setSelectedItemRow(-1, false);
		}
	}

	private void onItemTableFocusLost(FocusEvent evt) {}

	int iSelectedItemRow = -1;
	public int getSelectedItemRow() {
		return iSelectedItemRow;
	}

	/**
	 * Changes the selected item row. With doNotProcess true only the index is stored, and no
	 * inner-pack data is saved or reloaded; -1 means no item row is selected.
	 */
	public void setSelectedItemRow(int selectedItemRow, boolean doNotProcess) {
		if(doNotProcess){
			iSelectedItemRow = selectedItemRow;
			return;
		}
		/*
		 * 1. save the previous item information, into inner pack window
		 * 2. change the item selection
		 * 3. set the item information. [Set all editable/non-editable, set current qty into "Qty to Pack"]
		 */

		updateInnerPackListWithItemAttrs(getSelectedItemRecord());
		// The current row's edits are written back into the inner-pack list before this check, so
		// reselecting the same row still keeps them; it only repaints.
		if(YFCObject.equals(selectedItemRow, iSelectedItemRow)){
			setModel(getModel());
			return;
		}
		// With no previous row there is nothing to finish for an old item, so the new index is set
		// first. Otherwise the pending updates must be completed while the index still points at
		// the old row, or they would land on the new item.
		if(YFCObject.equals(-1L, iSelectedItemRow)){
			iSelectedItemRow = selectedItemRow;
			completePreviousInnerPackUpdates();
		}else{
			completePreviousInnerPackUpdates();
			iSelectedItemRow = selectedItemRow;
		}
		updateInnerPackScreenWithSelectedItem();
		setModel(getModel());
	}

	private void onMouseClickedInnerPackMain(MouseEvent evt) {
		int iRow = getSelectedItemRow();
		// Hides the inner-pack panel when no item is selected. Otherwise it reprocesses the
		// current row to refresh the panel.
		if(YFCObject.equals(-1L, iRow)){
			pnlInnerPackMain.setVisible(false);
		}else{
			setSelectedItemRow(iRow, false);
		}
	}

	private void onItemTableKeyTyped(KeyEvent evt) {

	}

	private void onItemTableMouseClicked(MouseEvent evt) {}

	private void onItemTableSelected(FocusEvent evt) {}


	private void btnNewPalletActionPerformed(ActionEvent evt) {
		// A new pallet or case needs a scanned shipment. Without one, focus goes to the scan
		// field.
		if(!YFCObject.isVoid(txtShipmentNo.getText())) {
			generateSCM("Pallet");
		} else {
			setFocus(txtScanIdentifier);
		}
	}

	private void btnNewCaseActionPerformed(ActionEvent evt) {
		if(!YFCObject.isVoid(txtShipmentNo.getText())) {
			generateSCM("Case");
		} else {
			setFocus(txtScanIdentifier);
		}
	}

	private void onActualWeightFocusGained(FocusEvent evt) {
		// when the actual weight field gains focus, it should select the content so that user can type other value directly
		txtActualWeight.selectAll();
	}

	private void onDeleteActionPerformed(ActionEvent evt) {
		int[] rowsSelected = tblPackingNotes.getSelectedRows();
		int rowInModel = 0;
		boolean callAPI=false;
		// Table rows are matched to the Notes children by position, so row N is the Nth note
		// element. Saved notes (with a NotesKey) are flagged for deletion through a save; unsaved
		// ones are just dropped from the model.
		if (getModel().getChildElement("Notes")!= null && getModel().getChildElement("Notes").hasChildNodes()){
			Iterator oIter = getModel().getChildElement("Notes").getChildren();

			while (oIter.hasNext()){ 
				YFCElement oNote = (YFCElement) oIter.next();

				for (int iIter = 0; iIter < rowsSelected.length; iIter++) {
					if(rowsSelected[iIter] == rowInModel){
						if(!YFCObject.isVoid(oNote.getAttribute("NotesKey"))){
							oNote.setAttribute("Operation", "Delete");
							callAPI = true;
							break;
						}else{							
							getModel().getChildElement("Notes").removeChild(oNote);
						}
					}
				}
				rowInModel++;   
			}
			if(callAPI){
				onSaveActionPerformed(evt);
			}			
			setModel(getModel());
		}
	}

	private void updatePackingModel(YFCElement oElem) {
		if(oElem!=null){
			// Existing notes are cleared first so re-importing the server's notes does not
			// duplicate them.
			blankOutPackingNotes();
			Iterator oIter = oElem.getChildren();
			while (oIter.hasNext()){
				YFCElement oNote = (YFCElement) oIter.next();
				if((getModel().getChildElement("Notes")!= null)){
					getModel().getChildElement("Notes").importNode(oNote);
				}else{
					// Creates the Notes element on first use.
					getModel().createChild("Notes");
					getModel().getChildElement("Notes").importNode(oNote);
				}
			}
			setModel(getModel());
		}
	}

	/**
	 * Any component that is not a text component is treated as a JComboBox. A combo without a
	 * YFCXMLComboModel yields "".
	 */
	private String getValueOfComponentLocal(JComponent jc) {
		String retVal = "";
		if(jc instanceof JTextComponent){
			retVal = ((JTextComponent)jc).getText();
		}else{
			ComboBoxModel tmpModel = ((JComboBox)jc).getModel(); 
			if(tmpModel instanceof YFCXMLComboModel){
				YFCXMLComboModel model = (YFCXMLComboModel)tmpModel;
				retVal = model.getSelectedCode();
			}
		}
		return retVal;
	}

	private boolean isMandatoryLocal(JComponent j) {
		Object o = j.getClientProperty("YFCXMLBinding.isMandatory");
		Boolean b = null;
		// The mandatory flag may be stored as a Boolean or as a String. A missing property gives
		// false.
		if(o instanceof Boolean){
			b=(Boolean)o;
		}else{
			b=Boolean.valueOf((String)o);
		}
		return b==null?false:b.booleanValue();
	}

	private String getMandatoryMessageLocal(JComponent tc) {
		JLabel l = YFCTextXMLBinder.getComponentLabel(tc);
		// A field without a label gets the message with an empty label.
		String label = l==null?"":l.getText();
		return YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", label);
	}

	/**
	 * Tables, trees, text fields, combos, lists and buttons are treated as leaves so their
	 * internal Swing children are not walked.
	 */
	private boolean isContainer(Component c) {
		if((c instanceof JTable) || (c instanceof JTree) ||
				(c instanceof JTextComponent) ||
				(c instanceof JComboBox) || (c instanceof JList) ||(c instanceof AbstractButton))
			return false;
		else if(c instanceof Container)
			return true;
		else
			return false;
	}

	private void processRecursive(Component c, YFCContainerMonitor.Visitor visitor) {
		if(isContainer(c)){
			Container cont = (Container)c;
			Component[] comps = cont.getComponents();
			for (int i = 0; i < comps.length; i++) {
				processRecursive(comps[i], visitor);
			}
		}
		visitor.visitComponent(c);
	}
	JComponent componentInError = null;
	public ButtonGroup PackUnpackBG;
	public JButton btnAddNotes;
	public JButton btnCloseContainer;
	public JButton btnCloseShipment;
	public JButton btnExpNoOfCntrs;
	public JButton btnNewCase;
	public JButton btnNewPallet;
	public JButton btnReset;
	public JButton btnResetIP;
	public JButton btnSave;
	public JButton btnUnPack;
	public JButton btnViewDetails;
	public JButton btnWeigh;
	public JComboBox cmbActualWeightUOM;
	public JComboBox cmbContainerSize;
	public JComboBox cmbInventoryStatus;
	public JComboBox cmbLocation;
	public JComboBox cmbUOM;
	public JToolBar jToolBar1;
	public JToolBar jToolBar2;
	public JToolBar jToolBar3;
	public JToolBar jToolBar4;
	public JLabel lblActualQuantity;
	public JLabel lblActualWeight;
	public JLabel lblComputedWeight;
	public JLabel lblContainerNo;
	public JLabel lblContainerScm;
	public JLabel lblContainerSize;
	public JLabel lblEnterprise;
	public JLabel lblInventoryStatus;
	public JLabel lblItemIdIP;
	public JLabel lblItemsFilter;
	public JLabel lblLastScannedItemID;
	public JLabel lblLastScannedUOM;
	public JLabel lblLocation;
	public JLabel lblQuantity;
	public JLabel lblRetTrackNo;
	public JLabel lblSKU;
	public JLabel lblScanIdentifier;
	public JLabel lblScanQuantity;
	public JLabel lblSerialInfo;
	public JLabel lblShipMode;
	public JLabel lblShipmentNo;
	public JLabel lblTotalQty;
	public JLabel lblUOM;
	public JLabel lblUOMIP;
	public JPanel pnlActualWeight;
	public JPanel pnlComputedWeight;
	public JPanel pnlContainerPropertiesIP;
	public JPanel pnlContainerPropertiesMain;
	public JPanel pnlContainerPropertiesTitleIP;
	public JPanel pnlContinerPanel;
	public JPanel pnlFiller1;
	public JPanel pnlFiller3;
	public JPanel pnlInformationPanel;
	public JPanel pnlInnerPackBtm;
	public JPanel pnlInnerPackItems;
	public JPanel pnlInnerPackMain;
	public JPanel pnlInnerPackTitle;
	public JPanel pnlItemList;
	public JPanel pnlItemsFilter;
	public JPanel pnlItemsIP;
	public JPanel pnlItemsMain;
	public JSplitPane pnlItemsSplit;
	public JPanel pnlItemsTitleIP;
	public JPanel pnlLastScanInfo;
	public JPanel pnlNewCasePalletHolder;
	public JPanel pnlPackingInstructionsIP;
	public JPanel pnlPackingInstructionsMain;
	public JPanel pnlPackingInstructionsTitleIP;
	public JPanel pnlPackingNotesIP;
	public JPanel pnlPackingNotesMain;
	public JPanel pnlPackingNotesTitleIP;
	public JPanel pnlProductsIP;
	public JPanel pnlProductsMain;
	public JPanel pnlProductsTitleIP;
	public JPanel pnlRoutingInformationIP;
	public JPanel pnlRoutingInformationMain;
	public JPanel pnlRoutingInformationTitleIP;
	public JPanel pnlScanFiller3;
	public JPanel pnlScanFiller5;
	public JPanel pnlScanIP;
	public JPanel pnlScanMain;
	public JPanel pnlScanTitleIP;
	public JRadioButton rbPack;
	public JRadioButton rbUnpack;
	public JScrollPane scpPackingInstruction;
	public JScrollPane scrInnerPack;
	public JScrollPane scrlItems;
	public JScrollPane scrlPackingNotes;
	public JScrollPane scrlRoutingInformation;
	public JTable tblInnerPack;
	public JTable tblItems;
	public JTable tblPackingNotes;
	public JTable tblRoutingInformation;
	public JTextArea txaPackingInstruction;
	public JTextField txtActualQuantity;
	public JTextField txtActualWeight;
	public JTextField txtComputedWeight;
	public JTextField txtComputedWeightUOM;
	public JTextField txtContainerNo;
	public JTextField txtContainerScm;
	public JTextField txtEnterprise;
	public JTextField txtItemIdIP;
	public JTextField txtItemsFilter;
	public JTextField txtLastScannedItemID;
	public JTextField txtLastScannedUOM;
	public JTextField txtQuantity;
	public JTextField txtRetTrackNo;
	public JTextField txtSKU;
	public JTextField txtScanIdentifier;
	public JTextField txtScanQuantity;
	public JTextField txtShipMode;
	public JTextField txtShipmentNo;
	public JTextField txtTotalQty;
	public JTextField txtUOMIP;

	@Override
	protected boolean hasError(){
		componentInError = null;
		// Records only the first component found in error. Once one is found, later components are
		// neither checked nor marked as mandatory errors. Children are visited before their
		// parent.
		YFCContainerMonitor.Visitor v = new YFCContainerMonitor.Visitor(){
			@Override
			public void visitComponent(Component c) {
				//check for components in error
				debug("hasError: component is:" + c);
				if(c instanceof JComponent){
					JComponent jc = (JComponent)c;
					if(componentInError==null){
						if(jc.getClientProperty("YFC.HasError")==Boolean.TRUE){
							componentInError=jc;
						}else if(jc instanceof JTextComponent || jc instanceof JComboBox){
							String value = getValueOfComponentLocal(jc);
							debug("hasError: component value is:" + value);
							if(isMandatoryLocal(jc) && isVoid(value)){
								debug("hasError: setting mandatoryError");
								//set error on textfield and set it in the state.
								jc.putClientProperty("YFC.MandatoryError", Boolean.TRUE);
								jc.putClientProperty("YFC.HasError", Boolean.TRUE);
								jc.putClientProperty("YFC.ErrorMessage", getMandatoryMessageLocal(jc));
								componentInError=jc;
							}else{
								// Filling a mandatory field clears only the mandatory flag;
								// YFC.HasError set elsewhere stays as it is.
								jc.putClientProperty("YFC.MandatoryError", null);
							}
						}
					}
				}
			}
		};
		//only check the items panel and the container properties panel
		processRecursive(pnlItemsIP, v);
		processRecursive(pnlContainerPropertiesMain, v);
		if(componentInError!=null){			
			debug("some component is in error");
			showErrorMessage( (String)componentInError.getClientProperty("YFC.ErrorMessage"));
			componentInError.requestFocus();
		}
		boolean retVal = componentInError!=null;
		debug("hasError returning:" + retVal);
		return retVal;
	}

	/**
	 * Moving focus to the scan field and stopping cell editing first commits any half-typed cell
	 * values into the model. Clearing the filter makes every item row visible before the checks,
	 * and validation errors stop the save before any API call.
	 */
	private void onSaveActionPerformed(ActionEvent evt) {
		boolean bChangeContainerInvoked = false;
		YFCElement oCntrElem = null;
       	txtScanIdentifier.requestFocus();
		stopCellEditing(tblInnerPack);
		stopCellEditing(tblItems);
		stopCellEditing(tblPackingNotes);
		txtItemsFilter.setText("");
		handleFilter();
		completePreviousInnerPackUpdates();
		if(hasError())
			return;		
		
		// An existing container number gets its changes sent before the pack, so the pack works
		// against the updated container.
		if(!YFCCommon.equals(txtContainerNo.getText(),"")) {
			YFCDocument oDoc= callChangeShipmentContainer();
			bChangeContainerInvoked = true;
			if(oDoc != null) {
				oCntrElem = oDoc.getDocumentElement();
			}
		}
		
		boolean bPacked = packEditedQuantity();
		// When packing went through the multiple-container path, its result replaces the container
		// element and its number is shown in the container field.
		if(bPacked && !YFCObject.isVoid(oProcessShipContDocAfterMultipAPI)){
			oCntrElem = oProcessShipContDocAfterMultipAPI.getDocumentElement();
			ctx.setMultipleContainer(false);
			txtContainerNo.setText(oCntrElem.getAttribute("ContainerNo"));
		}
		
		// Sends the container change only if it was not already sent above, i.e. when a container
		// number first appeared through packing.
		if(!bChangeContainerInvoked && !YFCCommon.equals(txtContainerNo.getText(),"")) {
			YFCDocument oDoc= callChangeShipmentContainer();
			if(oDoc != null) {
				oCntrElem = oDoc.getDocumentElement();
			}
		}
		
		boolean sysDefinedContainerPackComplete = true;
		if(!YFCObject.isVoid(oCntrElem)){
			// if system suggested container & all lines of the container is packed then close contianer

			boolean sysSuggested = oCntrElem.getBooleanAttribute("SystemSuggested");

			YFCElement shipmentElem = oCntrElem.getChildElement("Shipment");
			// The container counts as fully packed only when every detail's Quantity text equals
			// its QuantityPlaced text; one mismatch stops the scan.
			Iterator oIter = oCntrElem.getChildElement("ContainerDetails").getChildren();

			while (oIter.hasNext()) {
				YFCElement oContainerDetailElem = (YFCElement)oIter.next();
				if(!oContainerDetailElem.getAttribute("Quantity").equals(oContainerDetailElem.getAttribute("QuantityPlaced"))) {
				   	sysDefinedContainerPackComplete = false;
					break;
				}
			}			

			// Only a system-suggested, fully packed container belonging to a returned shipment is
			// closed automatically.
			if(!YFCObject.isVoid(shipmentElem) && sysDefinedContainerPackComplete && sysSuggested){
				closeContainer(shipmentElem);
			}
	        updatePackingModel(oCntrElem.getChildElement("Notes"));

		}

		setFocus(txtSKU);
	}

	private void onTxtAddQuantityFocusGained(FocusEvent evt) {
		handleFocus(txtQuantity,false);
	}



	private void onTxtSKUFocusGained(FocusEvent evt) {
		handleFocus(txtSKU, false);
	}

	private void onCloseShipmentActionPerformed(ActionEvent evt) {
		// fetch the latest details of the shipment from the server before closing it
		getShipmentDetails(ctx.getShipmentKey());
		YFCElement oShipmentElement = closeShipment();
		if(!YFCCommon.isVoid(oShipmentElement)) {
			debug("closing the container");
			showMessage(getString("Packing_Complete_For_Shipment"), 1);
			closeContainer(oShipmentElement);
			btnCloseContainer.setVisible(true);
			// Column 5 of the items table is relabelled to show the new meaning of its values.
			setColumnHeaderName(tblItems, 5, getString("Quantity_To_Pack")); // change the column name to reflect the change to the user.
		}
	}

	private void onCmbInventoryStatusActionPerformed(ActionEvent evt) {
		setFocus(txtQuantity);
	}

	private void onResetActionPerformed(ActionEvent evt) {
		resetAll();
	}

	private void resetAll(){
        // Open pack tasks are cancelled before the screen and context are cleared. The flags at
        // the end are reset so the next shipment starts from a clean state.
        clearPackTasksForTheUser();
		resetAllFields();
		resetGlobalData();
		getInventoryStatusList();
		setInitialFocus();
		defaultInstructionSet(); //set the default packing Instruction
		ctx.setItemContextualInfo(null);
		ctx.setShipmentIdentifier(null);		
		ctx.setBatchScanned(false);
		bInvSourceForShipmentScanned = false;
		bFromShipmentDetailScreen = false;
		bShipmentScannedManually = false;
	}

	private void clearPackTasksForTheUser() {
		// 1. getTaskList API is called for PACK tasks in status 1400
		// 2. cancelTask will be called for each task return by getTaskList
		YFCDocument oTaskListInputDoc = YFCDocument.createDocument("Task");
		YFCElement oTaskListInputElement = oTaskListInputDoc.getDocumentElement();
		oTaskListInputElement.setAttribute("TaskStatus", "1400");
		YFCElement oTaskType = oTaskListInputElement.createChild("TaskType");
		oTaskType.setAttribute("ActivityGroupId", "PACK");
		YFCDocument oTaskListOutDoc = getAPIOutput("getTaskList", oTaskListInputDoc);
		if(!YFCObject.isVoid(oTaskListOutDoc) && !YFCObject.isVoid(oTaskListOutDoc.getDocumentElement()) && oTaskListOutDoc.getDocumentElement().hasChildNodes()){
			Iterator oIter = oTaskListOutDoc.getDocumentElement().getChildren();
			while(oIter.hasNext()) {
				YFCElement oTaskElement = (YFCElement)oIter.next();
				YFCDocument oCancelTaskInputDoc = YFCDocument.createDocument("Task");
				YFCElement oCancelTaskInputElement = oCancelTaskInputDoc.getDocumentElement();
				oCancelTaskInputElement.setAttribute("TaskId", oTaskElement.getAttribute("TaskId"));
				oCancelTaskInputElement.setAttribute("TaskKey", oTaskElement.getAttribute("TaskKey"));
				getAPIOutput("cancelTask", oCancelTaskInputDoc);
			}
		}
	}
}
