/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Classification_Consumption_Pattern_HeaderBase extends YFCEntity {
    public java.util.List getClassification_Consumption_Pattern_DetailList() { return getValue("CLASSIFICATION_CONSUMPTION_PATTERN_DETAILLIST", java.util.List.class); } //gen
}
