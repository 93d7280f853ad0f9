/*
 * Backs the warehouse task type screens. Most public methods take an XML input document, call
 * named platform APIs through invokeAPI or database home classes, and return an XML result.
 * saveTaskType and deleteTaskType share createDelBatchRuleDoc. Both clear the batch rule reference
 * from the input, make the main call, and only then delete the rule itself. getOverridenResources
 * builds SQL WHERE text through escapeSqlLiteral. modifyTaskTypeTree uses listSecondStepTaskType
 * to collect staging task type codes, while IsSecondStepTask asks the reverse question for a
 * single code.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Activity_Grp_Res_RefDBHome;
import com.pelmevel.shared.dbclasses.YFS_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref;
import com.pelmevel.shared.dbi.YFS_Resource;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.util.YFSServlet;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds no fields, so each call works only from its input document and the context returned by
 * getContext.
 */
public class WMSTaskTypeServlet extends YFSServlet
{
	
	
	/**
	 * Saves a task type through modifyTaskType. If BatchRequired is not Y (case ignored) and the
	 * input still carries a BatchRuleKey, the key is blanked and the BatchRule child removed
	 * first. The rule itself is deleted after modifyTaskType returns. For example, BatchRequired=N
	 * with BatchRuleKey=K1 saves the task type with an empty key, then calls deleteBatchRule with
	 * K1.
	 */
	public YFCDocument saveTaskType(YFCDocument inDoc) 
	{
		boolean delBatchRule =false;
		// Declared outside the if so the delete step after the save can still read the original
		// key.
		String batchRuleKey = null;
		String batchRequired = inDoc.getDocumentElement().getAttribute("BatchRequired");
		if(!batchRequired.equalsIgnoreCase("Y"))
		{
			batchRuleKey = inDoc.getDocumentElement().getAttribute("BatchRuleKey");
			if(!YFCCommon.isVoid(batchRuleKey))
			{
				delBatchRule = true;
				inDoc.getDocumentElement().setAttribute("BatchRuleKey", "");
				YFCElement batchRuleElement = inDoc.getDocumentElement().getChildElement("BatchRule");
				inDoc.getDocumentElement().removeChild(batchRuleElement);
			}
		}
		YFCDocument outDoc = invokeAPI("modifyTaskType", inDoc);
		// If modifyTaskType throws, this point is never reached, so the batch rule is left in
		// place when the save fails.
		if(delBatchRule)
		{
			YFCDocument delDoc = createDelBatchRuleDoc(batchRuleKey);
			invokeAPI("deleteBatchRule", delDoc);
		}
		return outDoc;
	}
	
	/**
	 * Builds the minimal deleteBatchRule input: a BatchRule root carrying only the key.
	 */
	private YFCDocument createDelBatchRuleDoc(String batchRuleKey)
	{
		YFCDocument inDoc = YFCDocument.createDocument("BatchRule");
		inDoc.getDocumentElement().setAttribute("BatchRuleKey", batchRuleKey);
		return inDoc;
	}
	
	
	/**
	 * Unlike saveTaskType, takes the batch rule key from the stored task type record, read by its
	 * primary key, rather than from the input. If no record is found the key stays null and no
	 * batch rule is deleted.
	 */
	public YFCDocument deleteTaskType(YFCDocument inDoc) 
	{
		boolean delBatchRule =false;
		String batchRuleKey = null;
		//get BatchRuleKey
		String sTastTypeKey = inDoc.getDocumentElement().getAttribute("TaskTypeKey");
		//call selectWithPK
		YFS_Task_TypeDBHome home = YFS_Task_TypeDBHome.getInstance();
		YFS_Task_Type oTaskType = home.selectWithPK(getContext(), sTastTypeKey);
		if(!YFCObject.isVoid(oTaskType))
		{
			batchRuleKey = oTaskType.getBatch_Rule_Key();
		}
			
		if(!YFCCommon.isVoid(batchRuleKey))
		{
			delBatchRule = true;
			inDoc.getDocumentElement().setAttribute("BatchRuleKey", "");
			YFCElement batchRuleElement = inDoc.getDocumentElement().getChildElement("BatchRule");
			// The null check lets a caller send just a TaskTypeKey with no BatchRule child.
			if(!YFCObject.isVoid(batchRuleElement))
				inDoc.getDocumentElement().removeChild(batchRuleElement);
		}
		
		YFCDocument outDoc = invokeAPI("deleteTaskType", inDoc);
		
		// The rule is deleted only after deleteTaskType has returned without throwing.
		if(delBatchRule)
		{
			YFCDocument delDoc = createDelBatchRuleDoc(batchRuleKey);
			invokeAPI("deleteBatchRule", delDoc);
		}
		return outDoc;
	}
	
