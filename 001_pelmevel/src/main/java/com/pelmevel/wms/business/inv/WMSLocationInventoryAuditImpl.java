/*
 * Lists location inventory audit records that match an input XML element and returns them as a
 * LocationInventoryAudits document. getLocationInventoryAuditList first normalises the input:
 * defaultTimeStamp turns the creation time filters into a BETWEEN range, the LPN filters are
 * pulled out, and an enterprise code is swapped for its inventory organization code.
 * getPLTQBForLocationInventoryAudit then builds the where clause from the remaining attributes
 * plus LPN and data security conditions, and the fetched rows are rendered through the API output
 * template.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Location_Inventory_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSConstants;
import com.pelmevel.shared.wms.WMSErrorCodes;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSLocationInventoryAuditImpl implements WMSErrorCodes,WMSLiterals,WMSConstants 
{
	YFCLogCategory _cat = YFCLogCategory.instance(WMSLocationInventoryAuditImpl.class.getName ());
	private static final String FROM_DATE = "FromCreatets";
	private static final String TO_DATE = "ToCreatets";
	
	public YFCDocument getLocationInventoryAuditList(YFSContext oEnv,YFCDocument inDoc) {
		YFCElement inElem = inDoc.getDocumentElement();
		WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inElem, false);
		// This has to run before the where clause is built, because it rewrites the Createts
		// filters that the generic builder reads from inElem.
		defaultTimeStamp(oEnv,inElem);
		
		// removeAttribute returns the value and drops it from inElem, so the generic where clause
		// builder never sees LPNNo or LPNType; they are added by hand as the nested LPN condition
		// instead.
		String sLPNNo = inElem.removeAttribute("LPNNo");
		String sLPNType = inElem.removeAttribute("LPNType");

		if(!YFCObject.isVoid(inElem.getAttribute("EnterpriseCode"))){
			PLTQueryBuilder builder = getPLTQBForOrg(inElem.getAttribute("EnterpriseCode"));
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
			// An enterprise code that names no organization fails with WMS00002, carrying the
			// table code and the code that was given.
			if(oOrg == null){
				YFCException e = new YFCException(
						"WMS00002");
				e.setAttribute("Table", YFS_Organization.getTableCode());
				e.setAttribute("OrganizationCode", inElem.getAttribute("EnterpriseCode"));
				throw e;
			}
			inElem.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
		}
		PLTQueryBuilder builder = getPLTQBForLocationInventoryAudit(oEnv,inElem,sLPNNo,sLPNType);
		List oLocnInvAudList = new ArrayList();
		// A MaximumRecords of zero caps the fetch at 500 rows.
		int maxRecords = inElem.getIntAttribute("MaximumRecords");
		if(maxRecords == 0)
			maxRecords = 500;
		String orderBy = YFS_Location_Inventory_AuditDBHome.getInstance().getOrderByClause(inElem);
		
		YFS_Location_Inventory_AuditDBHome.getInstance().listWithWhere(oEnv, builder, orderBy, oLocnInvAudList, maxRecords);
		
		// Adds this API's template as a Template child of inDoc, which the lines below read, so it
		// has to come first.
		YCPTemplateManager.getInstance().appendTemplate(oEnv, "getLocationInventoryAuditList", inDoc);
		
		YFCElement oTempElem =  inDoc.getDocumentElement().getChildElement("Template");
			// requireRecordCount is false only when a LocationInventoryAudits template exists
			// without TotalNumberOfRecords; with no template, oTempElem stays null and getXML gets
			// a null template.
			if (oTempElem != null)
				oTempElem = oTempElem.getChildElement("LocationInventoryAudits");
				boolean requireRecordCount = true;
			if (oTempElem != null) 
			{
				requireRecordCount = oTempElem.hasAttribute("TotalNumberOfRecords");
				oTempElem = oTempElem.getChildElement("LocationInventoryAudit");
			}
			YFCDocument retDoc = YFCDocument.createDocument("LocationInventoryAudits");
			YFCElement retval =retDoc.getDocumentElement();
			Iterator oIter = oLocnInvAudList.iterator();
			while(oIter.hasNext()){
				YFS_Location_Inventory_Audit oLocnInvAud = (YFS_Location_Inventory_Audit)oIter.next();
				YFCElement outElem = oLocnInvAud.getXML(retDoc, oTempElem, "LocationInventoryAudit");
				retval.appendChild(outElem);
			}
			if(requireRecordCount)
			retval.setAttribute("TotalNumberOfRecords", oLocnInvAudList.size());
		return retDoc;
	}

	PLTQueryBuilder getPLTQBForOrg(String sEnterpriseCode){
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
		return sWhere;
	}
	
	PLTQueryBuilder getPLTQBForLocationInventoryAudit(YFSContext oEnv,YFCElement inElem,String sLPNNo,String sLPNType){
		
		YFCQueryBuilder.EntityNode node = YFS_Location_Inventory_AuditDBHome.getInstance().getWhereClauseNodePS(oEnv, inElem);
		
		YFCQueryBuilder qb = new YFCQueryBuilder();
		PLTQueryBuilder sWhereClause = qb.getWhereClausePS(node);
		
		// Adds AND ((LPN_NO = n AND LPN_TYPE = t) OR (OUTER_MOST_LPN_NO = n AND
		// OUTER_MOST_LPN_TYPE = t)), which matches audits of the LPN itself and of anything whose
		// outermost LPN it is.
		if(!YFCObject.isVoid(sLPNNo)){
			sWhereClause.appendAND().appendOpenParenthesis();
			sWhereClause.appendOpenParenthesis();
			sWhereClause.appendString("LPN_NO", "=",sLPNNo);
			sWhereClause.appendAND();
			sWhereClause.appendString("LPN_TYPE", "=",sLPNType);
			sWhereClause.appendCloseParenthesis();
			sWhereClause.appendOR();
			sWhereClause.appendOpenParenthesis();
			sWhereClause.appendString("OUTER_MOST_LPN_NO", "=",sLPNNo);
			sWhereClause.appendAND();
			sWhereClause.appendString("OUTER_MOST_LPN_TYPE", "=",sLPNType);
			sWhereClause.appendCloseParenthesis();
			sWhereClause.appendCloseParenthesis();
		}
		// Restrict the query to the data security groups of the user
		String[] sDSG = WMSInventoryUtil.getDataSecurityGroups(oEnv);
		// The group codes become an AND condition of the form ENTERPRISE_CODE IN (...), qualified
		// with the audit table name; a void or empty array adds no restriction.
		if(!YFCObject.isVoid(sDSG) && sDSG.length >0){
			PLTQueryBuilder builderDSG = new PLTQueryBuilder(false);
			builderDSG.appendAND();
			builderDSG.appendStringForIN("YFS_LOCN_INVENTORY_AUDIT.ENTERPRISE_CODE",sDSG);
			sWhereClause.appendQueryBuilder(builderDSG);
		}
		
		return sWhereClause;
	}
	
	/**
	 * Always sets FromCreatets, ToCreatets and CreatetsQryType=BETWEEN on inElem. A Createts value
	 * wins and is removed: a Createts of 15:30 on some day gives the range from the start of that
	 * day to 15:30. Without Createts, a missing FromCreatets defaults to the start of the database
	 * date, and a missing ToCreatets to the value of oEnv.getDBDate().
	 */
	private void defaultTimeStamp(YFSContext oEnv, YFCElement inElem)
	{
		YFCDate fromDate = oEnv.getDBDate();
		fromDate.setBeginOfDay();
		YFCDate toDate = oEnv.getDBDate();
		YFCDate tmpDate = null;
		YFCDate passedDate = inElem.getDateTimeAttribute("Createts");
		if(passedDate != null)
		{
			toDate = inElem.getDateTimeAttribute("Createts");
			fromDate = inElem.getDateTimeAttribute("Createts");
			fromDate.setBeginOfDay();
			inElem.removeAttribute("Createts");
		}
		else
		{
			tmpDate = inElem.getDateTimeAttribute(FROM_DATE);
			if(tmpDate != null)
				fromDate = tmpDate;
			tmpDate = inElem.getDateTimeAttribute(TO_DATE);
			if(tmpDate != null)
				toDate = tmpDate;
		}
		
		inElem.setDateTimeAttribute(FROM_DATE, fromDate);
		inElem.setDateTimeAttribute(TO_DATE, toDate);
		inElem.setAttribute("CreatetsQryType", "BETWEEN");
	}
}
