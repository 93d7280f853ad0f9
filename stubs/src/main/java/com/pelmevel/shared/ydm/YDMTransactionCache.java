/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * Delivery rows read in one transaction (one context): shipments, shipment containers and loads,
 * kept per table code and key so that later reads in the transaction see the same objects.
 * A row read with a lock is kept under "table code + LOCK" as well.
 */
public class YDMTransactionCache {
    private final Map<String, Map<String, Object>> data = new HashMap<String, Map<String, Object>>();

    private static String shipmentTable() {
        return YFS_ShipmentDBHome.getInstance().getTableCode();
    }

    private static String containerTable() {
        return YFS_Shipment_ContainerDBHome.getInstance().getTableCode();
    }

    private static String loadTable() {
        return "YFS_LOAD";
    }

    private Object get(String table, String key) {
        Map<String, Object> m = data.get(table);
        return m == null || key == null ? null : m.get(key);
    }

    private void put(String table, String key, Object o) {
        if (key == null || o == null) {
            return;
        }
        Map<String, Object> m = data.get(table);
        if (m == null) {
            m = new HashMap<String, Object>();
            data.put(table, m);
        }
        m.put(key, o);
    }

    /** Forgets every cached row of the table (a table code, or a table code followed by LOCK). */
    public void clear(Object table) {
        data.remove(String.valueOf(table));
    }

    /** Forgets one cached row (by any of the keys it was cached under). */
    public void clear(Object table, Object key) {
        Map<String, Object> m = data.get(String.valueOf(table));
        if (m == null) {
            return;
        }
        Object o = m.remove(String.valueOf(key));
        if (o != null) {
            for (Iterator<Object> i = m.values().iterator(); i.hasNext();) {
                if (i.next() == o) {
                    i.remove();
                }
            }
        }
    }

    /** Forgets everything. */
    public void clear() {
        data.clear();
    }

