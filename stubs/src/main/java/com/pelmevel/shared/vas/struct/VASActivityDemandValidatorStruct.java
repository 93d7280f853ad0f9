/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASActivityDemandValidatorStruct {
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getFilterClause() { return null; } //gen
    public void setActivityDemandList(java.util.List p0) { } //gen?
}
