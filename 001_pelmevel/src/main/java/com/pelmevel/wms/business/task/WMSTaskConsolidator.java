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

/**
 * This class is called by the consolidator to consolidate
 * like tasks.
 */
public class WMSTaskConsolidator implements Comparator{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSTaskConsolidator.class);
	//hashmap used by all instances, so should be static
	private static Map ignoreFields = new HashMap();
	
    static{
    	ignoreFields.put("TaskKey","Y");
    	ignoreFields.put("TaskId","Y");
    	ignoreFields.put("Quantity","Y");
    	ignoreFields.put("Createprogid","Y");
    	ignoreFields.put("Createts","Y");
    	ignoreFields.put("Createuserid","Y");
    	ignoreFields.put("Lockid","Y");
    	ignoreFields.put("Modifyprogid","Y");
    	ignoreFields.put("Modifyts","Y");
    	ignoreFields.put("Modifyuserid","Y");
    }
    
    
    //Default constructor
    public WMSTaskConsolidator(){
    	xmlAttributes = YFS_Task.getXMLAttributeNames();
    }
    
	/**
	 * Gets the hashmap containing a list of all the fields to ignore
	 * while consolidating the fields
	 * @return
	 */
	public Map getIgnoreFieldsMap(){
		return ignoreFields;	
	}
	
	/**
	 * This method is called to compare the two task to see, if they can be 
	 * consolidated
	 * 
	 * @param oTask1 The Task to compare with.
	 * @param oTask2 The Task to compare.
	 * @return true, if the tasks are same else false
	 */
	
	
	public boolean equals(YFS_Task oTask1, YFS_Task oTask2){
		
		// Summary tasks cannot be equated to anything
		if(oTask1.isSummaryTask() || oTask2.isSummaryTask()){
			return false;
		}
		
		boolean retVal = true;
		String xmlAttribute = null;
		// The primary task reference comes from the second task's type only, and is empty when
		// that type is null.
		String sPrimaryTaskRef = (oTask2.getTaskType() != null) ? oTask2.getTaskType().getPrimary_Task_Reference() : "";					
		
		if (cat.isDebugEnabled()){
			cat.debug("Comparing Tasks: Task1Id " + oTask1.getTask_Id() + " Task2Id " + oTask2.getTask_Id());
		}
				
		// Stops at the first attribute that differs.
		for(Iterator oIter = xmlAttributes.iterator(); oIter.hasNext() && retVal;){
			
			xmlAttribute = (String)oIter.next();
			
			/*
			if this xml attribute value should be ignored while comparing and
			it is not the primary task reference then continue
			*/
			if(getIgnoreFieldsMap().containsKey(xmlAttribute)){	 
				// An ignored field is still compared when it is the primary task reference.
				if( ( YFCObject.isVoid(sPrimaryTaskRef) ) || !(YFCObject.equals(sPrimaryTaskRef,xmlAttribute) )){
					continue;
				}			
			}

			if (cat.isDebugEnabled()){
        		cat.debug("The Value of doBatchComparison: "+doPrimaryBatchReferenceComparison());
        		cat.debug("xmlAttribute: " + xmlAttribute );
        		cat.debug("Task1: " + oTask1.getAttrForXMLName(xmlAttribute) + "| Task2: " + oTask2.getAttrForXMLName(xmlAttribute));
        	}
			
			retVal = YFCObject.equals((Object)oTask1.getAttrForXMLName(xmlAttribute),(Object)oTask2.getAttrForXMLName(xmlAttribute) );
			
			// When BatchNo is the primary task reference and matches, the tasks must also agree on
			// the batch rule's primary batch reference, unless consolidation across batch
			// references is on. A missing batch rule or reference skips this check.
			if (retVal && YFCObject.equals(sPrimaryTaskRef, xmlAttribute) && YFCObject.equals(sPrimaryTaskRef,"BatchNo")) {
				if (doPrimaryBatchReferenceComparison()) {
				
				YFS_Batch_Rule oBatchRule = oTask2.getTaskType().getBatchRule();
				if(oBatchRule == null) continue;

				String sPrimaryBatchRef = oBatchRule.getPrimary_Batch_Reference();
				if (YFCObject.isVoid(sPrimaryBatchRef)) continue;

				retVal = YFCObject.equals((Object)oTask1.getAttrForXMLName(sPrimaryBatchRef),(Object)oTask2.getAttrForXMLName(sPrimaryBatchRef) );
			}
		}


		}
		
		if (retVal && cat.isDebugEnabled()){
			cat.debug("Consolidating Tasks: Task1Id " + oTask1.getTask_Id() + " Task2Id " + oTask2.getTask_Id());
		}
		
		return retVal;
	}

	/**
	 * Declared after the constructor, but its null initializer runs before the constructor body,
	 * so the attribute names set there are kept.
	 */
	private Set xmlAttributes = null;
	
	public int compare(Object o1, Object o2) {
		YFS_Task t1 = (YFS_Task)o1;
		YFS_Task t2 = (YFS_Task)o2;
		
		// Consolidatable tasks compare as equal. Otherwise a task that is not item level sorts
		// first, and tasks of the same level are ordered by source location.
		if (this.equals(t1, t2)) {
			return 0;
		}
		
		if (t1.isItemLevel() != t2.isItemLevel()) {
			return t1.isItemLevel() ? 1 : -1;	
		}
		
		return YFCCommon.compareStrings(t1.getSource_Location_Id(), t2.getSource_Location_Id());
	}
	
	/**
	 * Returns true unless consolidation across batch references is enabled.
	 */
	protected boolean doPrimaryBatchReferenceComparison() {
		return !isConsolidateAcrossBatchReference();
	}
	private boolean bConsolidateAcrossBatchReference = false;
	public boolean isConsolidateAcrossBatchReference() {
		return bConsolidateAcrossBatchReference;
	}

	public void setConsolidateAcrossBatchReference(boolean consolidateAcrossBatchReference) {
		bConsolidateAcrossBatchReference = consolidateAcrossBatchReference;
	}

}
