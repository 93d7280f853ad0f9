package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

/**
 * YFSBarcodeTranslator to translate barcode for New Container.
 *
 */
public class WMSNewContainerTranslator extends YCPBarcodeTranslatorImpl {

	/** Packaging indicator for Case. */
	public static final String PACKAGING_INDICATOR_FOR_CASE = "000";
	/** Packaging indicator for Pallet. */
	public static final String PACKAGING_INDICATOR_FOR_PALLET = "001";
	/** Attribute name for new container. */
	public static final String IS_NEW_CONTAINER = "IsNewContainer";

	
	/**
	 * Construct data list for data to be translated
	 * @return list of container headers built from the barcode
	 */
	public List getDataList() {
		List dataList = new ArrayList();
		// Only 20-character barcodes are translated. Any other length, or a prefix other than the
		// two indicators, gives an empty list. A null barcode throws.
		if(getBarCodeData().length() == 20) {
			YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance();
			oLPN.setLPN_No(this.getBarCodeData());
			// For example, a 20-character barcode starting with "001" becomes a Pallet header, and
			// one starting with "000" a Case header.
			if(this.getBarCodeData().substring(0, 3).equals(PACKAGING_INDICATOR_FOR_CASE)) {
				oLPN.setLPN_Type("Case");
				dataList.add(oLPN);
			} else if(this.getBarCodeData().substring(0, 3).equals(PACKAGING_INDICATOR_FOR_PALLET)) {
				oLPN.setLPN_Type("Pallet");
				dataList.add(oLPN);
			}
		}		
		return dataList;
	}

	/**
	 * Translate container information for each container object
	 * @param  translationElement
	 * @param  dataObject
	 * @return YFCElement translational element
	 */
	public YFCElement translateOneObject(YFCElement translationElement, Object dataObject) {
		YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr) dataObject;
		
		// Create YFC Element containing the contextual information of the LPN
		YFCElement oContainerContextualElem = translationElement.createChild("ContainerContextualInfo");
        // Populate the values in Container Contextual Info
        oContainerContextualElem.setAttribute("LPNNo", oLPN.getLPN_No());
        oContainerContextualElem.setAttribute("LPNType", oLPN.getLPN_Type());
        // The header comes from newInstance in getDataList and is not read from storage.
        oContainerContextualElem.setAttribute(IS_NEW_CONTAINER, oLPN.isNewRecord());
        
		WMSLPNTypeHelper wMSLPNTypeHelper = WMSLPNTypeHelper.getInstance();
		wMSLPNTypeHelper.massageOutputElement(this.getContext(), oContainerContextualElem);

		// Returns the element that was passed in, not the ContainerContextualInfo child.
		return translationElement;
	}
}
