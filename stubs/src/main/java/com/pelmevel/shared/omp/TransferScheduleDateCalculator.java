/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * Transfer schedules (fixed ship days between two nodes). The stand-in keeps no transfer
 * schedules, so no address has one and the next ship time is the calendar's next working time.
 */
public class TransferScheduleDateCalculator {

    public boolean hasTransferSchedule(YFSContext ctx, YCPAddressData address) {
        return false;
    }

    public YTimestamp getNextShipTS(YFSContext ctx, YCPAddressData address, YTimestamp from, YFS_Calendar calendar,
            boolean endOfShiftBased) {
        if (calendar == null) {
            return from;
        }
        YTimestamp next = calendar.getNextWorkingTS(from, endOfShiftBased);
        return next == null ? from : next;
    }
}
