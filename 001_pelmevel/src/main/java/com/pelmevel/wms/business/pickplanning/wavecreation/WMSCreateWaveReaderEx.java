package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;
import java.util.Set;

public class WMSCreateWaveReaderEx extends WMSCreateWaveReader
{

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMatchConstraint.class);

    /**
     *
     * This is where you set your criteria for your custom shipment filtering.
     * Only shipments and shipment lines which fulfill these criteria are taken into account for wave creation.
     *
     * @param - sNode
     * @param - docTypeList
     * @param - openWaveList
     * @param - shipmentGroupIdSet
     *
     * @return - WhereClause
     */
    public String prepareWhereClause(String sNode, List docTypeList, List openWaveList, Set shipmentGroupIdSet)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();

cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%%% INSIDE READER EX%%%%%%%%%%%%%%%%%%%%");
        builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);
        // join the shipment lines to their shipments
        builder.appendAND().append("YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
        // Only lines whose STATUS starts with "1100.70" are read; the trailing % also admits any
        // longer status code that begins with this prefix.
        builder.appendAND().append("STATUS LIKE '1100.70%'");
        // read only picks with quantity > 0
        builder.appendAND().append("QUANTITY > 0");
        // A blank IS_PICKABLE counts as pickable here, while getEligibleShipmentLinesForCreateWave
        // in WMSShipmentGroup keeps only lines marked exactly "Y".
        builder.appendAND().append("( IS_PICKABLE = 'Y' OR IS_PICKABLE = ' ' )");

        // without shipment groups, read only picks lacking a shipment group or a wave
        if(shipmentGroupIdSet == null)
        {
            // Either condition admits a line, so a line that already has a shipment group but no
            // wave is still read.
            builder.appendAND().append("(SHIPMENT_GROUP_ID=' ' OR YFS_SHIPMENT_LINE.WAVE_NO = ' ')");
        } else
        {
            builder = appendShipmentGroupClause(builder, shipmentGroupIdSet, "YFS_SHIPMENT");
cat.debug("***************** CALLING to read OPEN WAVES%%%%%%%%%%%%%");
            // The open-wave restriction is added only when shipment groups are given.
            builder = appendOpenWaveClause(builder, openWaveList);
        }
        builder = appendDocumentTypeClause(builder, docTypeList);
        builder = appendHoldTypeClause(null, builder);
        // The clause leaves as plain text, so every value must be written into it rather than
        // bound as a parameter.
        builder.disablePreparedStatement();
        String sWhere = builder.getWhereClause();
        return sWhere;
    }

    /**
     *
     * Returns the ORDER BY clause for the shipments selected by prepareWhereClause.
     *
     * @return - OrderbyClause
     */
    private String prepareOrderByClause()
    {
        String sWhere = " ORDER BY YFS_SHIPMENT.SHIPNODE_KEY, YFS_SHIPMENT.SHIPMENT_GROUP_ID, " +
                                          "YFS_SHIPMENT.DOCUMENT_TYPE, YFS_SHIPMENT.SHIPMENT_KEY, WAVE_NO";
        return sWhere;
    }


}
