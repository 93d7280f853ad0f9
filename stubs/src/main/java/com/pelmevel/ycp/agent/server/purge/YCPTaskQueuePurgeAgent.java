/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge agent driven by the task queue: its jobs are the due task queue rows of its transaction,
 * fetched by {@link #tqAgent}; purge handles each.
 */
public abstract class YCPTaskQueuePurgeAgent extends YCPAbstractPurgeAgent {
    /** Fetches the task queue rows; subclasses may put one with their own row filter. */
    protected YCPTaskQueueAgent tqAgent = new YCPTaskQueueAgent() {
        public void executeTask(YFSEnvironment env, Document executionMessage) {
        }
    };

    public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
        return tqAgent.getJobs(env, criteria, lastMessageCreated);
    }

    /** True when the record was last changed before the purge-until date. */
    public boolean canBePurgedBasedOnLeadDays(YFSContext ctx, YFCDate lastModified) {
        return lastModified != null && lastModified.compareTo(getPurgeUntilDate(ctx)) < 0;
    }
}
