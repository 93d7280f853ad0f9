/*
 * Keeps count programs in line with a calendar shift effective period. contribute casts the
 * context to that period. Every count program whose count calendar key equals the period's
 * calendar key then takes the period's effective from and to dates and is updated.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

/**
 * This class is used for keeping the effective from date and effective to date of the count programs in sync with the calendar shift effective period.
 * 
 */
public class WMSSCPlatformAfterUpdateCalendarEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSSCPlatformAfterUpdateCalendarEP.class);

	public WMSSCPlatformAfterUpdateCalendarEP() {
	}

	public void contribute(YFSContext env, String extensionPoint, Object context) {

		cat.debug("contribute for " + extensionPoint + " invoked.");

		YFS_Calendar_Shift_Eff_Perd calenderShiftEffectivePeriod = (YFS_Calendar_Shift_Eff_Perd) context;

		updateCountProgramWithDates(env, calenderShiftEffectivePeriod);

	}
	private void updateCountProgramWithDates(YFSContext env, YFS_Calendar_Shift_Eff_Perd period) {
		// The builder is created from the count program DB home, and the filter column is resolved
		// from the logical name CountCalendarKey.
		PLTQueryBuilder builder = new PLTQueryBuilder(
				YFS_Count_ProgramDBHome.getInstance());
		builder.appendString(YFS_Count_ProgramDBHome.getInstance()
				.getColumnName("CountCalendarKey"), "=", period.getCalendar_Key());
		List countProgramList = YFS_Count_ProgramDBHome.getInstance()
				.listWithWhere(env, builder, Integer.MAX_VALUE);
		for (Iterator i = countProgramList.iterator(); i.hasNext();) {
			YFS_Count_Program countProgram = (YFS_Count_Program) i.next();
			// Each date is set only when YFCObject.equals reports a difference, but update still
			// runs for every listed program, even when neither date changed.
			if (!YFCObject.equals(countProgram.getEffective_From_Date(), period.getEffective_From_Date())) {
				countProgram.setEffective_From_Date(period.getEffective_From_Date());
			}
			if (!YFCObject.equals(countProgram.getEffective_To_Date(), period.getEffective_To_Date())) {
				countProgram.setEffective_To_Date(period.getEffective_To_Date());
			}
			countProgram.update();
		}
	}
}
