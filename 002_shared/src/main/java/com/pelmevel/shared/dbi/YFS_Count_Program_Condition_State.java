package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_StateBase;

/* SKELETON */
public abstract class YFS_Count_Program_Condition_State extends YFS_Count_Program_Condition_StateBase
{
    public java.util.List createFinalListOfInvItemsForConsideration() { return null; } //gen
    public java.util.List createFinalListOfInvItemsForCRGenerationToday(java.util.List p0) { return null; } //gen
    public java.util.List createListOfLocationsToCountInNextCycleAfterCycleUpdateToday(int p0, java.util.List p1) { return null; } //gen
    public java.util.Map createMapForLocationsForCRGenerationToday(boolean p0) { return null; } //gen
    public void update() { } //gen?
    public static java.lang.Object newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen?
    public void insert() { } //gen?
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object orgContext; //gen
}
