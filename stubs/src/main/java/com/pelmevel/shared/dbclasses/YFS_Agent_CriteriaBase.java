/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Agent_CriteriaBase extends YFCEntity {
    public java.lang.Object getAgent_Criteria_Id() { return getValue("AGENT_CRITERIA_ID", java.lang.Object.class); } //gen?
    public java.lang.Object getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.Object.class); } //gen?
}
