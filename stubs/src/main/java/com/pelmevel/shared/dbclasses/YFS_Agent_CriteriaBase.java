/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Agent_CriteriaBase extends YFCEntity {
    public java.lang.String getAgent_Criteria_Id() { return getValue("AGENT_CRITERIA_ID", java.lang.String.class); } //gen?
    public java.lang.String getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.String.class); } //gen?
}