	/**
	 * This method is used for getting the resources overriden by a particular cart node. 
	 * Assumptions : and activity group id is always associated with cart type node like dropzone.
	 * On the activity group(dropzone) only one resource is allowed to be added which will resulted that in temapltate
	 * where the datamapping is inculded from the activity group(it will always have one parent and at most one child)
	 * The child is always a resourceid.
	 * A resource can be overriden thereby by only one Resource.
	 * @param inDoc
	 * @return document listing the overriding resources
	 */
	public YFCDocument getOverridenResources(YFCDocument inDoc)
	{
		String sActivityGrpId = inDoc.getDocumentElement().getAttribute("ActivityGroupId");
		YFCDocument outDoc = YFCDocument.createDocument("Resources");
		YFCElement outElem = outDoc.getDocumentElement();
		boolean bHasResourceOverride = false;
		StringBuffer sWhere = new StringBuffer(" WHERE ");
		sWhere.append(YFS_Activity_Grp_Res_RefDBHome.getInstance().getColumnName("ActivityGroupId"));
		sWhere.append(" = '").append(escapeSqlLiteral(sActivityGrpId)).append("'");
		// selectWithWhere yields a single record. If none matches, the result has no Resource
		// children and HasResourceOverride stays false.
		YFS_Activity_Grp_Res_Ref oBaseResource = YFS_Activity_Grp_Res_RefDBHome.getInstance().selectWithWhere(getContext(), sWhere.toString());
		if(!YFCObject.isNull(oBaseResource))
		{
			StringBuffer sWhereClause = new StringBuffer(" WHERE ");
			sWhereClause.append(YFS_ResourceDBHome.getInstance().getColumnName("ResourceId"));
			// This is a trailing-match LIKE: base id R1 matches R1, XR1 and AR1, that is every
			// resource whose id ends with the base id. At most 1000 rows are read.
			sWhereClause.append(" LIKE '%").append(escapeSqlLiteral(oBaseResource.getResource_Id())).append("'");
			List resourceList = YFS_ResourceDBHome.getInstance().listWithWhere(getContext(),sWhereClause.toString(), 1000);
			Iterator iter = resourceList.iterator();
			while(iter.hasNext())
			{
				YFS_Resource oResource = (YFS_Resource) iter.next();
				String sResourceId = oResource.getResource_Id();
				// The base resource itself is kept out of the output list.
				if(!YFCObject.equals(oBaseResource.getResource_Id(), sResourceId))
				{
					YFCElement newResourceElem = outElem.createChild("Resource");
					newResourceElem.setAttribute("ResourceId", sResourceId);
				}
					
			}
			// The size counts every matched row, the base one included. With R1 and XR1 the size
			// is 2 and the flag is true, while a list holding only R1 gives false.
			if(resourceList.size()>1)
				bHasResourceOverride = true;
		}
		
		outElem.setAttribute("HasResourceOverride", bHasResourceOverride);
		return outDoc;
	}
	
	// doubles single quotes so a value can be placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value)
	{
		// Null passes through unchanged.
		if(value == null)
			return null;
		// For example it's becomes it''s, which SQL reads back as a single quote inside the
		// literal.
		return value.replace("'", "''");
	}
	
