/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the host's agent server to run an agent (by its transaction id) for the criteria where
 * criteriaName = criteriaValue. This host keeps the requests in a list that its agent server
 * reads with {@link #takeTriggers()}.
 */
public class YCPAgentTrigger {
    /** One request to run an agent. */
    public static final class Trigger {
        public final String agent;
        public final String criteriaName;
        public final String criteriaValue;
        public final boolean allCriteria;

        Trigger(String agent, String criteriaName, String criteriaValue, boolean allCriteria) {
            this.agent = agent;
            this.criteriaName = criteriaName;
            this.criteriaValue = criteriaValue;
            this.allCriteria = allCriteria;
        }

        public String toString() {
            return agent + "[" + criteriaName + "=" + criteriaValue + "]";
        }
    }

    private static final List<Trigger> TRIGGERS = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records a request to run the agent for criteriaName = criteriaValue; allCriteria asks for every
     * criteria of the agent that has this value.
     */
    public static void triggerAgents(YFSContext ctx, String agent, String criteriaName, String criteriaValue,
        boolean allCriteria) {
        TRIGGERS.add(new Trigger(agent, criteriaName, criteriaValue, allCriteria));
    }

    /** The requests made so far; the list is emptied. */
    public static List<Trigger> takeTriggers() {
        synchronized (TRIGGERS) {
            List<Trigger> out = new ArrayList<>(TRIGGERS);
            TRIGGERS.clear();
            return out;
        }
    }
}
