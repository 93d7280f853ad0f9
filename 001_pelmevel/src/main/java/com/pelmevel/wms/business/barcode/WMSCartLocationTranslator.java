/*
 * Translates a scanned cart location barcode against a batch already named in the input document.
 * getDataList reads BatchNo from BatchContextualInfo and rejects the scan when a given
 * BatchLocation names another cart location. It then finds the batch in the organization and lists
 * that batch's locations matching the scanned id. translateOneObject describes each location by
 * what it holds: a tote, resolved to a shipment container when it references one; a shipment
 * container; or a shipment.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.List;

public class WMSCartLocationTranslator extends YCPBarcodeTranslatorImpl {
    /**
     * The category is named after YCPTranslateBarCode, so this class's debug output appears under
     * that category.
     */
    private static YFCLogCategory cat = YFCLogCategory
            .instance(YCPTranslateBarCode.class.getName());

    public WMSCartLocationTranslator() {
        super();
    }

    public List getDataList() {
        String sBatchNo = null;

        if (YFCLogUtil.isDebugEnabled()) {
            cat.debug("Input Document is :-"
                    + getInputDoc().getDocumentElement());
        }

        YFCElement batchElem = getInputDoc().getDocumentElement()
                .getChildElement("BatchContextualInfo");
        // Without BatchContextualInfo, or with a blank BatchNo, the result is null.
        if (!YFCObject.isNull(batchElem)) {
            sBatchNo = batchElem.getAttribute("BatchNo");
            if (YFCObject.isVoid(sBatchNo))
                return null;

            YFCElement batchLocnElem = batchElem
                    .getChildElement("BatchLocation");
            // Checked only when a BatchLocation is present. For example, an input CartLocationId
            // of C1 with a scanned C2 returns null before any query runs.
            if (!YFCObject.isNull(batchLocnElem)) {
                if (!YFCObject.equals(batchLocnElem
                        .getAttribute("CartLocationId"), getBarCodeData())) {
                    return null;
                }
            }

            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder = getDataList1(builder, sBatchNo, getOrganizationCode());
            YFS_Batch oBatch = YFS_BatchDBHome.getInstance().selectWithWhere(
                    getContext(), builder);
            if (oBatch == null)
                return null;

            builder.clear();

            // A new builder filters by the found batch key and the scanned barcode.
            // Integer.MAX_VALUE leaves the row count effectively unlimited, and the list may be
            // empty.
            builder = getDataList2(new PLTQueryBuilder(), oBatch.getBatch_Key(),
                    getBarCodeData());

            List batchLocnList = YFS_Batch_LocationDBHome.getInstance()
                    .listWithWhere(getContext(), builder, Integer.MAX_VALUE);
            return batchLocnList;

        }
        return null;
    }

    /**
     * Filters batches by number and organization, resolving column names through the batch DB
     * home.
     */
    PLTQueryBuilder getDataList1(PLTQueryBuilder builder, String sBatchNo,
            String orgcode) {

        builder.appendString(YFS_BatchDBHome.getInstance().getColumnName(
                "BatchNo"), "=", sBatchNo);
        builder.appendAND().appendString(
                YFS_BatchDBHome.getInstance().getColumnName("OrganizationCode"),
                "=", orgcode);
        return builder;
    }

    /**
     * Filters batch locations by batch key and cart location id, resolving column names through
     * the batch location DB home.
     */
    PLTQueryBuilder getDataList2(PLTQueryBuilder builder, String batchkey,
            String barcode) {

        builder.appendString(YFS_Batch_LocationDBHome.getInstance()
                .getColumnName("BatchKey"), "=", batchkey);
        builder.appendAND().appendString(
                YFS_Batch_LocationDBHome.getInstance().getColumnName(
                        "CartLocationId"), "=", barcode);
        return builder;
    }

    /**
     * The branches are tried in order: tote id, then shipment container key, then shipment key. A
     * location with none of these leaves the element unchanged.
     */
    public YFCElement translateOneObject(YFCElement translationElement,
            Object dataObject) {
    
        YFS_Batch_Location oBatchLocn = (YFS_Batch_Location) dataObject;

        if (!YFCObject.isVoid(oBatchLocn.getTote_Id())) {
            String sToteId = oBatchLocn.getTote_Id();

            // Looks up the tote by id, with the tote's Node column compared to the organization
            // code.
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder = translateOneObject(builder, sToteId,
                    getOrganizationCode());

            YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(
                    getContext(), builder);
            YFCElement oCntrElem = translationElement
                    .createChild("ContainerContextualInfo");
            // Only a found tote whose reference name is ContainerNo is resolved to a shipment
            // container, using its reference key and value with two empty strings.
            if (!YFCObject.isNull(oTote)
                    && YFCObject.equals(oTote.getReference_Name(), "ContainerNo")) {
                YFS_Shipment_Container oShipCntr = YDMFactory.getInstance()
                        .getShipmentContainer(getContext(),
                                oTote.getReference_Key(),
                                oTote.getReference_Value(), "", "");
                // A found container fills CaseId for type Case and PalletId otherwise, both from
                // its SCM. An unresolved container falls back to CaseId set to the tote id. A
                // missing or non-container tote falls back to the location's tote id.
                if (oShipCntr != null) {
                    if (YFCObject.equals(oShipCntr.getContainer_Type(), "Case"))
                        oCntrElem.setAttribute("CaseId", oShipCntr
                                .getContainer_Scm());
                    else
                        oCntrElem.setAttribute("PalletId", oShipCntr
                                .getContainer_Scm());
                    // IsOutboundContainer, LoadKey and TrackingNo are set only on this
                    // tote-resolved path.
                    oCntrElem.setAttribute("IsOutboundContainer", "Y");
                    oCntrElem.setAttribute("ContainerNo", oShipCntr
                            .getContainer_No());
                    oCntrElem.setAttribute("ShipmentContainerKey", oShipCntr
                            .getShipment_Container_Key());

                    oCntrElem.setAttribute("ShipmentKey", oShipCntr
                            .getShipment_Key());
                    oCntrElem.setAttribute("LoadKey", oShipCntr.getLoad_Key());
                    oCntrElem.setAttribute("TrackingNo", oShipCntr
                            .getTracking_No());
                } else
                    oCntrElem.setAttribute("CaseId", oTote.getTote_Id());
            } else
                oCntrElem.setAttribute("CaseId", sToteId);
        } else if (!YFCObject.isVoid(oBatchLocn.getShipment_Container_Key())) {

            // Reads the location's own container, filling CaseId or PalletId by container type
            // plus container number, shipment container key and shipment key.
            YFCElement eCntrElem = translationElement
                    .createChild("ContainerContextualInfo");
            if (YFCObject.equals(oBatchLocn.getContainer().getContainer_Type(),
                    "Case"))
                eCntrElem.setAttribute("CaseId", oBatchLocn.getContainer()
                        .getContainer_Scm());
            else
                eCntrElem.setAttribute("PalletId", oBatchLocn.getContainer()
                        .getContainer_Scm());
            eCntrElem.setAttribute("ContainerNo", oBatchLocn.getContainer()
                    .getContainer_No());
            eCntrElem.setAttribute("ShipmentContainerKey", oBatchLocn
                    .getContainer().getShipment_Container_Key());
            eCntrElem.setAttribute("ShipmentKey", oBatchLocn.getContainer()
                    .getShipment_Key());

        } else if (!YFCObject.isVoid(oBatchLocn.getShipment_Key())) {
            // Shipment path: copies the shipment's number, seller organization, key, ship node and
            // product placing flag.
            YFCElement eShipentElem = translationElement
                    .createChild("ShipmentContextualInfo");
            eShipentElem.setAttribute("ShipmentNo", oBatchLocn.getShipment()
                    .getShipment_No());
            eShipentElem.setAttribute("SellerOrganizationCode", oBatchLocn
                    .getShipment().getSeller_Organization_Code());
            eShipentElem.setAttribute("ShipmentKey", oBatchLocn.getShipment()
                    .getShipment_Key());
            eShipentElem.setAttribute("ShipNode", oBatchLocn.getShipment()
                    .getShipnode_Key());
            eShipentElem.setAttribute("IsProductPlacingComplete", oBatchLocn
                    .getShipment().getIs_Product_Placing_Complete());

        }

        return translationElement;
    }

    /**
     * Overload that builds the tote query by tote id, matching the Node column against the given
     * organization code.
     */
    PLTQueryBuilder translateOneObject(PLTQueryBuilder builder, String sToteId,
            String orgcode) {

        builder.appendString(YFS_ToteDBHome.getInstance().getColumnName(
                "ToteId"), "=", sToteId);
        builder.appendAND().appendString(
                YFS_ToteDBHome.getInstance().getColumnName("Node"), "=",
                orgcode);

        return builder;

    }

}
