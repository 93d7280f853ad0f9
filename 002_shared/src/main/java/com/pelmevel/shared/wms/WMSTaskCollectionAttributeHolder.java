/*
 * Pairs a YFS_Task with a YFCElement so holders can be stored in hash-based collections keyed by
 * the task alone.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSTaskCollectionAttributeHolder
{
  private YFS_Task taskObj = null;
  private YFCElement taskElem = null;
  
  public WMSTaskCollectionAttributeHolder(YFS_Task taskObj, YFCElement taskElem)
  {
    this.taskElem = taskElem;
    this.taskObj = taskObj;
  }
  
  public YFS_Task getTaskObj()
  {
    return taskObj;
  }
  
  public YFCElement getTaskElem()
  {
    return taskElem;
  }
  
  /**
   * Compares only the task objects, matching hashCode, so two holders with the same task and
   * different elements are equal.
   */
  public boolean equals(Object obj)
  {
    WMSTaskCollectionAttributeHolder other = (WMSTaskCollectionAttributeHolder)obj;
    return getTaskObj().equals(other.getTaskObj());
  }
  
  public int hashCode()
  {
    return taskObj == null ? 0 : taskObj.hashCode();
  }
}
