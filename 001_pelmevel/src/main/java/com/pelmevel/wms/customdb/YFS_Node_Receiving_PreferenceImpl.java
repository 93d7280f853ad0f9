package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference;

/**
 * Custom business logic overrides and extensions for the YFS_Node_Receiving_Preference class
 */
public class YFS_Node_Receiving_PreferenceImpl extends YFS_Node_Receiving_Preference {
	
}
