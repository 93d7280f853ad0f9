/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the host's purge agents. getJobs reads the purge settings of the criteria and asks
 * getPurgeJobs for the jobs; executeJob hands each job to purge.
 *
 * <p>Criteria attributes read here: {@code EnterpriseCode}, {@code LeadDays} (days a record is
 * kept after its last change, {@link #DEFAULT_LEAD_DAYS} when absent) and {@code Live} ("N" runs
 * the agent in test mode: records are logged, not deleted; "Y" when absent).
 */
public abstract class YCPAbstractPurgeAgent extends YCPAbstractAgent {
    public static final int DEFAULT_LEAD_DAYS = 30;
    private static YFCLogCategory cat = YFCLogCategory.instance(YCPAbstractPurgeAgent.class);

    private int leadDays = DEFAULT_LEAD_DAYS;
    private boolean liveMode = true;
    private String enterpriseCode;

    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
        readCriteria(criteria);
        return getPurgeJobs(env, criteria, lastMessageCreated);
    }

    public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
        purge(env, executionMessage);
    }

    /** The job messages of the records to purge that follow lastMessageCreated. */
    public abstract List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception;

    /** Purges the records named by one job message. */
    public abstract void purge(YFSEnvironment env, Document executionMessage) throws Exception;

    void readCriteria(Document criteria) {
        Element e = criteria == null ? null : criteria.getDocumentElement();
        if (e == null) {
            return;
        }
        enterpriseCode = e.hasAttribute("EnterpriseCode") ? e.getAttribute("EnterpriseCode") : null;
        String days = e.getAttribute("LeadDays");
        leadDays = days == null || days.trim().isEmpty() ? DEFAULT_LEAD_DAYS : Integer.parseInt(days.trim());
        liveMode = !"N".equalsIgnoreCase(e.getAttribute("Live"));
    }

    public int getLeadDays() {
        return leadDays;
    }

    public void setLeadDays(int leadDays) {
        this.leadDays = leadDays;
    }

    /** False in test mode: records are only logged. */
    public boolean isLiveMode() {
        return liveMode;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    /** Records last changed before this date may be purged: today less the lead days. */
    public YFCDate getPurgeUntilDate(YFSContext ctx) {
        return new YFCDate().getNewDate(-leadDays);
    }

    /** Whether the purge is configured per document type; the base agents purge all types. */
    public boolean isPurgeForDocumentType() {
        return false;
    }

    /** Whether the purge criteria belong to the hub (not to an enterprise). */
    public boolean isPurgeForNetMarket() {
        return false;
    }

    /** Where clause COLUMN = value for the child records of a purged record. */
    public PLTQueryBuilder getMasterClausePS(String columnName, Object value) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString(columnName.toUpperCase(), "=", value);
        return builder;
    }

    /**
     * Called before the record with this key of this table is purged. No purge user exit is
     * configured in this host, so the call is only logged.
     */
    public void PrgCallUE(YFSContext ctx, String tableCode, String key) {
        cat.debug("purge " + tableCode + " " + key);
    }

    /** Deletes the record (live mode) or logs it (test mode). */
    public void purge(YFSContext ctx, YFCEntity entity) {
        if (entity == null) {
            return;
        }
        if (!isLiveMode()) {
            logPurgeData(toElement(entity));
            return;
        }
        homeOf(entity).delete(ctx, entity);
    }

    public void purge(YFSContext ctx, List entities) {
        if (entities == null) {
            return;
        }
        for (Iterator i = entities.iterator(); i.hasNext();) {
            purge(ctx, (YFCEntity) i.next());
        }
    }

    /** Writes the data of records found in test mode to the agent's log. */
    public void logPurgeData(YFCElement data) {
        cat.info("Purge data: " + (data == null ? "" : data.toString()));
    }

    static YFCElement toElement(YFCEntity entity) {
        YFCDocument doc = YFCDocument.createDocument(homeOf(entity).getTableName());
        YFCElement e = doc.getDocumentElement();
        for (Map.Entry<String, Object> v : entity.getValues().entrySet()) {
            if (v.getValue() != null) {
                e.setAttribute(v.getKey(), String.valueOf(v.getValue()));
            }
        }
        return e;
    }

    @SuppressWarnings("rawtypes")
    static YFCEntityDBHome homeOf(YFCEntity entity) {
        YFCEntityDBHome home = YFCEntityDBHome.homeFor(entity.getClass());
        if (home == null) {
            throw new IllegalStateException("no DBHome for " + entity.getClass().getName());
        }
        return home;
    }
}
