/*
 * Translates a scanned barcode as a batch number. getDataList looks up the batch with that number
 * in the translator's organization and wraps it in a one-element list. translateOneObject writes
 * the batch number, key and task type into a BatchContextualInfo child.
 */
package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;

public class WMSBatchTranslator extends YCPBarcodeTranslatorImpl {
    public WMSBatchTranslator() {
        super();
    }

    public List getDataList() {

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getDataList(builder, getBarCodeData());

        // selectWithWhere yields a single batch, so at most one object is returned.
        YFS_Batch oBatch = YFS_BatchDBHome.getInstance().selectWithWhere(
                getContext(), builder);
        // A missing batch yields null rather than an empty list.
        if (oBatch == null)
            return null;

        List x = new ArrayList();
        x.add(oBatch);
        return x;
    }

    PLTQueryBuilder getDataList(PLTQueryBuilder builder, String barcode) {
        // Matches on the batch number within the translating organization.
        builder.appendString("BATCH_NO", "=", barcode);
        // The organization comes from the translator, so identical batch numbers in other
        // organizations never match.
        builder.appendAND().appendString("ORGANIZATION_CODE", "=", getOrganizationCode());
        return builder;
    }

    public YFCElement translateOneObject(YFCElement translationElement,
            Object dataObject) {

        YFS_Batch oBatch = (YFS_Batch) dataObject;

        YFCElement batchElement = translationElement
                .createChild("BatchContextualInfo");
        batchElement.setAttribute("BatchNo", oBatch.getBatch_No());
        batchElement.setAttribute("BatchKey", oBatch.getBatch_Key());
        batchElement.setAttribute("TaskType", oBatch.getTask_Type());
        return translationElement;
    }

}
