/*
 * Abstract contract for the count program condition state used to choose what gets counted today,
 * returning plain List and Map values.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_StateBase;

import java.util.List;
import java.util.Map;

/**
 * Count program condition state rules. YFS_Count_Program_Condition_StateImpl (package
 * com.pelmevel.wms.customdb) implements them; the columns come from
 * YFS_Count_Program_Condition_StateBase.
 */
public abstract class YFS_Count_Program_Condition_State extends YFS_Count_Program_Condition_StateBase
{
	public abstract List createFinalListOfInvItemsForConsideration();

	/**
	 * Its parameter name shows that it takes the list returned by
	 * createFinalListOfInvItemsForConsideration, so that method is called first.
	 */
	public abstract List createFinalListOfInvItemsForCRGenerationToday(List finalInventoryItemsForConsideration);

	/**
	 * It takes how many locations to count and the locations counted today before the cycle was
	 * updated.
	 */
	public abstract List createListOfLocationsToCountInNextCycleAfterCycleUpdateToday(int iNumberOfLocationsToCount, List listOfLocationsCountedTodayBeforeUpdatingCycle);

	public abstract Map createMapForLocationsForCRGenerationToday(boolean cycleIncremented);
}
