/*
 * Cancels waves and marks waves complete once their packing work is done. getAndMarkWavesComplete
 * gathers the distinct wave numbers of the given shipment lines and narrows that set in place
 * through getExclusiveWaveSet. It then re-reads each remaining wave with the update flag set and
 * re-counts its pending shipment lines. Only waves whose status starts with 1100 and that have
 * zero pending lines move to the complete-wave status. Both passes count pending lines with the
 * query from getPLTQBForShipmentLines. cancelWave instead builds a CANCEL request document and
 * hands it to WMSManageWave.
 */
package com.pelmevel.wms.business.packing;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSWavePack;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.pickplanning.WMSManageWave;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Class which provides utility methods for wave packing
 *
 */
public class WMSWavePackImpl
    implements WMSWavePack 
{
    /**
     * Used only for debug output of set sizes and the generated where clause.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWavePackImpl.class.getName());

    /**
     * Cancels by building the same XML request that WMSManageWave processes, rather than changing
     * the wave record directly.
     */
    @Override
    public void cancelWave(YFSContext oEnv, YFS_Wave oWave){

        // A void wave makes the call a no-op, so callers need not check for null first.
        if(YFCObject.isVoid(oWave)) {
            return;
        }

        // The root element takes its tag name from the wave DB home, so the request matches what
        // manageWave expects for a wave.
        YFCElement waveElem =
            YFCDocument.createDocument(YFS_WaveDBHome.getInstance().getXMLName()).getDocumentElement();

        waveElem.setAttribute("WaveKey", oWave.getWave_Key());
        waveElem.setAttribute("WaveNo", oWave.getWave_No());
        waveElem.setAttribute("Node", oWave.getNode_Key());
        waveElem.setAttribute("Action", "CANCEL");

        // The owner document is passed, so manageWave receives the whole request with the wave
        // element as its root.
        new WMSManageWave().manageWave(oEnv,waveElem.getOwnerDocument());
    }
    
    /**
     * This method calculates the waves which are ready to be locked 
     * by considering other shipment lines belonging to the wave. 
     */
    private void getExclusiveWaveSet(YFSContext oEnv, SortedSet oAllWaveSet, String sNode) {
        
        if (cat.isDebugEnabled()){
            cat.debug("Wave Set Size before checking pending shipment lines:" + oAllWaveSet.size());
        }
        // Survivors are collected in a separate set because the loop is iterating oAllWaveSet and
        // cannot remove from it directly.
        SortedSet oWavesToBeLockedSet = new TreeSet();
        Iterator oIter = oAllWaveSet.iterator();
        while (oIter.hasNext()){
            
            String sWaveNo = (String)oIter.next();
            YFS_Wave oWave = getWaveObject(oEnv,sNode,sWaveNo,false);
            // Waves missing from the cache or whose status no longer starts with 1100 are dropped
            // here, without being counted.
            if(oWave == null || !oWave.getWave_Status().startsWith("1100")){
            // Adding this check as this wave might already have been locked
                continue;
            }
            
            int iPendingShipmentLineCount = getPendingShipmentLineCountForTheWave(oEnv, sWaveNo, sNode);
            
            // The cut-off is strict. A wave with 10 pending lines stays in the set and one with 11
            // is dropped.
            if (iPendingShipmentLineCount > 10) {
                continue;
            }
            oWavesToBeLockedSet.add(sWaveNo);
        }
        
        // The caller's set is cleared and refilled rather than replaced, because
        // getAndMarkWavesComplete keeps using the same object after this call.
        oAllWaveSet.clear();
        oAllWaveSet.addAll(oWavesToBeLockedSet);
        
        if (cat.isDebugEnabled()){
            cat.debug("Wave Set Size after checking pending shipment lines:" + oAllWaveSet.size());
        }
    }
    
    /**
     * This method calculates the number of pending shipment lines for a wave irrespective of its quantity
     */
    private int getPendingShipmentLineCountForTheWave(YFSContext oEnv, String sWaveNo, String sNode){
        int iPendingShipmentLineCount = 0;
        
        // The builder holds the join to the shipment table and the filters that make a line count
        // as pending.
        PLTQueryBuilder sWhereClause = getPLTQBForShipmentLines(sWaveNo, sNode);
        
        if (cat.isDebugEnabled())
        {
            cat.debug("PendingShipment where clause: " + sWhereClause.toString());
        }
        
        // Counts matching shipment lines, not quantities. A wave whose only open shipments belong
        // to another node yields 0 here.
        iPendingShipmentLineCount = YFS_Shipment_LineDBHome.getInstance().countWithWhere(oEnv, sWhereClause.toString());

        return iPendingShipmentLineCount;
    }
    
    /**
     * The text starts with a comma because it continues the FROM clause after the shipment line
     * table, adding the shipment table under alias B. A line is pending while its shipment has
     * IS_PACK_PROCESS_COMPLETE 'N', is not closed, and ships from sNode.
     */
    PLTQueryBuilder getPLTQBForShipmentLines(String sWaveNo, String sNode){
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        builder.append(" , "+ YFS_Shipment.getTableCode() + " B ");
        builder.append(" WHERE ");
        builder.appendString( YFS_Shipment_Line.getTableCode() + ".WAVE_NO", "=", sWaveNo);
        builder.appendAND();
        builder.append(" B.SHIPMENT_KEY = "+ YFS_Shipment_Line.getTableCode()+".SHIPMENT_KEY  and B.IS_PACK_PROCESS_COMPLETE = '"+"N"+"' ");
        builder.appendAND();
        builder.append(" B.SHIPMENT_CLOSED_FLAG = 'N' ");
        builder.appendAND();
        builder.appendString("B.SHIPNODE_KEY", "=", sNode);
        return builder;
    }
    
    
    /**
     * Collects the waves of the given shipment lines and moves each wave that is
     * still in 1100 status and has no pending shipment lines through the complete wave transaction
     * 
     */
    public void getAndMarkWavesComplete(YFSContext oEnv, List oShipmentLineList, String sNode)
    {
        // The TreeSet removes duplicate wave numbers when several lines share a wave, and keeps
        // them sorted. Lines with a void wave number are skipped.
        SortedSet oWaveNoSet = new TreeSet();
        Iterator oIter = oShipmentLineList.iterator();
        while(oIter.hasNext())
        {
            YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
            if (!YFCObject.isVoid(oShipmentLine.getWave_No())) {
                oWaveNoSet.add(oShipmentLine.getWave_No());
            }
        }

        if (oWaveNoSet.isEmpty()) {
            return;
        }
        
        //select Waves which are ready to be locked by considering the other shipments in the waves
        getExclusiveWaveSet(oEnv,oWaveNoSet,sNode);
        
        // The set can become empty after filtering even though the input lines had waves.
        if (oWaveNoSet.isEmpty()){
        	return;
        }
         
        Iterator oIter1 = oWaveNoSet.iterator();
        while(oIter1.hasNext()) {
            String sWaveNo = (String)oIter1.next();
            // This second read passes true for bForUpdate. The status and the pending count are
            // then checked again on this copy, not taken from the first pass.
            YFS_Wave oWave = getWaveObject(oEnv,sNode,sWaveNo,true);
            
            if(oWave == null || !oWave.getWave_Status().startsWith("1100"))
            {
            	// Adding this check as this wave might already have been locked
                continue;
            }
            int iPendingShipmentLineCount = getPendingShipmentLineCountForTheWave(oEnv, sWaveNo, sNode);
            
            // Unlike the first pass, any pending line at all keeps the wave from completing.
            if(iPendingShipmentLineCount > 0)
            {
                continue;
            }
        
            moveWaveStatus(oEnv, oWave);
        }
    }
    
    private YFS_Wave getWaveObject(YFSContext oEnv, String sNode, String sWaveNo, boolean bForUpdate){
        // Delegates to the WMS cache. The empty string is passed through unchanged as its first
        // key argument.
        return WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, "", sWaveNo, sNode, bForUpdate);
    }

    private void moveWaveStatus(YFSContext oEnv, YFS_Wave oWave) {

        WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
        WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
        oWaveStatusObject.oWave = oWave;
        // The status object must hold both the wave and the transaction id before moveStatus runs.
        // The id is the pipeline-specific transaction derived from the base COMPLETE_WAVE
        // transaction of OUTBOUND_PICKING.
        oWaveStatusObject.sTransactionId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv
                , oWave.getPipeline_Key(),"OUTBOUND_PICKING", "COMPLETE_WAVE");
        // When canWaveBePickedUp reports false for this transaction, the wave is left in its
        // current status without any error.
        if( isWaveInPipeLinePickupTran(oEnv, oWave, oWaveStatusObject.sTransactionId ))
        {
            oWaveStatusManager.moveStatus(oEnv);
        }
     }
    
    private boolean isWaveInPipeLinePickupTran(YFSContext oEnv, YFS_Wave oWave, String sTransactionId) {
        
        return oWave.canWaveBePickedUp(oEnv, sTransactionId);
    }
}
