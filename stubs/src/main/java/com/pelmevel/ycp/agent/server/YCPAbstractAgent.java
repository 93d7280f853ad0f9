/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 * Base of the host's agents. The host's agent server calls {@link #getJobs} with the agent
 * criteria (and the last job message it executed, null on the first call) until no job is left,
 * and {@link #executeJob} for every job returned.
 */
public abstract class YCPAbstractAgent {
    private String apiName;

    /** Returns the job messages (org.w3c.dom.Document) that follow lastMessageCreated. */
    public abstract List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception;

    /** Executes one job message returned by getJobs. */
    public abstract void executeJob(YFSEnvironment env, Document executionMessage) throws Exception;

    /**
     * The parameters the host locks on before a job is executed, so that two agent servers do not
     * run jobs with the same parameters at once. By default those of {@link #getLockParameters(Document)}.
     */
    protected String getLockParameters(YFSEnvironment env, Document inMessage) {
        return getLockParameters(inMessage);
    }

    /** The base parameters are empty: one lock per agent; subclasses append their own. */
    protected String getLockParameters(Document inMessage) {
        return "";
    }

    /** The name of the API/service the agent was configured with, or null when it has none. */
    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /** Number of jobs still pending for the criteria, for monitoring; 0 when the agent cannot tell. */
    public long getPendingJobCount(YFSContext ctx, YFCElement criteria) {
        return 0;
    }
}
