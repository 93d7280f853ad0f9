/*
 * Declares one call that creates putaway tasks for a node from an input list.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public abstract interface WMSPutawayTaskCreator
{
  public abstract void createPutawayTasks(YFSContext yOCtx, String nodeKey, List inputList);
}
