/*
 * Adds a task's batch location record to the output element, but only when the task's batch rule
 * names an equipment type. contribute turns the rule's primary batch reference into an attribute
 * name and reads the task's value for it. getBatchLocation then looks up the batch location with
 * that name and value plus the task's batch key. A match is serialized with the template element
 * and appended under the root element.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Batch_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCBatchLocationInputStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

/**
 * Get the Batch_Location record for the current task and append it to the
 * output element.
 *
 */
public class WMSSCPlatformBeforeFillBatchLocationEP implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeFillBatchLocationEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object batchLocationInputStruct) {
		YSCBatchLocationInputStruct oStruct = (YSCBatchLocationInputStruct) batchLocationInputStruct;
		YFCElement rootElem = oStruct.getRootElem();
		YFS_Task_Type oTaskType = oStruct.getTaskType();
		String primaryBatchReference = oStruct.getPrimaryBatchReference();
		YFS_Batch_Rule oBatchRule = oStruct.getBatchRule();
		YFS_Task oTask = oStruct.getTask();
		YFCElement templateElem = oStruct.getTemplateElem();
		
		// With a void equipment type nothing is looked up and the output element is left
		// unchanged.
		if(!YFCObject.isVoid(oBatchRule.getEquipment_Type())) {
			// The struct's primary batch reference is replaced by the name the task type maps the
			// rule's reference to. This one name is both the task attribute read below and the
			// BatchLocation attribute matched in the query.
			primaryBatchReference = oTaskType.getBatchLocationReferenceKey(oBatchRule.getPrimary_Batch_Reference());
		
			// The task's value under that XML name is cast to String and becomes the value the
			// batch location must carry.
			String sKey = (String)oTask.getAttrForXMLName(primaryBatchReference);
		
			if(YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(" Inside fillBatchLocation " + oBatchRule.getPrimary_Batch_Reference());
			}
		
			YFS_Batch_Location oBatchLocation = getBatchLocation(oEnv, oTask.getBatch_Key(), primaryBatchReference, sKey);
		
			// A null result means no location matched and nothing is appended; the XML is built in
			// the root element's own document so it can be appended there.
			if(oBatchLocation != null) {
				rootElem.appendChild(oBatchLocation.getXML(rootElem.getOwnerDocument(), templateElem));
			}
		}
	}
	
	
	private YFS_Batch_Location getBatchLocation(YFSContext oEnv,
			String sBatchKey, String sPrimaryBatchRefAttrName,
			String sPrimaryBatchRefAttrValue) {

		if(YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(" Inside getBatchLocation " +sPrimaryBatchRefAttrName+ " "  + sPrimaryBatchRefAttrValue);
		}
		YFCDocument oBatchLocDoc = YFCDocument.createDocument("BatchLocation");
		YFCElement oBatchLocElem = oBatchLocDoc.getDocumentElement();
		// The element's attributes feed getWhereClausePS, so the lookup matches on the batch key
		// together with the single reference attribute set next.
		oBatchLocElem.setAttribute("BatchKey", sBatchKey);
		oBatchLocElem.setAttribute(sPrimaryBatchRefAttrName, sPrimaryBatchRefAttrValue);
		PLTQueryBuilder builder = getQueryBuilderForBatchLocation(oBatchLocElem);
		return YFS_Batch_LocationDBHome.getInstance().selectWithWhere(oEnv, builder);
	}

	PLTQueryBuilder getQueryBuilderForBatchLocation( YFCElement oBatchLocElem )
	{
		PLTQueryBuilder builder = YFS_Batch_LocationDBHome.getInstance().getWhereClausePS(oBatchLocElem);
		builder.appendWhereByDefault();
		return builder;
	
	}
	
	
	
}
