/*
 * Turns a barcode into a pallet LPN without any database lookup. getDataList builds one LPN header
 * object in memory with the barcode as its number and type Pallet. translateOneObject writes the
 * number, type and new-record flag into ContainerContextualInfo, then WMSLPNTypeHelper adjusts
 * that element.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class WMSDummyPalletTranslator extends YCPBarcodeTranslatorImpl {

    /**
     * Attribute name under which the LPN's new-record flag is written.
     */
    public static final String IS_NEW_CONTAINER = "IsNewContainer";

    public WMSDummyPalletTranslator() {
    }

    public List getDataList() {

        List dataList = new ArrayList();
        // Always returns exactly one object, whatever the barcode holds.
        YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance();
        oLPN.setLPN_No(getBarCodeData());
        oLPN.setLPN_Type("Pallet");
        dataList.add(oLPN);

        return dataList;
    }

    public YFCElement translateOneObject(YFCElement translationElement,
            Object dataObject) {
        YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr) dataObject;

        YFCElement oContainerContextualElem = translationElement
                .createChild("ContainerContextualInfo");
        oContainerContextualElem.setAttribute("LPNNo", oLPN.getLPN_No());
        oContainerContextualElem.setAttribute("LPNType", oLPN.getLPN_Type());

        // The flag comes from the LPN object built in getDataList.
        oContainerContextualElem.setAttribute(IS_NEW_CONTAINER, oLPN
                .isNewRecord());
        WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(),
                oContainerContextualElem);
        return translationElement;
    }
}
