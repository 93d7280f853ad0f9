/*
 * Finds the waves behind a list of shipment lines and moves each one whose work is done to its
 * completed status, and can cancel a wave through the wave management API. getAndMarkWavesComplete
 * collects distinct wave numbers from the lines. getExclusiveWaveSet then narrows that set in
 * place without locks, keeping waves whose status starts with "1100" and that have at most 10
 * pending lines. Each remaining wave is re-read for update and counted again. Only a wave with
 * zero pending lines reaches moveWaveStatus, which moves it if the wave's COMPLETE_WAVE
 * transaction can pick it up.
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

public class WMSWavePackImpl implements WMSWavePack {

	/**
	 * Used only for debug messages, each guarded by isDebugEnabled.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWavePackImpl.class.getName());

	/**
	 * A void wave returns with no call. Otherwise the wave's key, number and node are sent with
	 * Action CANCEL, in a root element named by the wave DB home's XML name.
	 */
	public void cancelWave(YFSContext oEnv, YFS_Wave oWave) {
		if (YFCObject.isVoid(oWave)) {
			return;
		}
		
		YFCElement waveElem = YFCDocument.createDocument(
				YFS_WaveDBHome.getInstance().getXMLName())
				.getDocumentElement();
		waveElem.setAttribute("WaveKey", oWave.getWave_Key());
		waveElem.setAttribute("WaveNo", oWave.getWave_No());
		waveElem.setAttribute("Node", oWave.getNode_Key());
		waveElem.setAttribute("Action", "CANCEL");
		
		new WMSManageWave().manageWave(oEnv, waveElem.getOwnerDocument());
	}
	
	/**
	 * Filters the caller's set in place instead of returning a new one, because
	 * getAndMarkWavesComplete keeps iterating the same set object. Example: for {W1, W2, W3} where
	 * W2 is not found and W3 has 12 pending lines, only {W1} remains.
	 */
	private void getExclusiveWaveSet(YFSContext oEnv, SortedSet oAllWaveSet, String sNode ) {
		if (cat.isDebugEnabled()) {
			cat.debug("Wave Set Size before checking pending shipment lines:" + oAllWaveSet.size() );
		}
		SortedSet oWavesToBeLockedSet = new TreeSet();
		Iterator oIter = oAllWaveSet.iterator();
		while ( oIter.hasNext() ) {		
			String sWaveNo = (String)oIter.next();
			// Read without a lock (false), since this pass only drops waves that clearly cannot
			// complete yet.
			YFS_Wave oWave = getWaveObject( oEnv,  sNode, sWaveNo,false );
			if (oWave == null) continue;
			if ( oWave.getWave_Status().startsWith("1100") ) {
				int iPendingShipmentLineCount = getPendingShipmentLineCountForTheWave(oEnv, sWaveNo,sNode );
				// A count of exactly 10 still keeps the wave, and 11 drops it.
				if ( iPendingShipmentLineCount > 10 ) continue; // more than 10 pending shipment lines
				oWavesToBeLockedSet.add( sWaveNo);
			}
		}
		oAllWaveSet.clear();
		oAllWaveSet.addAll( oWavesToBeLockedSet );
		if (cat.isDebugEnabled()) {
			cat.debug("Wave Set Size after checking pending shipment lines:" + oAllWaveSet.size() );
		}
	}
	
	/**
	 * Counts rows matching the clause built by getPLTQBForShipmentLines, passed to countWithWhere
	 * as a string.
	 */
	private int getPendingShipmentLineCountForTheWave(YFSContext oEnv, String sWaveNo, String sNode) {
		PLTQueryBuilder sWhereClause = getPLTQBForShipmentLines( sWaveNo, sNode );
		if (cat.isDebugEnabled()) {
			cat.debug("PendingShipment where clause: " + sWhereClause.toString() );
		}
		return YFS_Shipment_LineDBHome.getInstance().countWithWhere(oEnv, sWhereClause.toString());
	}
	
	/**
	 * Joins the shipment table as alias B on SHIPMENT_KEY. It counts lines of this wave only where
	 * the parent shipment has IS_PACK_PROCESS_COMPLETE 'N', is not closed, and ships from sNode.
	 */
	PLTQueryBuilder getPLTQBForShipmentLines( String sWaveNo, String sNode ) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder.append(" , " + YFS_Shipment.getTableCode()
				+ " B ");
		builder.append(" WHERE ");
		builder.appendString( YFS_Shipment_Line.getTableCode() + "."
				+ "WAVE_NO", "=",
				sWaveNo);
		builder.appendAND();
		builder
				.append(" B.SHIPMENT_KEY = "
						+ YFS_Shipment_Line.getTableCode()
						+ ".SHIPMENT_KEY  and B.IS_PACK_PROCESS_COMPLETE"
						+ " = '" + "N" + "' ");
		builder.appendAND();
		builder.append(" B.SHIPMENT_CLOSED_FLAG = 'N' ");
		builder.appendAND();
		builder.appendString( "B.SHIPNODE_KEY", "=", sNode );
		return builder;
	}

	public void getAndMarkWavesComplete(YFSContext oEnv, List oShipmentLineList, String sNode) {
		SortedSet oWaveNoSet = new TreeSet();
		Iterator oIter = oShipmentLineList.iterator();
		while ( oIter.hasNext() ) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)oIter.next();
			// Lines with no wave number are ignored, and the TreeSet removes duplicates, so the
			// waves are handled in ascending wave-number order.
			if ( !YFCObject.isVoid(oShipmentLine.getWave_No())) {
				oWaveNoSet.add( oShipmentLine.getWave_No() );
			}
		}

		if ( oWaveNoSet.isEmpty() ) {
			return;
		}
		getExclusiveWaveSet( oEnv,  oWaveNoSet,  sNode );
		if ( oWaveNoSet.isEmpty() ) {
			return;
		}
		Iterator oIter1 = oWaveNoSet.iterator();
		while ( oIter1.hasNext() ) {
			String sWaveNo = (String)oIter1.next();
			// Re-read with bForUpdate true, and the status and pending count are checked again, so
			// the decision rests on the locked copy rather than the unlocked prefilter.
			YFS_Wave oWave = getWaveObject( oEnv,  sNode, sWaveNo,true );
			if (oWave == null) continue;
			if ( oWave.getWave_Status().startsWith("1100") ) {
				int iPendingShipmentLineCount = getPendingShipmentLineCountForTheWave(oEnv, sWaveNo,sNode );
				// Here any pending line blocks completion, which is stricter than the prefilter's
				// limit of 10.
				if ( iPendingShipmentLineCount > 0 ) continue; // still has pending shipment lines
				moveWaveStatus(  oEnv,  oWave);
			}
		}
	}
	
	private YFS_Wave getWaveObject( YFSContext oEnv,   String sNode, String sWaveNo, boolean bForUpdate ) {
		// The wave is looked up by number and node through the factory cache. Callers treat a null
		// result as "not found" and skip that wave.
		return WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, "" , sWaveNo, sNode, bForUpdate);
	}
	
	private void moveWaveStatus(YFSContext oEnv, YFS_Wave oWave) {
		WMSWaveStatusManager   oWaveStatusManager = new WMSWaveStatusManager();
		WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
		oWaveStatusObject.oWave = oWave;
		// The transaction id is resolved from the wave's own pipeline for the base transaction
		// COMPLETE_WAVE of OUTBOUND_PICKING.
		oWaveStatusObject.sTransactionId = YFSWorkFlowManager.getTransactionIdForBaseTransactionId(oEnv,
				oWave.getPipeline_Key(), "OUTBOUND_PICKING", "COMPLETE_WAVE");
		// If that transaction cannot pick the wave up, the status is left unchanged.
		if ( !isWaveInPipeLinePickupTran( oEnv, oWave, oWaveStatusObject.sTransactionId) ) return;
		oWaveStatusManager.moveStatus(oEnv);
	}
	
	private boolean isWaveInPipeLinePickupTran (YFSContext oEnv, YFS_Wave oWave, String sTransactionId ) {
		return  oWave.canWaveBePickedUp(oEnv, sTransactionId);
	}
}
