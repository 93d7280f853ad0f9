/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Helpers of the release-task agent. Held tasks are released either per primary task reference
 * (REFERENCE_DRIVEN: one job per reference name and value) or per source location
 * (LOCATION_DRIVEN: one job per location with the references held there).
 */
public class YCPReleaseTaskUtil {
    /** Attribute of the release job message that carries the mode. */
    public static final String EXECUTION_MODE_ATTR = "ExecutionMode";
    public static final String REFERENCE_DRIVEN = "REFERENCE_DRIVEN";
    public static final String LOCATION_DRIVEN = "LOCATION_DRIVEN";
    /** Mode of inventory-shortage releases: system property wms.releaseTask.executionMode, REFERENCE_DRIVEN when unset. */
    public static final String EXECUTION_MODE_VAL = System.getProperty("wms.releaseTask.executionMode", REFERENCE_DRIVEN);
    /** Reference name standing for tasks whose type names no primary reference. */
    public static final String DUMMY_PRIMARY_REFERCENCE = "DUMMY_PRIMARY_REFERENCE";

    /** One primary reference (name and value) with the source locations of its held tasks. */
    public static class ReferenceLocationsStruct implements Comparable {
        private final String refKey;
        private final String refVal;
        private final Set locationSet = new LinkedHashSet();
        private int priority = Integer.MAX_VALUE;

        public ReferenceLocationsStruct(String refKey, String refVal) {
            this.refKey = refKey;
            this.refVal = refVal;
        }

        /** Adds a location; the struct keeps the most urgent (lowest) task priority seen. */
        public void addLocation(String locationId, int taskPriority) {
            locationSet.add(locationId);
            priority = Math.min(priority, taskPriority);
        }

        public String getRefKey() {
            return refKey;
        }

        public String getRefVal() {
            return refVal;
        }

        public Set getLocationSet() {
            return locationSet;
        }

        public int getPriority() {
            return priority;
        }

        /** Most urgent priority first, then by reference name and value. */
        public int compareTo(Object o) {
            ReferenceLocationsStruct other = (ReferenceLocationsStruct) o;
            int c = Integer.compare(priority, other.priority);
            if (c == 0) {
                c = String.valueOf(refKey).compareTo(String.valueOf(other.refKey));
            }
            return c != 0 ? c : String.valueOf(refVal).compareTo(String.valueOf(other.refVal));
        }
    }

    /** One source location with the primary references (name to set of values) held there. */
    public static class LocationReferencesStruct implements Comparable {
        private final String locationId;
        private final Map referencesMap = new TreeMap();

        public LocationReferencesStruct(String locationId) {
            this.locationId = locationId;
        }

        public void addReference(String refKey, String refVal) {
            Set values = (Set) referencesMap.get(refKey);
            if (values == null) {
                values = new LinkedHashSet();
                referencesMap.put(refKey, values);
            }
            values.add(refVal);
        }

        public String getLocationId() {
            return locationId;
        }

        public Map getReferencesMap() {
            return referencesMap;
        }

        /** By location id. */
        public int compareTo(Object o) {
            return String.valueOf(locationId).compareTo(String.valueOf(((LocationReferencesStruct) o).locationId));
        }
    }

    /**
     * A task held for inventory shortage holds every other task of the list with the same primary
     * reference (name and value): they are released together.
     */
    public static void propogateInvShortageToTasksWithSameReference(YFSContext ctx, List tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        Set heldRefs = new HashSet();
        for (Iterator i = tasks.iterator(); i.hasNext();) {
            YFS_Task t = (YFS_Task) i.next();
            String ref = referenceOf(t);
            if (ref != null && "Y".equals(String.valueOf(t.getHeld_For_Inventory_Shortage()))) {
                heldRefs.add(ref);
            }
        }
        if (heldRefs.isEmpty()) {
            return;
        }
        for (Iterator i = tasks.iterator(); i.hasNext();) {
            YFS_Task t = (YFS_Task) i.next();
            String ref = referenceOf(t);
            if (ref != null && heldRefs.contains(ref) && !"Y".equals(String.valueOf(t.getHeld_For_Inventory_Shortage()))) {
                t.setHeld_For_Inventory_Shortage("Y");
                t.setTask_Status(TaskQueries.HELD);
            }
        }
    }

    private static String referenceOf(YFS_Task t) {
        if (t.getTaskType() == null) {
            return null;
        }
        String name = t.getTaskType().getPrimary_Task_Reference();
        if (name == null || name.isEmpty()) {
            return null;
        }
        Object value = t.getAttrForXMLName(name);
        return value == null || String.valueOf(value).isEmpty() ? null : name + "\u0000" + value;
    }
}