	/**
	 * This method constructs the list of tasktyps for a node.
	 * It also includes ResourcePoolId for resource pools that can perform loading for that 
	 * task type for that node.
	 * @param inDoc
	 * @return
	 */
	public YFCDocument populateResourcePoolTaskTypeList(YFCDocument inDoc)
	{
		YFCDocument docTaskType = YFCDocument.createDocument("TaskType");
		YFCDocument allTaskTypesDoc;
		// The input Node is used as the OrganizationCode filter for listTaskType.
		docTaskType.getDocumentElement().setAttribute("OrganizationCode",inDoc.getDocumentElement().getAttribute("Node"));
		allTaskTypesDoc = invokeAPI("listTaskType",docTaskType);
		YFCElement elemAllTaskType = allTaskTypesDoc.getDocumentElement();
		int j=0;
		YFCDocument taskTypeResourcePoolDoc;
		Iterator iter = elemAllTaskType.getChildren();
		while(iter.hasNext()){
			YFCElement elemTaskType =(YFCElement)iter.next();
			String sTaskTypeKey = elemTaskType.getAttribute("TaskTypeKey");
			YFCDocument inputDoc = YFCDocument.createDocument("TaskTypeResourcePool");
			YFCElement inputElem = inputDoc.getDocumentElement();
			inputElem.setAttribute("TaskTypeKey",sTaskTypeKey);
			// Makes one listTaskTypeResourcePool call per task type.
			taskTypeResourcePoolDoc = invokeAPI("listTaskTypeResourcePool",inputDoc);
			YFCElement elemTaskTypeResourcePool = taskTypeResourcePoolDoc.getDocumentElement();
			// Task types with no resource pool are dropped from the returned list.
			if(!elemTaskTypeResourcePool.hasChildNodes())
			{
				iter.remove();
				elemAllTaskType.removeChild(elemTaskType);
			}
			else
			{
				// j counts only the task types that are kept, and ends up as TotalNumberOfRecords.
				j++;
				String sResPoolId="";
				Iterator i = elemTaskTypeResourcePool.getChildren();
				while(i.hasNext())
				{
					YFCElement elemTaskTypeResPool = (YFCElement)i.next();
					YFCElement elemResPool = elemTaskTypeResPool.getChildElement("ResourcePool");
					// Each new id is put in front, so pools returned as A, B, C give C,B,A.
					if(YFCObject.isVoid(sResPoolId))
						sResPoolId = elemResPool.getAttribute("ResourcePoolId");
					else
						sResPoolId = elemResPool.getAttribute("ResourcePoolId") + "," + sResPoolId;

				}
				elemTaskType.setAttribute("ResourcePoolIDs", sResPoolId);
				
			}
			
			
		}
		elemAllTaskType.setAttribute("TotalNumberOfRecords", String.valueOf(j));
		return allTaskTypesDoc;
	}
	
