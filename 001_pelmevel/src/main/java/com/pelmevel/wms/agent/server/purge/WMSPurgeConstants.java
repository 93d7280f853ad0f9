package com.pelmevel.wms.agent.server.purge;

/** key names of WMS tables used by the purge agents */
public interface WMSPurgeConstants {
	// string keys for the various WMS tables
	String WMS_PURGE_COUNT_REQUEST_KEY = "Count_Request_Key";
	/**
	 * These values use the underscore-separated form, not the camel-case attribute names such as
	 * CountProgramKey that purge messages carry.
	 */
	String WMS_PURGE_COUNT_RESULT_KEY = "Count_Result_Key";
	String WMS_PURGE_COUNT_RESULT_TAG_KEY = "Count_Result_Tag_Key";
	String WMS_PURGE_COUNT_KEY = "Count_Key";
	String WMS_PURGE_COUNT_TAG_KEY = "Count_Tag_Key";
	String WMS_PURGE_MOVE_REQUEST_KEY = "Move_Request_Key";
}
