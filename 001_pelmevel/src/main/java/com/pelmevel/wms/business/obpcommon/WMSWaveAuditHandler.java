package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_Wave_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Wave_Audit;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Writes and refreshes wave audit rows through the YFS_Wave_Audit table.
 */
public class WMSWaveAuditHandler {

	/*************************************************************************
	 * 
	 * Method to create or update the audit record for a wave modification
	 * 
	 * @param ctx
	 * @param oWave
	 * @param sModificationLevel
	 * @param sModificationType
	 * @param sAttribute
	 * @param sOldValue
	 * @param sNewValue
	 * @param sReasonCode
	 * @param sReasonText
	 * @return the inserted or updated audit record
	 *************************************************************************/
	public static YFS_Wave_Audit createWaveAudit(YFSContext ctx,YFS_Wave oWave,String sModificationLevel,String sModificationType,String sAttribute,String sOldValue,String sNewValue,String sReasonCode,String sReasonText){
		// Reuse a matching existing Wave Audit record if there is one
		YFS_Wave_Audit oWaveAudit = getWaveAuditRecord(ctx,oWave.getWave_Key(),sModificationLevel,sModificationType,sAttribute,sOldValue);
		// Every field is rewritten whether the row is new or reused. On reuse, the old value came
		// from the lookup key and the new value replaces the earlier one. Repeated changes from
		// the same old value therefore update one row instead of adding rows.
		oWaveAudit.setWave_Key(oWave.getWave_Key());
		oWaveAudit.setUser_Id(ctx.getUserId());
		oWaveAudit.setModification_Level(sModificationLevel);
		oWaveAudit.setModification_Type(sModificationType);
		oWaveAudit.setAttribute(sAttribute);
		oWaveAudit.setOld_Value(sOldValue);
		oWaveAudit.setNew_Value(sNewValue);
		oWaveAudit.setReason_Code(sReasonCode);
		oWaveAudit.setReason_Text(sReasonText);
		oWaveAudit.setWave_Audit_Tran_Key(ctx.getTxnID());
		// The shipment count is recomputed from the wave on every call.
		oWaveAudit.setNo_Of_Shipments(oWave.getNoOfShipments(ctx,oWave));
		
		// A row from the fallback instance is inserted; a row that was selected is updated.
		if(oWaveAudit.isNewRecord()){
			oWaveAudit.insert();
		}else{
			oWaveAudit.update();
		}
	
		return oWaveAudit;
	}
	
	private static YFS_Wave_Audit getWaveAuditRecord(YFSContext ctx, String waveKey,
			String modificationLevel, String modificationType,
			String attribute, String oldValue) {
		
		YFCDocument waveAuditDoc = YFCDocument.createDocument("WaveAudit");
		YFCElement waveAuditElement = waveAuditDoc.getDocumentElement();
		waveAuditElement.setAttribute("WaveKey", waveKey);
		waveAuditElement.setAttribute("ModificationLevel", modificationLevel);
		waveAuditElement.setAttribute("ModificationType", modificationType);
		waveAuditElement.setAttribute("Attribute", attribute);
		waveAuditElement.setAttribute("OldValue", oldValue);
		
		// The match is on wave key, level, type, attribute and old value together.
		String sWhereClause = " WHERE " + YFS_Wave_AuditDBHome.getInstance().getWhereClause(waveAuditElement);
		
		YFS_Wave_Audit oWaveAudit = YFS_Wave_AuditDBHome.getInstance().selectWithWhere(ctx, sWhereClause);
		
		// With no matching row, a fresh unsaved instance is returned for the caller to insert.
		if(oWaveAudit != null)
			return oWaveAudit;
		else
			return YFS_Wave_Audit.newInstance(ctx);
	}

	/*************************************************************************
	 * updateWaveAudit - refreshes the number of shipments on the wave audit
	 * record of the given wave status
	 * @param ctx
	 * @param oWave
	 * @param sWaveStatus
	 *************************************************************************/
	public static void updateWaveAudit(YFSContext ctx, YFS_Wave oWave,
			String sWaveStatus) {
		// A null wave makes this a no-op.
		if (oWave != null) {
			// Create the query builder to execute the where clause
			PLTQueryBuilder builder = getPLTQBForWaveAudit(oWave, sWaveStatus);
			YFS_Wave_Audit oWaveAudit = YFS_Wave_AuditDBHome.getInstance().selectWithWhere(ctx,builder);
			// Only refreshes an existing row and never creates one when no audit matches the
			// status.
			if (!YFCObject.isVoid(oWaveAudit)) {
				int numShipments = oWave.getNoOfShipments(ctx, oWave);
				oWaveAudit.setNo_Of_Shipments(numShipments);
				oWaveAudit.update();
			}
		}

	}

	/********************************************************************************
	 * get query builder for Wave Audit
	 * @param oWave
	 * @param sWaveStatus
	 * @return the query builder
	 *********************************************************************************/
	static PLTQueryBuilder getPLTQBForWaveAudit(YFS_Wave oWave,
			String sWaveStatus) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Matches only rows whose level is the wave table code and whose type equals the given
		// status.
		builder.appendString("WAVE_KEY", "=", oWave.getWave_Key());
		builder.appendAND();
		builder.appendString("MODIFICATION_LEVEL", "=", YFS_Wave.getTableCode());
		builder.appendAND();
		builder.appendString("MODIFICATION_TYPE", "=", sWaveStatus);
		return builder;
	}
}
