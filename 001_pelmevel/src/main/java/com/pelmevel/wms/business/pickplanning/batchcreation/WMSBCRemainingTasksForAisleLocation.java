/*
 * Summarises, for one aisle, location, item or reference, how many of its tasks exist, how many
 * are assigned, and which batches visit it. It reports through return values whether the key
 * counts as an open stop, meaning some tasks are unassigned and no batch is open there.
 */
package com.pelmevel.wms.business.pickplanning.batchcreation;

import com.pelmevel.ycp.solver.YCPSlvInteger;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.ycp.solver.YCPSlvSet;

import java.util.LinkedHashSet;
import java.util.Set;

public class WMSBCRemainingTasksForAisleLocation 
{
    /**
     * The private constructor leaves the solver fields null, so only the problem-taking
     * constructor gives a usable object.
     */
    private WMSBCRemainingTasksForAisleLocation()
    {
    }
    
    public WMSBCRemainingTasksForAisleLocation(YCPSlvProblem p)
    {
        problem = p;
        openBatches = new YCPSlvSet(getProblem());
        closedBatches = new YCPSlvSet(getProblem());
        assignedTasks = new YCPSlvInteger(getProblem());
    }
    
    /**
     * Set once by the caller while counting tasks; assignedTasks is a solver integer that changes
     * with each assignment.
     */
    private int totalTasks = 0;    
    private YCPSlvInteger  assignedTasks = null;
    /**
     * Both sets hold batch numbers as Integer; a number, once closed, is never added back to
     * openBatches.
     */
    private YCPSlvSet openBatches = null;
    private YCPSlvSet closedBatches = null;
    /**
     * Insertion order is kept, so callers walk tasks in the order they were added.
     */
    private LinkedHashSet tasks = new LinkedHashSet();
    
    private YCPSlvProblem problem = null;

    public YCPSlvProblem getProblem() {
        return problem;
    }

    public void setProblem(YCPSlvProblem problem) {
        this.problem = problem;
    }

    public Set getClosedBatches() {
        return closedBatches;
    }

    public Set getOpenBatches() {
        return openBatches;
    }

    public int getAssignedTasks() {
        return assignedTasks.getValue();
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    private void addToClosedBatch(int i)
    {
        Integer I = new Integer(i);
        if(openBatches.contains(I))
            openBatches.remove(I);
        closedBatches.add(I);
    }
    
    private void addToOpenBatch(int i)
    {
        Integer I = new Integer(i);
        if(!closedBatches.contains(I))
            openBatches.add(I);
    }
    
    private void incrementAssignedTasks()
    {
        assignedTasks.setValue(assignedTasks.getValue() + 1);
    }
    
    public void setTotalTasks(int i)
    {
        totalTasks = i;
    }
    
    /**
     * True when at least one task is unassigned and no batch is open here.
     */
    private boolean shouldThisAisleLocationCount()
    {
        if(!(totalTasks==assignedTasks.getValue()) && openBatches.size() <= 0)
            return true;
        else
            return false;        
    }    
    /**
     * Returns 1 only when closing this batch turns the key into an open stop. Example: 5 tasks, 3
     * assigned, and only batch 2 open; closing batch 2 leaves no open batch with tasks remaining,
     * so it returns 1.
     */
    public int closeBatch(WMSBCBatch batch)
    {
        boolean oldCountAsAdditionalAisle = shouldThisAisleLocationCount();
        addToClosedBatch(batch.getBatchNo());        
        boolean newCountAsAdditionalAisle = shouldThisAisleLocationCount();
        
        if(!oldCountAsAdditionalAisle && newCountAsAdditionalAisle)
            return(1);
        return(0);
    }
    
    /**
     * Returns -1 only when this assignment ends the open-stop state. Example: 4 tasks, none
     * assigned, no open batch; assigning to batch 1 opens it and returns -1. Assigning the final
     * task also ends the state.
     */
    public int assignNewTaskForBatch(WMSBCBatch batch)
    {
        boolean oldCountAsAdditionalAisle = shouldThisAisleLocationCount();
        incrementAssignedTasks();
        addToOpenBatch(batch.getBatchNo());
        boolean newCountAsAdditionalAisle = shouldThisAisleLocationCount();
        
        if(oldCountAsAdditionalAisle && !newCountAsAdditionalAisle)
            return(-1);
        return(0);
    }
    

    public Set getTasks()
    {
        return tasks;
    }
    
    /**
     * Replaces the task set outright; totalTasks is not changed.
     */
    public void setTasks(LinkedHashSet tasks)
    {
        this.tasks = tasks;
    }
    
    public void addTask(WMSBCTask task)
    {
        tasks.add(task);
    }
}
