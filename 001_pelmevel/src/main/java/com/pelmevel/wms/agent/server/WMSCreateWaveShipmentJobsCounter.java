/*
 * Keeps a per-node running count of shipment jobs in a lazily built singleton.
 * incrementShipmentJobs and decrementShipmentJobs change a node's YFCCounter, and
 * isShipmentGroupAssignmentOver reports whether that count is at or below zero. Each node's
 * Counter, and the YFCCounter inside it, is created on first use, so a query for an unseen node
 * adds an entry for it. reset removes a node and discards the singleton once the map is empty, so
 * the next getInstance builds a new, empty one.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;

import java.util.HashMap;
import java.util.Map;

public class WMSCreateWaveShipmentJobsCounter {

  private static WMSCreateWaveShipmentJobsCounter instance = null;

  private static YFCLogCategory cat = YFCLogCategory.instance(WMSCreateWaveShipmentJobsCounter.class);

  public static synchronized WMSCreateWaveShipmentJobsCounter getInstance() {
    if (instance == null) {
      instance = new WMSCreateWaveShipmentJobsCounter();
    }
    return instance;
  }

  private class Counter {
    /**
     * The timer only covers fetching the counter; the increment itself runs outside the timer and
     * outside the synchronized getCounter.
     */
    public void increment(long val) {
      cat.beginTimer("Counter Increment");
      YFCCounter previousCounter = getCounter();
      cat.endTimer("Counter Increment");
      previousCounter.increment(val);
    }

    public void decrement(long val) {
      cat.beginTimer("Counter Decrement");
      YFCCounter previousCounter = getCounter();
      cat.endTimer("Counter Decrement");
      previousCounter.decrement(val);
    }

    public boolean isLTEZero() {
      cat.beginTimer("Counter isLTEZero");
      YFCCounter previousCounter = getCounter();
      cat.endTimer("Counter isLTEZero");
      return previousCounter.longValue() <= 0;
    }

    /**
     * Synchronized on this Counter, so concurrent first calls for one node share a single
     * YFCCounter.
     */
    private synchronized YFCCounter getCounter() {
      if (counter == null) {
        counter = new YFCCounter();
      }
      return counter;
    }

    private YFCCounter counter = null;
  }

  /**
   * Raw map from node key to Counter; entries are added in getNodeCounter and removed only by
   * reset.
   */
  private Map nodeCounters = new HashMap();

  private WMSCreateWaveShipmentJobsCounter() {
  }

  // Drops the node's counter; the singleton is discarded once no counters remain
  public synchronized void reset(String sNode) {
	// Callers already holding the old instance keep using its map after instance is set to null.
	nodeCounters.remove(sNode);
	if (nodeCounters.size() <= 0) {
		instance = null;
	}
  }
  
  public void incrementShipmentJobs(String sNode, long byValue) {
    Counter nodeCounter = getNodeCounter(sNode);
    nodeCounter.increment(byValue);
  }

  public void decrementShipmentJobs(String sNode, long byValue) {
    Counter nodeCounter = getNodeCounter(sNode);
    nodeCounter.decrement(byValue);
  }

  /**
   * Synchronized on the singleton, so two threads asking for a new node get the same Counter.
   */
  private synchronized Counter getNodeCounter(String sNode) {
    Counter nodeCounter = (Counter)nodeCounters.get(sNode);
    if (nodeCounter == null) {
      nodeCounter = new Counter();
      nodeCounters.put(sNode, nodeCounter);
    }
    return nodeCounter;
  }

  public boolean isShipmentGroupAssignmentOver(String sNode) {
    Counter nodeCounter = getNodeCounter(sNode);
    return nodeCounter.isLTEZero();
  }
}
