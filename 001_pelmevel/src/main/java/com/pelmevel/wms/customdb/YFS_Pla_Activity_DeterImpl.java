/*
 * Overrides two accessors of the activity determination record so that the pick task type and the
 * staging zone list are exposed only for the ItemPick activity code; any other code gets a blank
 * value instead.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;

import java.util.ArrayList;
import java.util.List;

public class YFS_Pla_Activity_DeterImpl extends YFS_Pla_Activity_Deter {

    //@overrides
    /**
    * order_pick_task_type is blank unless the activity is item pick
    */
    public String getOrder_Pick_Task_Type() {
        if (equals(getActivity_Code(), "ItemPick")) {
                return super.getOrder_Pick_Task_Type();
        }
        else
            return "";
    }

    public List getPlaItemPickStagingZoneList() {
        if (equals(getActivity_Code(), "ItemPick")) {
            return super.getPlaItemPickStagingZoneList();
        }
        else{
            //return an empty list
            ArrayList listObj = new ArrayList();
            return listObj;
        }
    }

}
