/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCConfigurator;

/**
 * Events of transactions. The host hands raised events to the systems subscribed to them; this
 * stand-in has no subscribers: it logs each raised event and keeps it in a list that can be read
 * (getRaisedEvents). An event is raised unless configuration property
 * {@code yfs.event.<transaction>.<event>} (or {@code yfs.events}) is N.
 */
public class YFSEventManager {

    private static final Logger LOG = Logger.getLogger(YFSEventManager.class.getName());

    /** One raised event. */
    public static final class RaisedEvent {
        public final String transactionId;
        public final String eventId;
        public final String node;
        public final Map<String, Object> keyData;
        public final String xml;

        RaisedEvent(String transactionId, String eventId, String node, Map<String, Object> keyData, String xml) {
            this.transactionId = transactionId;
            this.eventId = eventId;
            this.node = node;
            this.keyData = keyData;
            this.xml = xml;
        }

        @Override
        public String toString() {
            return transactionId + "." + eventId + " node=" + node + " " + keyData + " " + xml;
        }
    }

    private static final List<RaisedEvent> RAISED = Collections.synchronizedList(new ArrayList<RaisedEvent>());

    public YFSEventManager() {
    }

    /** Whether the event of that transaction is to be raised (see the class comment). */
    public boolean isRaiseEventReqd(YFSContext ctx, String transactionId, String eventId) {
        YFCConfigurator c = YFCConfigurator.getInstance();
        String v = c.getProperty("yfs.event." + transactionId + "." + eventId);
        if (v == null || v.length() == 0) {
            v = c.getProperty("yfs.events");
        }
        return v == null || v.length() == 0 || !v.trim().equalsIgnoreCase("N");
    }

    /**
     * Raises an event with its key data and XML for a node. Returns true when it was raised
     * (false when it is switched off).
     */
    public boolean raiseEvent(YFSContext ctx, Map<?, ?> keyData, YFCDocument eventXML, String transactionId,
            String eventId, String node) {
        if (!isRaiseEventReqd(ctx, transactionId, eventId)) {
            return false;
        }
        Map<String, Object> keys = new LinkedHashMap<String, Object>();
        if (keyData != null) {
            for (Map.Entry<?, ?> e : keyData.entrySet()) {
                keys.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        RaisedEvent ev = new RaisedEvent(transactionId, eventId, node, keys,
                eventXML == null ? null : eventXML.getString());
        RAISED.add(ev);
        if (LOG.isLoggable(Level.INFO)) {
            LOG.info("Event raised: " + ev);
        }
        return true;
    }

    /** The events raised so far in this run, oldest first. */
    public static List<RaisedEvent> getRaisedEvents() {
        synchronized (RAISED) {
            return new ArrayList<RaisedEvent>(RAISED);
        }
    }

    public static void clearRaisedEvents() {
        RAISED.clear();
    }

    /**
     * Runs a service flow of the host on a document. No flows are defined in this stand-in: a
     * flow without steps hands its input back.
     */
    public static Document executeFlowWithKey(YFSContext ctx, String flowKey, Document input) {
        LOG.fine("Flow " + flowKey + " has no steps here; input returned");
        return input;
    }
}
