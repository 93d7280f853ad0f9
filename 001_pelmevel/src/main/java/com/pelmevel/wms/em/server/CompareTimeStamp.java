package com.pelmevel.wms.em.server;

import com.pelmevel.yfc.util.YFCDate;

import java.util.Comparator;

/**
 * Orders the stops of a trip in WMSTripManager.getMetrics. The keys are the tasks' time stamps,
 * or, for ticket tasks, a move sequence key: "1" plus the sequence number for a source location
 * and "2" plus the number for a target, so all sources come before all targets and each group
 * runs by sequence number.
 */
public class CompareTimeStamp implements Comparator {

	private final WMSTripManager oTripManager;

	public CompareTimeStamp(WMSTripManager oTripManager) {
		this.oTripManager = oTripManager;
	}

	public int compare(Object o1, Object o2) {
		if (o1 == o2)
			return 0;
		if (o1 == null)
			return -1;
		if (o2 == null)
			return 1;
		if (o1 instanceof YFCDate && o2 instanceof YFCDate)
			return ((YFCDate) o1).compareTo((YFCDate) o2);
		if (o1 instanceof String && o2 instanceof String)
			return compareSequenceKeys((String) o1, (String) o2);
		if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
			return ((Comparable) o1).compareTo(o2);
		return String.valueOf(o1).compareTo(String.valueOf(o2));
	}

	/**
	 * The first character (source or target) decides; then the sequence numbers compare by value,
	 * so "19" comes before "110".
	 */
	private int compareSequenceKeys(String s1, String s2) {
		if (s1.length() == 0 || s2.length() == 0)
			return s1.compareTo(s2);
		int c = Character.compare(s1.charAt(0), s2.charAt(0));
		if (c != 0)
			return c;
		String n1 = s1.substring(1);
		String n2 = s2.substring(1);
		try {
			c = Double.compare(Double.parseDouble(n1), Double.parseDouble(n2));
		} catch (NumberFormatException e) {
			c = n1.compareTo(n2);
		}
		return c != 0 ? c : s1.compareTo(s2);
	}
}
