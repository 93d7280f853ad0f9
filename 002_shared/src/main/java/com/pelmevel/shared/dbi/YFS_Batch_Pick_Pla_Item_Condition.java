package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase;

/* SKELETON */
public abstract class YFS_Batch_Pick_Pla_Item_Condition extends YFS_Batch_Pick_Pla_Item_ConditionBase
{
    public void sortPLARules(java.util.List p0) { } //gen?
    public void readPickStrategyXML(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase p1) { } //gen?
    public void readPlaUomConditionListXML(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase p1) { } //gen?
    public void readShipNodeXML(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase p1) { } //gen?
    public java.lang.Object element; //gen
}
