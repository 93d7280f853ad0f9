/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Groups the tasks an operator performed into trips. A trip starts when the operator starts a task
 * while carrying nothing and lasts as long as the performed tasks overlap in time: tasks picked
 * together and dropped together make one trip.
 */
public class YCPTripManager {
    private YFSContext ctx;
    private double computedEffortMins;

    /** One trip: its tasks in start order, from the first start to the last end. */
    public static class Trip {
        private final List tasks = new ArrayList();
        private YTimestamp start;
        private YTimestamp end;

        public List getTasks() {
            return tasks;
        }

        public YTimestamp getStart() {
            return start;
        }

        public YTimestamp getEnd() {
            return end;
        }

        void add(YFS_Task task) {
            tasks.add(task);
            YTimestamp s = task.getStart_Time_Stamp();
            YTimestamp e = task.getEnd_Time_Stamp();
            if (s != null && (start == null || s.compareTo(start) < 0)) {
                start = s;
            }
            if (e != null && (end == null || e.compareTo(end) > 0)) {
                end = e;
            }
        }
    }

    public YCPTripManager() {
    }

    public YCPTripManager(YFSContext ctx) {
        this.ctx = ctx;
    }

    public YFSContext getContext() {
        return ctx;
    }

    /** The trips of the performed tasks (tasks without a start time are left out), in time order. */
    public List getTrips(YFSContext ctx, List tasks, YFS_Productivity_Type productivityType, List productivityReferences) {
        List performed = new ArrayList();
        if (tasks != null) {
            for (Object o : tasks) {
                YFS_Task t = (YFS_Task) o;
                if (t.getStart_Time_Stamp() != null) {
                    performed.add(t);
                }
            }
        }
        Collections.sort(performed, new Comparator() {
            public int compare(Object a, Object b) {
                return ((YFS_Task) a).getStart_Time_Stamp().compareTo(((YFS_Task) b).getStart_Time_Stamp());
            }
        });
        List trips = new ArrayList();
        Trip trip = null;
        for (Object o : performed) {
            YFS_Task t = (YFS_Task) o;
            if (trip == null || trip.getEnd() == null || t.getStart_Time_Stamp().compareTo(trip.getEnd()) > 0) {
                trip = new Trip();
                trips.add(trip);
            }
            trip.add(t);
        }
        return trips;
    }

    /** The last trip made with these tasks, or null when none of them was performed. */
    public Trip getLastTrip(List tasks) {
        List trips = getTrips(ctx, tasks, null, null);
        return trips.isEmpty() ? null : (Trip) trips.get(trips.size() - 1);
    }

    /**
     * The last trip that holds a task matching the attributes of the input element (XML names of
     * YFS_TASK, for example AssignedToUserId and TargetLPNNo). The trip is built from all tasks of
     * the same AssignedToUserId.
     */
    public Trip getLastTrip(YFCDocument input) {
        YFCElement e = input.getDocumentElement();
        Map attrs = e.getAttributes();
        YFS_TaskDBHome home = YFS_TaskDBHome.getInstance();
        PLTQueryBuilder byUser = new PLTQueryBuilder();
        String user = e.getAttribute("AssignedToUserId");
        boolean first = true;
        if (user != null && !user.isEmpty()) {
            byUser.appendString("ASSIGNED_TO_USER_ID", "=", user);
            first = false;
        } else {
            for (Iterator i = attrs.keySet().iterator(); i.hasNext();) {
                String name = (String) i.next();
                if (!first) {
                    byUser.appendAND();
                }
                byUser.appendString(home.getColumnName(name), "=", String.valueOf(attrs.get(name)));
                first = false;
            }
        }
        if (first) {
            return null;
        }
        List trips = getTrips(ctx, home.listWithWhere(ctx, byUser, Integer.MAX_VALUE), null, null);
        for (int i = trips.size() - 1; i >= 0; i--) {
            Trip trip = (Trip) trips.get(i);
            for (Object o : trip.getTasks()) {
                if (matches((YFS_Task) o, attrs)) {
                    return trip;
                }
            }
        }
        return null;
    }

    private static boolean matches(YFS_Task task, Map attrs) {
        for (Iterator i = attrs.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            Object v = task.getAttrForXMLName(name);
            if (v == null || !String.valueOf(v).equals(String.valueOf(attrs.get(name)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Metrics of the tasks of one trip, keyed by the XML names of YFS_PRODUCTIVITY. The base
     * counts the tasks and units; a module's trip manager computes the others.
     */
    public HashMap getMetrics(List taskList, YFS_Productivity_Type productivityType, HashMap locMap,
        HashMap aisleSuffLocMap) {
        HashMap m = new HashMap();
        long units = 0;
        for (Object o : taskList) {
            units += (long) ((YFS_Task) o).getQuantity();
        }
        m.put("NumOfTasks", Long.valueOf(taskList.size()));
        m.put("NumOfUnits", Long.valueOf(units));
        return m;
    }

    /**
     * Effort of the tasks done in one go, in credited minutes of the productivity type: the
     * metrics of the tasks set on a productivity record, which computes the minutes.
     */
    public void computeEffort(YFSContext ctx, YFS_Productivity_Type productivityType, List tasks, boolean asOneTrip) {
        computedEffortMins = 0;
        if (productivityType == null || tasks == null || tasks.isEmpty()) {
            return;
        }
        List groups = new ArrayList();
        if (asOneTrip) {
            groups.add(tasks);
        } else {
            for (Object t : getTrips(ctx, tasks, productivityType, null)) {
                groups.add(((Trip) t).getTasks());
            }
        }
        for (Object g : groups) {
            Map metrics = getMetrics((List) g, productivityType, null, null);
            YFS_Productivity p = YFS_ProductivityDBHome.getInstance().newEntity(ctx);
            for (Iterator i = metrics.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                p.setAttrForXMLName(key, metrics.get(key));
            }
            computedEffortMins += p.computeCreditedMins(productivityType);
        }
    }

    /** Minutes found by the last computeEffort. */
    public double getComputedEffortMins() {
        return computedEffortMins;
    }
}
