/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pick_StrategyBase extends YFCEntity {
    public java.util.List getPlaActivityDeterList() { return null; } //gen
    public java.util.Collection getItemPickPlaItemConditionList() { return getValue("ITEMPICKPLAITEMCONDITIONLIST", java.util.Collection.class); } //gen
    public java.util.Collection getOrderPickPlaItemConditionList() { return getValue("ORDERPICKPLAITEMCONDITIONLIST", java.util.Collection.class); } //gen
    public java.util.Collection getBatchPickPlaItemConditionList() { return getValue("BATCHPICKPLAITEMCONDITIONLIST", java.util.Collection.class); } //gen
}