	/**
	 * Lists every TaskTypeResourcePool for the given TaskTypeKey and calls
	 * deleteTaskTypeResourcePool on each one by its own key. Nothing is recreated and nothing is
	 * returned.
	 */
	public void modifyResourcePoolTaskTypeList(YFCDocument inDoc)
	{
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc;
		String sTaskTypeKey = inElem.getAttribute("TaskTypeKey");
		YFCDocument inputDoc = YFCDocument.createDocument("TaskTypeResourcePool");
		YFCElement inputElem = inputDoc.getDocumentElement();
		inputElem.setAttribute("TaskTypeKey",sTaskTypeKey);
		outDoc = invokeAPI("listTaskTypeResourcePool",inputDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		Iterator i = outElem.getChildren();
		while(i.hasNext())
		{
			YFCElement elemTaskTypeResPool = (YFCElement)i.next();
			String sTaskTypeResourcePoolKey = elemTaskTypeResPool.getAttribute("TaskTypeResourcePoolKey");
			YFCDocument inputDocument = YFCDocument.createDocument("TaskTypeResourcePool");
			YFCElement inputElement = inputDocument.getDocumentElement();
			inputElement.setAttribute("TaskTypeResourcePoolKey",sTaskTypeResourcePoolKey);
			invokeAPI("deleteTaskTypeResourcePool", inputDocument);
		}
	}
	
	/**
	 * Looks up, in the input OrganizationCode, each staging task type code referenced by the task
	 * types matching inDoc. The first TaskType returned for each code is collected under a
	 * TaskTypeList root. Because the codes come from a HashSet, each code appears once and their
	 * order is not defined.
	 */
	public YFCDocument modifyTaskTypeTree(YFCDocument inDoc)
	{
		YFCDocument childTaskTypeList = YFCDocument.createDocument("TaskTypeList");
		Set setTaskType = listSecondStepTaskType(inDoc);
		Iterator j = setTaskType.iterator();
		while(j.hasNext())
		{
			String sTaskType = (String)j.next();
			YFCDocument TaskTypeDoc = YFCDocument.createDocument("TaskType");
			TaskTypeDoc.getDocumentElement().setAttribute("TaskType",sTaskType);
			TaskTypeDoc.getDocumentElement().setAttribute("OrganizationCode",inDoc.getDocumentElement().getAttribute("OrganizationCode"));
			YFCDocument childTaskType = invokeAPI("listTaskType",TaskTypeDoc);
			childTaskTypeList.getDocumentElement().importNode(childTaskType.getDocumentElement().getChildElement("TaskType"));
		}
		return childTaskTypeList;
	}
	
	
	/**
	 * Runs listTaskType with the caller's document as the filter and gathers every non-empty
	 * OutStagingTaskType and InStagingTaskType. A code used by several task types is stored only
	 * once.
	 */
	private Set listSecondStepTaskType(YFCDocument inDoc)
	{
		Set setTaskType = new HashSet();
	    YFCDocument outDoc = invokeAPI("listTaskType",inDoc);
		Iterator i = outDoc.getDocumentElement().getChildren();
		while(i.hasNext())
		{
			YFCElement eTaskType = (YFCElement) i.next();
			String sOutStagingTaskType = eTaskType.getAttribute("OutStagingTaskType");
			String sInStagingTaskType = eTaskType.getAttribute("InStagingTaskType");
			if (!YFCObject.isVoid(sOutStagingTaskType))
				setTaskType.add(sOutStagingTaskType);
			if (!YFCObject.isVoid(sInStagingTaskType))
				setTaskType.add(sInStagingTaskType);
		}
		return setTaskType;
	}
	
//	 Check whether a task type is second step task or not
	public YFCDocument IsSecondStepTask(YFCDocument inDoc)
	{
		// A task type counts as second step when any task type in the same organization names it
		// as its OutStagingTaskType or InStagingTaskType. The scan stops at the first match, and
		// the answer goes back in a SecondSteptaskType root.
		boolean IsSecondStepTask = false;
		YFCDocument TaskTypeDoc = YFCDocument.createDocument("TaskType");
		TaskTypeDoc.getDocumentElement().setAttribute("OrganizationCode",inDoc.getDocumentElement().getAttribute("OrganizationCode"));
		YFCDocument taskTypeList = invokeAPI("listTaskType", TaskTypeDoc);
		Iterator i = taskTypeList.getDocumentElement().getChildren();
		while(i.hasNext())
		{
			YFCElement eTaskType = (YFCElement) i.next();
			if (inDoc.getDocumentElement().getAttribute("TaskType").equals(eTaskType.getAttribute("OutStagingTaskType")))
			{
				IsSecondStepTask = true;
				break;
			}
			if (inDoc.getDocumentElement().getAttribute("TaskType").equals(eTaskType.getAttribute("InStagingTaskType")))
			{
				IsSecondStepTask = true;
				break;
			}
		}
		YFCDocument secondStepTaskTypeDoc = YFCDocument.createDocument("SecondSteptaskType");
		secondStepTaskTypeDoc.getDocumentElement().setAttribute("IsSecondStepTask", IsSecondStepTask);
		
		return secondStepTaskTypeDoc;
		
	}
}