    /** Puts a shipment read elsewhere into the cache (under the lock table too when locked). */
    public void addShipmentToCache(YFS_Shipment shipment, boolean locked) {
        if (shipment == null) {
            return;
        }
        put(shipmentTable(), shipment.getShipment_Key(), shipment);
        if (locked) {
            put(shipmentTable() + "LOCK", shipment.getShipment_Key(), shipment);
        }
    }

    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey) {
        return getShipment(ctx, shipmentKey, false, true, false);
    }

    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey, boolean withLock) {
        return getShipment(ctx, shipmentKey, withLock, true, false);
    }

    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey, boolean withLock, boolean wait) {
        return getShipment(ctx, shipmentKey, withLock, wait, false);
    }

    /**
     * The shipment with that key. With a lock the row is read for update (waiting for other
     * holders when wait is true). A missing shipment gives null, or an error when throwError is true.
     */
    public YFS_Shipment getShipment(YFCDBContext ctx, String shipmentKey, boolean withLock, boolean wait,
            boolean throwError) {
        if (YSCEntityQuery.isVoid(shipmentKey)) {
            return null;
        }
        YFS_Shipment s = (YFS_Shipment) get(shipmentTable() + "LOCK", shipmentKey);
        if (s == null && !withLock) {
            s = (YFS_Shipment) get(shipmentTable(), shipmentKey);
        }
        if (s == null) {
            YFS_ShipmentDBHome home = YFS_ShipmentDBHome.getInstance();
            if (withLock) {
                s = wait ? home.selectWithPKForUpdWait(ctx, shipmentKey) : home.selectWithPKForUpd(ctx, shipmentKey);
            } else {
                s = home.selectWithPK(ctx, shipmentKey);
            }
            addShipmentToCache(s, withLock);
        }
        if (s == null && throwError) {
            YFCException e = new YFCException("YDM00001");
            e.setAttribute("TableName", "YFS_SHIPMENT");
            e.setAttribute("ShipmentKey", shipmentKey);
            throw e;
        }
        return s;
    }

    /** The shipment with that number at that node for that seller, or null. */
    public YFS_Shipment getShipmentWithUniqueKeys(YFCDBContext ctx, String shipmentNo, String node, String sellerOrgCode) {
        if (YSCEntityQuery.isVoid(shipmentNo)) {
            return null;
        }
        String key = shipmentNo + "|" + node + "|" + sellerOrgCode;
        YFS_Shipment s = (YFS_Shipment) get(shipmentTable() + "UNIQUE", key);
        if (s == null) {
            s = YSCEntityQuery.first(YFS_ShipmentDBHome.getInstance(), ctx, "SHIPMENT_NO", shipmentNo,
                    "SHIPNODE_KEY", node, "SELLER_ORGANIZATION_CODE", sellerOrgCode);
            if (s != null) {
                YFS_Shipment cached = (YFS_Shipment) get(shipmentTable(), s.getShipment_Key());
                if (cached != null) {
                    s = cached;
                } else {
                    addShipmentToCache(s, false);
                }
                put(shipmentTable() + "UNIQUE", key, s);
            }
        }
        return s;
    }

    /** The load with that number, or null. */
    public YFS_Load getLoadWithUniqueKeys(YFCDBContext ctx, String loadNo) {
        if (YSCEntityQuery.isVoid(loadNo)) {
            return null;
        }
        YFS_Load l = (YFS_Load) get(loadTable(), loadNo);
        if (l == null) {
            l = YSCEntityQuery.first(YFS_LoadDBHome.getInstance(), ctx, "LOAD_NO", loadNo);
            put(loadTable(), loadNo, l);
        }
        return l;
    }

    /** The shipment container whose container SCM (LPN number) is given, or null. */
    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerScm) {
        return getShipmentContainer(ctx, null, null, containerScm, null, null);
    }

    /** The shipment container with that SCM on that shipment or load, or null. */
    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerScm, String shipmentKey,
            String loadKey) {
        return getShipmentContainer(ctx, null, null, containerScm, shipmentKey, loadKey);
    }

    /** The shipment container with that key, or else with that container number on that shipment or load. */
    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerKey, String containerNo,
            String shipmentKey, String loadKey) {
        return getShipmentContainer(ctx, containerKey, containerNo, null, shipmentKey, loadKey);
    }

    /**
     * The shipment container with that key; without a key, the one matching the given container
     * number, SCM, shipment and load. null when none matches or nothing is given.
     */
    public YFS_Shipment_Container getShipmentContainer(YFCDBContext ctx, String containerKey, String containerNo,
            String containerScm, String shipmentKey, String loadKey) {
        String table = containerTable();
        if (!YSCEntityQuery.isVoid(containerKey)) {
            YFS_Shipment_Container c = (YFS_Shipment_Container) get(table, containerKey);
            if (c == null) {
                c = YFS_Shipment_ContainerDBHome.getInstance().selectWithPK(ctx, containerKey);
                if (c != null) {
                    put(table, containerKey, c);
                }
            }
            return c;
        }
        if (YSCEntityQuery.isVoid(containerNo) && YSCEntityQuery.isVoid(containerScm)) {
            return null;
        }
        String key = "|" + containerNo + "|" + containerScm + "|" + shipmentKey + "|" + loadKey;
        YFS_Shipment_Container c = (YFS_Shipment_Container) get(table, key);
        if (c == null) {
            c = YSCEntityQuery.first(YFS_Shipment_ContainerDBHome.getInstance(), ctx, "CONTAINER_NO", containerNo,
                    "CONTAINER_SCM", containerScm, "SHIPMENT_KEY", shipmentKey, "LOAD_KEY", loadKey);
            if (c != null) {
                YFS_Shipment_Container cached = (YFS_Shipment_Container) get(table, String.valueOf(c.getShipment_Container_Key()));
                if (cached != null) {
                    c = cached;
                } else {
                    put(table, String.valueOf(c.getShipment_Container_Key()), c);
                }
                put(table, key, c);
            }
        }
        return c;
    }
}
