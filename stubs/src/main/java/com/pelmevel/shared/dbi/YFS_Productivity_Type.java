/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeBase;

public class YFS_Productivity_Type extends YFS_Productivity_TypeBase {
    /** Metric (as the trip metrics name it) that an allowed or planned minutes figure is per: AllowedMinsPerSourceLocn: NoOfSourceLocationsVisited, ...; null for none. */
    public java.lang.String getAssociatedMetric(java.lang.String minutesAttribute) {
        if (minutesAttribute == null) {
            return null;
        }
        String per = minutesAttribute.replaceFirst("^(AllowedMins|PlannedMins)Per", "");
        switch (per) {
            case "SourceLocn": case "SourceLocation": return "NoOfSourceLocationsVisited";
            case "SourceAisle": return "NoOfSourceAislesVisited";
            case "TargetLocn": case "TargetLocation": return "NoOfTargetLocationsVisited";
            case "TargetAisle": return "NoOfTargetAislesVisited";
            case "SourceLevel": return "NumSourceLevelsVisited";
            case "TargetLevel": return "NumTargetLevelsVisited";
            case "Item": return "NoOfItems";
            case "Unit": return "NoOfUnits";
            case "Case": return "NofOfCases";
            case "Pallet": return "NoOfPallets";
            case "Task": return "NoOfTasks";
            case "UnitWeight": case "UnitWt": return "TotalWeight";
            case "UnitHorizontalDistance": return "HorizontalDistance";
            case "UnitVerticalDistance": return "VerticalDistance";
            default: return null;
        }
    }
}
