package com.pelmevel.shared.wms;

import com.ibm.icu.text.DecimalFormat;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSMemoryUtil {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMemoryUtil.class);

	
	/**
	 * Print memory usage
	 * @param msg
	 * @param printOnlyInDebugMode
	 */
	public static void printMemoryUsage(String msg, boolean printOnlyInDebugMode){
		// When printOnlyInDebugMode is false, the figures are logged at info level regardless of
		// the debug setting.
		if(printOnlyInDebugMode && !cat.isDebugEnabled())
			return;
		
		cat.info(msg);
		
		long maxMemory = Runtime.getRuntime().maxMemory();
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		/* Percent free is measured as a percentage of currently allocated memory, not of max memory available. */
		double percentFree = ((freeMemory * 1.0) / (totalMemory * 1.0)) * 100.00;
		cat.info("  - Maximum Memory:   " +  maxMemory);
		cat.info("  - Total Memory:     " +  totalMemory);
		cat.info("  - Free Memory:      " +  freeMemory);
		// Formatted with the ICU DecimalFormat default instance, so the decimal separator follows
		// the default locale.
		cat.info("  - Percent Free:     " +  DecimalFormat.getInstance().format(percentFree)+"%");
	}
}
