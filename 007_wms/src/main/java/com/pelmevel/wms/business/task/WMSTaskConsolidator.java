/*
 * Decides whether two tasks can be merged into one by comparing, attribute by attribute, every XML
 * attribute name of the task record, skipping a fixed set of ignored fields unless one of them is
 * the task type's primary task reference. The constructor loads the attribute names that equals
 * walks, and compare reuses equals so that mergeable tasks sort as equal. A per-instance flag
 * switches off the extra check on the batch rule's primary batch reference.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WMSTaskConsolidator implements Comparator
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskConsolidator.class);
	/**
	 * Shared by every instance; only the keys are read in this class, and getIgnoreFieldsMap hands
	 * out this same live map, so changes to it affect all consolidators.
	 */
	private static Map ignoreFields = new HashMap();
	
	static
	{
		ignoreFields.put("TaskKey", "Y");	
		ignoreFields.put("TaskId", "Y");	    
		ignoreFields.put("Quantity", "Y");
		ignoreFields.put("Createprogid", "Y");
		ignoreFields.put("Createts", "Y");
		ignoreFields.put("Createuserid", "Y");
		ignoreFields.put("Lockid", "Y");
		ignoreFields.put("Modifyprogid", "Y");
		ignoreFields.put("Modifyts", "Y");
		ignoreFields.put("Modifyuserid", "Y");		
	}
	public WMSTaskConsolidator()
	{
		// Loaded once per instance; equals iterates this set on every call.
		xmlAttributes = YFS_Task.getXMLAttributeNames();
	}
    public Map getIgnoreFieldsMap()
    {
        return ignoreFields;
    }

    public boolean equals(YFS_Task oTask1, YFS_Task oTask2)
    {
		boolean retVal = true;
    	// A summary task on either side means the pair is never merged.
    	if (oTask1.isSummaryTask() || oTask2.isSummaryTask()) return false;
    	
    	// Only the second task's type drives the rules; without a type the strings become empty
    	// and the user limit 0, so the PUTAWAY rule and the primary-reference handling are both
    	// skipped.
    	String sPrimaryTaskRef = (oTask2.getTaskType()!=null) ? oTask2.getTaskType().getPrimary_Task_Reference(): "";
    	String sActivityGroupId = (oTask2.getTaskType()!=null) ? oTask2.getTaskType().getActivity_Group_Id() : "";
		long maxUsersAllowed = (oTask2.getTaskType() != null)?oTask2.getTaskType().getMax_Users_Allowed(): 0;
		// A matching MoveRequestNo only lets the pair past this gate, since retVal stays true and
		// the attribute loop still runs over the other fields.
		if ((maxUsersAllowed > 0) && (YFCObject.equals(sActivityGroupId, "PUTAWAY"))) // Can not consolidate if max user per task
		{
		    // If MoveReq No matches then the tasks can be consolidated
			if (YFCObject.equals((Object) oTask1.getAttrForXMLName("MoveRequestNo"), (Object) oTask2.getAttrForXMLName("MoveRequestNo")))
				retVal = true;
			else
			{
				if(cat.isDebugEnabled()) cat.debug("Cannot Consolidate task as max no of users allowed for the task type is more than 0");
				return false;
			}
		}
		if(cat.isDebugEnabled()) cat.debug("Comparing Tasks: Task1Id " +  oTask1.getTask_Id() +  " Task2Id " + oTask2.getTask_Id());
    	
    	Iterator oIter = xmlAttributes.iterator();
    	// The loop stops at the first attribute that differs, because retVal turns false.
    	while (oIter.hasNext() && retVal)
    	{
    		String xmlAttribute = (String)oIter.next();
    		boolean bContinue = false;
    		if (getIgnoreFieldsMap().containsKey(xmlAttribute))
    		{
				// With no primary reference, every ignored field is skipped; with primary
				// reference "Quantity", Quantity is compared while the other ignored fields are
				// still skipped.
				bContinue = YFCObject.isVoid(sPrimaryTaskRef);
				if (!bContinue)
					bContinue = !YFCObject.equals(sPrimaryTaskRef, xmlAttribute); //An ignored field is still compared when it is the primary Task Ref
			}
				// Move request numbers are not compared when the activity group id is "PUTAWAY"
				if (YFCObject.equals("MoveRequestNo", xmlAttribute) && YFCObject.equals(sActivityGroupId, "PUTAWAY")) 
					bContinue = true;

    		if (!bContinue)
    		{
				if(cat.isDebugEnabled())
				{
					cat.debug("The Value of doBatchComparison: " + doPrimaryBatchReferenceComparison());
					cat.debug("xmlAttribute: " + xmlAttribute);
					cat.debug("Task1: " + oTask1.getAttrForXMLName(xmlAttribute) + "| Task2: " + oTask2.getAttrForXMLName(xmlAttribute));    					
				}
    			retVal = YFCObject.equals((Object) oTask1.getAttrForXMLName(xmlAttribute), (Object) oTask2.getAttrForXMLName(xmlAttribute));
				if (!retVal) cat.debug(" %%%%%%%%%% retVal=" + retVal + "   %%%%%%%%%%% Cannot consoliadte as the xmlAttribute dont match --> xmlAttribute==" + xmlAttribute);
				// After BatchNo matches as the primary reference, the attribute named by the batch
				// rule's primary batch reference must match too; a missing rule or empty reference
				// leaves retVal true.
				if (retVal && YFCObject.equals(sPrimaryTaskRef, xmlAttribute) && YFCObject.equals(sPrimaryTaskRef, "BatchNo"))
				{
					if (doPrimaryBatchReferenceComparison())
					{
						YFS_Batch_Rule oBatchRule = oTask2.getTaskType().getBatchRule();
						if (oBatchRule == null)
							continue;
						String sPrimaryBatchRef = oBatchRule.getPrimary_Batch_Reference();
						
						if (YFCObject.isVoid(sPrimaryBatchRef))
							continue;
						retVal = YFCObject.equals((Object) oTask1.getAttrForXMLName(sPrimaryBatchRef), (Object) oTask2.getAttrForXMLName(sPrimaryBatchRef));
					}
				}
    		}
    	}
		if(retVal)
		{
			if(cat.isDebugEnabled()) cat.debug("Consolidating Tasks: Task1Id " +  oTask1.getTask_Id() +  " Task2Id " + oTask2.getTask_Id());
		}
		return retVal;
    }

	private Set xmlAttributes = null;
	public int compare(Object o1, Object o2)
	{
		YFS_Task t1 = (YFS_Task) o1;
		YFS_Task t2 = (YFS_Task) o2;
		// Returns 0 when the tasks can be consolidated. Otherwise a task that is not item level
		// sorts first; for tasks of the same level, the source location id decides the order.
		if(equals(t1,t2)) return 0;
		if (t1.isItemLevel() != t2.isItemLevel()) {
			return t1.isItemLevel() ? 1 : -1;
		}
		return YFCCommon.compareStrings(t1.getSource_Location_Id(), t2.getSource_Location_Id());
	}
	/**
	 * Batch reference comparison is on by default, since the flag starts false; subclasses may
	 * override this.
	 */
	protected boolean doPrimaryBatchReferenceComparison(){return !isConsolidateAcrossBatchReference();}
	private boolean bConsolidateAcrossBatchReference = false;
	/**
	 * @return Returns the bConsolidateAcrossBatchReference.
	 */
	public boolean isConsolidateAcrossBatchReference()
	{
		return bConsolidateAcrossBatchReference;
	}
	/**
	 * @param consolidateAcrossBatchReference The bConsolidateAcrossBatchReference to set.
	 */
	public void setConsolidateAcrossBatchReference(
		boolean consolidateAcrossBatchReference)
	{
		bConsolidateAcrossBatchReference = consolidateAcrossBatchReference;
	}

}
