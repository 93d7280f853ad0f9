/*
 * Abstract PLA item-condition record that exposes its DB context as a YFSContext and sorts lists
 * of WMSPLARule objects by priority. The pick-location search, rule lookup and activity-group
 * methods here only throw UnsupportedOperationException, so a subclass that does not override them
 * fails on every call.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Item_ConditionBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class YFS_Pla_Item_Condition extends YFS_Pla_Item_ConditionBase
{
    public YFSContext getContext()
    {
        // The cast throws ClassCastException if the stored DB context is not a YFSContext.
        return (YFSContext)getDBContext();
    }

    /**
     * Sorts the given PLA rules by ascending priority.
     */
    public void sortPLARules(List plaRules)
    {
        // An empty list is returned untouched; calling size() means a null list throws
        // NullPointerException.
        if (plaRules.size() > 0)
        {
            // Collections.sort is stable, so rules with equal priority keep their input order; the
            // list is sorted in place.
            Collections.sort(plaRules, new Comparator()
            {
                public int compare(Object ob1, Object ob2)
                {
                    // Every element must be a WMSPLARule, or this cast throws ClassCastException.
                    return compare((WMSPLARule)ob1, (WMSPLARule)ob2);
                }

                public int compare(WMSPLARule ob1, WMSPLARule ob2)
                {
                    // The priority difference is cast to int: priorities 3 and 5 give -2, so the
                    // priority-3 rule sorts first.
                    return (int)(ob1.getPriority() - ob2.getPriority());
                }

            });
        }
    }
    
    
	public List getPickLocations(
	    String sActivity,
		Object oPLAStruct,
		Object oLineInv,
		String[] sInventoryStatuses,
		Object oHistogram,
		List oCurrentInvList,
		boolean bCreateTasks,
		Object oWRTaskManger,
		YFS_Wave oWave,
		List colPLAInputStruct)
	{
		throw new UnsupportedOperationException();
	}
	public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition) {
		throw new UnsupportedOperationException();
	}
	public String getActivityGroup() {
		throw new UnsupportedOperationException();
	}


}
