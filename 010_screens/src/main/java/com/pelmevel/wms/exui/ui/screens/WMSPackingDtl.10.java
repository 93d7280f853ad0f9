package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCI18NUtils;
import com.pelmevel.yfc.util.YFCLocale;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class WMSPackingDtl extends YFCXUIPanel {
	private Map _mInventoryStatusMap = new HashMap<>();
	private YFCDocument oProcessScanDoc = null;
	private YFCDocument oProcessStartDoc = null;
	private boolean hasInstructionsDefaulted = false;

	WMSPackContext ctx = new WMSPackContext();
	private YFCElement oContainerToUnPack = null;
	YFCElement _oShipmentLines = null;
	private YFCElement oDefaultContainerInstructions = null;
	public JButton btnCloseContainer;
	public JComboBox cmbContainerSize;
	public JTable tblItems;
	public JTextField txtActualWeight;
	public JTextField txtComputedWeight;
	public JTextField txtComputedWeightUOM;
	public JTextField txtContainerNo;

	public JTextField txtEnterprise;
	public JTextField txtShipMode;
	public JTextField txtShipmentNo;

	private void defaultContainerNo(YFCDocument oProcessDoc, String sContainerNo) {
		// Once container defaulting has run and the field holds a number, a different scanned
		// number only shows an error. Nothing in the context or on the screen changes.
		if(ctx.getDefaultContainerNo() && !YFCObject.isVoid(txtContainerNo.getText())) {
			if(!YFCObject.equals(txtContainerNo.getText(), sContainerNo)) {
				showErrorMessage(getString("Mismatch_In_Container_No"));

				return;
			}
		}
		// These are reset before any lookup, so an earlier multi-container result does not carry
		// into this one.
		ctx.setMultipleContainer(false);
		ctx.setContainerListElement(null);
		debug("Defaulting Container No");

		txtContainerNo.setText(sContainerNo);

		// Output already held in the process document is preferred. The container list is fetched
		// separately only when that output is absent.
		YFCElement oContainerListElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentContainerListForDetails", "Containers");

		if(oContainerListElement == null) {
			YFCDocument oDoc = getShipmentContainerList("ContainerNo", sContainerNo);
			if(oDoc != null) {
				oContainerListElement = (YFCElement)oDoc.getDocumentElement();	
			}
		}

		// Only a single match is defaulted. With zero or several matches, only the container
		// number field and the default flag at the end change.
		if((oContainerListElement != null) && (YFCObject.equals(oContainerListElement.getAttribute("TotalNumberOfRecords"), "1"))) {
			YFCElement oContainerElement = null;

			oContainerElement = oContainerListElement.getChildElement("Container");

			oContainerToUnPack = oContainerElement;
			ctx.setContainerType(oContainerElement.getAttribute("ContainerType"));
			if(!YFCObject.isVoid(oContainerElement.getAttribute("ShipmentKey"))) {
				YFCElement oShipmentOutElement = null;

				// The shipment already in the model is reused when its key matches the
				// container's, so it is not replaced by a fresh load.
				if((getModel().getChildElement("Shipment")!= null) && 
						(YFCCommon.equals(((YFCElement)getModel().getChildElement("Shipment")).getAttribute("ShipmentKey"), oContainerElement.getAttribute("ShipmentKey")))) {
					oShipmentOutElement = getModel().getChildElement("Shipment");
				}
				else {
					oShipmentOutElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment");
					if(oShipmentOutElement == null) {
						oShipmentOutElement = (YFCElement)getShipmentDetails(oContainerElement.getAttribute("ShipmentKey")).getDocumentElement();
					}
				}

				// defaultShipmentNo replaces the Shipment element in the model. The enterprise
				// code below is read from the element captured before that call.
				if(oShipmentOutElement.hasAttribute("ShipmentNo")) {
					defaultShipmentNo(oProcessDoc, oShipmentOutElement.getAttribute("ShipmentNo"), oShipmentOutElement.getAttribute("ShipmentKey"));
				}
				ctx.setEnterpriseCode(oShipmentOutElement.getAttribute("EnterpriseCode"));
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerScm"))) {
				defaultContainerSCM(oProcessDoc, oContainerElement.getAttribute("ContainerScm"),false);
			} else {
				if(!ctx.getDefaultContainerScm()) {
					debug("Setting Focus to Scan Identifier - 178");
				}
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("CODReturnTrackingNo"))) {
				defaultReturnTrackingNo(oContainerElement.getAttribute("CODReturnTrackingNo")); 
			}

			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerNetWeight"))) {
				defaultComputedWeight(oContainerElement.getAttribute("ContainerNetWeight"));
			}
			
			if(!YFCObject.isVoid(oContainerElement.getAttribute("ContainerNetWeightUOM"))) {
				defaultComputedWeightUOM(oContainerElement.getAttribute("ContainerNetWeightUOM"));
			}
			// This runs even when CorrugationItemKey is empty. The size list is rebuilt either
			// way, and ContainerSizeCode gets the value as given.
			defaultContainerSize(oProcessDoc, true, oContainerElement.getAttribute("CorrugationItemKey"));
			defaultActualWeight(oContainerElement.getAttribute("ActualWeight"));
			defaultActualWeightUOM(oContainerElement.getAttribute("ActualWeightUOM"));

			// Copy the item description and display item id from the shipment line onto each container detail
			if(!YFCObject.isVoid(oContainerElement.getChildElement("ContainerDetails"))) {
				for(Iterator oIter = oContainerElement.getChildElement("ContainerDetails").getChildren(); oIter.hasNext();) {
					YFCElement oContainerDetailElement = (YFCElement)oIter.next();
					if(oContainerDetailElement.getChildElement("ShipmentLine")!= null) {
						oContainerDetailElement.setAttribute("ItemDesc",
								((YFCElement)oContainerDetailElement.getChildElement("ShipmentLine")).getAttribute("ItemDesc"));
						oContainerDetailElement.setAttribute("DisplayItemId",
								((YFCElement)oContainerDetailElement.getChildElement("ShipmentLine")).getAttribute("DisplayItemId"));
					}
				}
			}

			if(startsWith(oContainerElement.getAttribute("Status"), "1300")) {
				btnCloseContainer.setVisible(false);
			} else {
				btnCloseContainer.setVisible(true);
			}


			// The editable path needs three things: not system suggested, a status not starting
			// with 1300, and at least one container detail. Every other container goes to the else
			// branch, which records the suggested flag and status in the context.
			if(
					(!YFCCommon.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) 
					&& (!startsWith(oContainerElement.getAttribute("Status"), "1300"))
					&& oContainerElement.getChildElement("ContainerDetails").hasChildNodes()
			)
			{
				YFCElement oShipmentLinesElement = null;
				oShipmentLinesElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentLineList", "ShipmentLines");
				if(oShipmentLinesElement == null) {
					YFCDocument oDoc = getShipmentLineList(oContainerElement.getAttribute("ShipmentKey"));
					if(oDoc != null) {
						oShipmentLinesElement = (YFCElement)oDoc.getDocumentElement();	
					}
				}
				debug("The shipmentLine->" + oShipmentLinesElement);
				if(oShipmentLinesElement != null) {
					if(		(oContainerElement.getChildElement("ContainerDetails") != null) && (oContainerElement.getChildElement("ContainerDetails").hasChildNodes())) {
						List oContainerDetailList = getListOfContainerDetail(oContainerElement.getChildElement("ContainerDetails"));
						suggestItemsPanel(oProcessDoc, oContainerElement.getAttribute("ShipmentKey"), oContainerDetailList, 
								oShipmentLinesElement, true);
						debug("After Suggesting updating the packed quantity");
						// Each existing detail is applied to the item table after the items panel
						// is suggested, so placed quantities show against the suggested lines.
						for (Iterator oIter = oContainerElement.getChildElement("ContainerDetails").getChildren(); oIter.hasNext();) {
							YFCElement oContainerDetailElement = (YFCElement)oIter.next();
							debug("Container Detail after updating the existing line-->" + oContainerDetailElement.toString());
							updateItemTable(oContainerDetailElement.getAttribute("ItemID"),oContainerDetailElement.getAttribute("UnitOfMeasure"), 
									oContainerDetailElement.getAttribute("QuantityPlaced"),
									oContainerDetailElement,0.0);
						}


					} 
					else {
						suggestItemsPanel(oProcessDoc, oContainerElement.getAttribute("ShipmentKey"), oShipmentLinesElement);
					}
				}
			} else {
				if(YFCObject.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) {
					ctx.setSystemSuggestedContainer(true);
				}
				// The context status is set only for statuses starting with 1300.
				// massageContainerDetails later reads this status and the suggested flag set
				// above.
				if(startsWith(oContainerElement.getAttribute("Status"), "1300")) {
					ctx.setContainerStaus(oContainerElement.getAttribute("Status"));
				}
				if(!YFCObject.isVoid(oContainerElement.getChildElement("ContainerDetails"))) {
					YFCElement oShipmentLinesElement = null;
					if(!YFCObject.equals(oContainerElement.getAttribute("SystemSuggested"), "Y")) {
						oShipmentLinesElement = getShipmentLineList(oContainerElement.getAttribute("ShipmentKey")).getDocumentElement();
					} else {
						String sShipContKeyForInput = oContainerElement.getAttribute("ShipmentContainerKey");
						
						oShipmentLinesElement = getAPIOutputFromRepos(oProcessDoc, "getShipmentLineList", "ShipmentLines");
						
						// We have to check the Shipment container key that got passed in to the API and the
						// Shipment container key from the output. Only if they match, this information can
						// be used. Else, we need to explicitly invoke get shipment line list.
						if(oShipmentLinesElement != null) {
							debug("Shipment Lines obtained from getShipmentContainerListForDetails");
							String sShipContKeyFromOutput = oShipmentLinesElement.getAttribute("ShipmentContainerKey");
							// Lines from the process document are used only when they belong to
							// the same shipment container key that was passed in.
							if(!YFCObject.equals(sShipContKeyFromOutput, sShipContKeyForInput)) {
								debug("getting shipment lines for shipment container due to key mismatch");
								oShipmentLinesElement = (YFCElement)getShipmentLineListDoc(sShipContKeyForInput).getDocumentElement();
								
							}
						} else {
							debug("getting shipment lines for shipment container");
							oShipmentLinesElement = (YFCElement)getShipmentLineListDoc(sShipContKeyForInput).getDocumentElement();
						}

						// Only the system-suggested path stores the lines in _oShipmentLines.
						_oShipmentLines = oShipmentLinesElement;
												
					}
					if(oShipmentLinesElement != null) {
						if(oContainerElement.getChildElement("ContainerDetails").hasChildNodes()) {
							defaultItemTable(oProcessDoc, oContainerElement.getChildElement("ContainerDetails"));
						} else {
							suggestItemsPanel(oProcessStartDoc, oContainerElement.getAttribute("ShipmentKey"), oShipmentLinesElement);
						}
					}
				}
			}

			// Until instructions have been defaulted, the container's instructions are kept as a
			// deep copy rather than shown. The copy stays apart from later changes to the
			// container element.
			if(!YFCObject.isVoid(oContainerElement.getChildElement("Instructions")) && (oContainerElement.getChildElement("Instructions").hasChildNodes())) {
				if(hasInstructionsDefaulted) {
					defaultPackingInstructionsTable(oContainerElement.getChildElement("Instructions"), "CONTAINER");
				} else {
					oDefaultContainerInstructions = (YFCElement)oContainerElement.getChildElement("Instructions").cloneNode(true);
				}
			} else {
				// When the container has no instructions, the shipment's instructions from the
				// model are shown instead.
				if(!YFCObject.isVoid(((YFCElement)getModel().getChildElement("Shipment")).getChildElement("Instructions"))) {
					defaultPackingInstructionsTable(((YFCElement)getModel().getChildElement("Shipment")).getChildElement("Instructions"), "SHIPMENT");
				}
			}


			if(!YFCObject.isVoid(oContainerElement.getChildElement("ActivityList"))) {
				defaultRoutingTable(oContainerElement.getChildElement("ActivityList"));
			}

			updatePackingModel(oContainerElement.getChildElement("Notes"));

		}
		// This is set even when no single container matched, so the next call applies the mismatch
		// check above.
		ctx.setDefaultContainerNo(true);
	}
	
	/**
	 * Returns the child elements themselves, in document order. A void element gives an empty
	 * list.
	 */
	private List getListOfContainerDetail(YFCElement oContainerDetailsElement) {
		List oItemList = new ArrayList();
		if(!YFCObject.isVoid(oContainerDetailsElement)) {
			Iterator oIter = oContainerDetailsElement.getChildren();
					while(oIter.hasNext()) {
						YFCElement oContainerDetailElement = (YFCElement) oIter.next();
						oItemList.add(oContainerDetailElement);
					}
		}
		return oItemList;
	}

	private void defaultComputedWeight(String sComputedWeight) {
		txtComputedWeight.setText(getLocalizedStringFromDoubleString(sComputedWeight));
		debug("Defaulting Computed weight");

	}

	private void defaultComputedWeightUOM(String sComputedWeightUOM) {
		txtComputedWeightUOM.setText(sComputedWeightUOM);
		debug("Defaulting Computed weight uom");

	}
	
	/**
	 * The input must parse with Double.parseDouble. The result is formatted for the system locale.
	 */
	private String getLocalizedStringFromDoubleString(String sDouble) {
		return YFCI18NUtils.getFormattedDouble(YFCLocale.getSysYFCLocale(), Double.parseDouble(sDouble));
	}
	private String getDoubleStringFromLocalizedString(String sDouble) {
		return String.valueOf(YFCI18NUtils.getDeFormattedDouble(YFCLocale.getSysYFCLocale(), sDouble));
	}

	/**
	 * Only the Container element gets ActualWeightUOM, and only when present. The model is rebound
	 * in every case.
	 */
	private void defaultActualWeightUOM(String sComputedWeightUOM) {
		if(getModel().getChildElement("Container") != null) {
			getModel().getChildElement("Container").setAttribute("ActualWeightUOM", sComputedWeightUOM);
		}
		setModel(getModel());	
	}

	private void defaultActualWeight(String sActualWeight) {
		txtActualWeight.setText(getLocalizedStringFromDoubleString(sActualWeight));
		debug("Defaulting actual weight");

	}


	/**
	 * The ship mode field is set only when the code appears in the common code list. Otherwise it
	 * keeps its previous text.
	 */
	private void setShipMode(YFCElement oCommonCodeList, String sShipMode) {
		if(oCommonCodeList != null) {
			for(Iterator oIter = oCommonCodeList.getChildren(); oIter.hasNext();) {
				YFCElement oCommonCode = (YFCElement)oIter.next();
				if(YFCCommon.equals(oCommonCode.getAttribute("CodeValue"), sShipMode)){
					txtShipMode.setText(sShipMode);
					return;
				}
			}
		}
	}

	/**
	 * Always returns true. The Shipment element is always replaced, either from repository output
	 * or from a fresh lookup. A CommonCodeList is imported only when the model has none yet.
	 */
	private boolean defaultShipmentNo(YFCDocument oProcessDoc, String sShipmentNo, String sShipmentKey) {
		ctx.setMultipleShipment(false);
		debug("Defaulting Shipment NO with -->" + sShipmentNo);
		ctx.setDefaultShipmentNo(true);
		if(getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment") != null) {
			if(getModel().getChildElement("Shipment") != null) {
				getModel().removeChild((YFCElement)getModel().getChildElement("Shipment"));
			}

			getModel().importNode((YFCElement)getAPIOutputFromRepos(oProcessDoc, "getShipmentDetails", "Shipment"));
			
			if(getAPIOutputFromRepos(oProcessDoc, "getCommonCodeList", "CommonCodeList") != null) {
				if(getModel().getChildElement("CommonCodeList") == null) {
					getModel().importNode((YFCElement)getAPIOutputFromRepos(oProcessDoc, "getCommonCodeList", "CommonCodeList"));
				}
			}
			
		} else {
			if(getModel().getChildElement("Shipment") != null) {
				getModel().removeChild((YFCElement)getModel().getChildElement("Shipment"));
			}
			getModel().importNode(getShipmentDetails(sShipmentKey).getDocumentElement());
		}
		// This relies on a Shipment element having been imported above.
		ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
	checkContainerContentsRequired(sShipmentKey);

		
		txtShipmentNo.setText(sShipmentNo);
		ctx.setShipmentKey(sShipmentKey);

		if(getModel().getChildElement("Shipment") != null) {
			txtEnterprise.setText(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			if(YFCObject.isVoid(ctx.getEnterpriseCode())) {
				ctx.setEnterpriseCode(getModel().getChildElement("Shipment").getAttribute("EnterpriseCode"));
			}
		}

		setShipMode(getModel().getChildElement("CommonCodeList"),getModel().getChildElement("Shipment").getAttribute("ShipMode"));

		return true;
	}

	/**
	 * The ItemList is removed and rebuilt on every call, so sizes from earlier calls do not pile
	 * up.
	 */
	private void defaultContainerSize(YFCDocument oProcessDoc, boolean defaultValueFlag, String sDefaultValue) {
		debug("Defaluting Container Size");
		YFCElement oContainerSizeElement = getAPIOutputFromRepos(oProcessDoc, "getContainerSize", "ItemList");
		if(oContainerSizeElement == null) {
			YFCDocument oContainerSizeDoc = getContainerSize();
			if(oContainerSizeDoc != null) {
				oContainerSizeElement = (YFCElement)oContainerSizeDoc.getDocumentElement();
			}
		}
		if(getModel().getChildElement("ItemList") != null) {
			getModel().removeChild((YFCElement)getModel().getChildElement("ItemList"));
		}
		if(oContainerSizeElement!= null) {
			for(Iterator oIter = oContainerSizeElement.getChildren(); oIter.hasNext();) {

				YFCElement oContainerSize = (YFCElement)oIter.next();
				// The ItemList is created only when at least one size exists.
				if(getModel().getChildElement("ItemList")== null) {
					getModel().createChild("ItemList");			
				}
				getModel().getChildElement("ItemList").importNode(oContainerSize);
			}
		}
		cmbContainerSize.setName("xml://Pack/Container/@ContainerSizeCode");
		cmbContainerSize.putClientProperty("YFCXMLBinding.dataType","ItemID");
		cmbContainerSize.putClientProperty("YFCXMLBinding.codeAttribute","ItemKey");
		cmbContainerSize.putClientProperty("YFCXMLBinding.descriptionAttribute","ItemID");
		cmbContainerSize.putClientProperty("YFCXMLBinding.listName", "xml://Pack/ItemList/@Item");
		setModel(getModel());
		if(defaultValueFlag) {
			debug("defaulting is true hence defaulting");
			if(getModel().getChildElement("Container") != null) {
				getModel().getChildElement("Container").setAttribute("ContainerSizeCode", sDefaultValue);
			}
		}
	}

	private void refreshInventoryStatusList(YFCDocument oProcessDoc) {
		YFCElement oInventoryListElement = getAPIOutputFromRepos(oProcessDoc, "getNodeInventory", "InventoryStatusList");
		
		if(oInventoryListElement != null) {
			for(Iterator oIter = oInventoryListElement.getChildren(); oIter.hasNext();) {
				YFCElement oKeyElement =(YFCElement)oIter.next();
				// Example: ItemID "A1", ProductClass "X", UOM "EACH" give
				// "YantraKeyA1YantraKeyXYantraKeyEACH". The first element per key is kept and
				// later duplicates are ignored. The map is not cleared here, so entries from
				// earlier calls remain.
				String sKey = "YantraKey" + oKeyElement.getAttribute("ItemID") + "YantraKey" 
				+ oKeyElement.getAttribute("ProductClass") + "YantraKey" + oKeyElement.getAttribute("UnitOfMeasure");
					if(_mInventoryStatusMap.get(sKey)==  null) {
						(_mInventoryStatusMap).put(sKey, oKeyElement);
					}
			}
		}
		ctx.setReferencePackLocation(getPackStationLocation());

	}

	private void defaultItemTable(YFCDocument oProcessDoc, YFCElement oContainerDetailsElement) {
		refreshInventoryStatusList(oProcessDoc);
		debug("Defaulting Item Table");
		// Consolidation comes first so that tag info and quantity changes apply to the
		// consolidated details.
		oContainerDetailsElement = getConsolidatedContainerDetails(oContainerDetailsElement);
		// The old ContainerDetails is removed so the model holds only one.
		if(!YFCObject.isVoid((YFCElement)getModel().getChildElement("ContainerDetails"))) {
			getModel().removeChild((YFCElement)getModel().getChildElement("ContainerDetails"));
		}
		// In case we get the ContainerDetail's from the container, we would have to populate the Required
		// Tag Information element.
		populateRequestedTagInfo(oContainerDetailsElement);
		massageContainerDetails(oContainerDetailsElement);
		getModel().importNode(oContainerDetailsElement);
		tblItems.setName("xml://Pack/ContainerDetails/@ContainerDetail");
		if(!YFCObject.isVoid(oContainerDetailsElement.getChildElement("ActivityList"))) {
			defaultRoutingTable(oContainerDetailsElement.getChildElement("ActivityList"));
		}
		setModel(getModel());
		debug("defaultItemTable model is: " + getModel());
	}

	/**
	 * Acts only on system-suggested containers whose status does not start with 1300. A status
	 * starting with 1200 sets bShortPicked.
	 */
	private void massageContainerDetails(YFCElement cntrDtlsElem) {
		boolean bShortPicked = false;
		if(!ctx.isSystemSuggested()) {
			return;
		}
		if(startsWith(ctx.getContainerStatus(),"1300")) {
			return;
		}
		if (startsWith(ctx.getContainerStatus(),"1200")) {
			bShortPicked = true;
		}
		// Short picked containers show the placed quantity, others the quantity still to be placed
		for (Iterator i = cntrDtlsElem.getChildren(); i.hasNext();) {
			YFCElement cntrDtl = (YFCElement) i.next();
			// ViewFinished is read before quantities change. Those details end up with no Quantity
			// attribute at all.
			boolean bViewFinished = cntrDtl.hasAttribute("ViewFinished");
			if(YFCObject.isVoid((String)cntrDtl.getAttribute("DoNotRecordInnerPacks"))) {
				updateSerialInfo(cntrDtl, oProcessScanDoc);
			}
			// Example: Quantity 10, QuantityPlaced 4 gives Quantity 6. With bShortPicked it gives
			// 4. Missing attributes count as 0.
			double dQty = cntrDtl.getDoubleAttribute("Quantity", 0.0);
			double dPlacedQty = cntrDtl.getDoubleAttribute("QuantityPlaced", 0.0);
			if(bShortPicked) {
				cntrDtl.setAttribute("Quantity", dPlacedQty);
			} else {
				dQty = dQty - dPlacedQty;
				cntrDtl.setAttribute("Quantity", dQty);
			}
			if(bViewFinished) {
				cntrDtl.removeAttribute("Quantity");
			}
		}
	}

	private void populateRequestedTagInfo(YFCElement oContainerDetailsElement) {
		for (Iterator i = oContainerDetailsElement.getChildren(); i.hasNext();) {
			YFCElement cntrDtlElem = (YFCElement) i.next();
			// Details with zero or negative quantity skip both the tag info and the inventory
			// status below.
			double dQty = cntrDtlElem.getDoubleAttribute("Quantity");
			if (dQty <= 0) {
				continue;
			}	    	
			YFCElement shipLineElem = (YFCElement)cntrDtlElem.getChildElement("ShipmentLine");
			if (!YFCObject.isVoid(shipLineElem)) {
				YFCElement oReqTagElem = (YFCElement) shipLineElem.getChildElement("ShipmentLineInvAttRequest");
				if (!YFCObject.isVoid(oReqTagElem)) {
					debug("oReqTagElem is not void:" + oReqTagElem);
					Map attrMap = new HashMap();
					// Extn attributes are added after the base ones, so an Extn attribute with the
					// same name overwrites the base value.
					attrMap.putAll(oReqTagElem.getAttributes(true));
					YFCElement oExtnReqTagElem = (YFCElement)oReqTagElem.getChildElement("Extn");
					if(!YFCObject.isVoid(oExtnReqTagElem)) {
						attrMap.putAll(oExtnReqTagElem.getAttributes(true));
					}

					StringBuffer sAttrs = new StringBuffer();
					// HashMap order is unspecified, so the pair order in the text can vary.
					// Example: "A=1 B=2 ", with a trailing space.
					for (Iterator j = attrMap.keySet().iterator(); j.hasNext();) {
						String sAttrName = (String) j.next();
						String sAttrValue = (String) attrMap.get(sAttrName);
						sAttrs.append(sAttrName).append("=").append(sAttrValue);
						sAttrs.append(" ");
					}
					String sReqTagInfo = sAttrs.toString();
					Font font = (Font) UIManager.getLookAndFeelDefaults()
					.getFont("YHM.normal");
					sReqTagInfo = formatLabelText(sReqTagInfo, font);
					
		 			cntrDtlElem.setAttribute("RequestedTagInfo", sReqTagInfo);
					// This counts distinct names after the Extn merge.
					cntrDtlElem.setAttribute("NoOfTagAttributes", attrMap.size());
				}
			}
			// Every detail with positive quantity gets an inventory status, whether or not it has
			// a ShipmentLine.
			setInventoryStatusFromMap(cntrDtlElem);
		}
	}
	
}
