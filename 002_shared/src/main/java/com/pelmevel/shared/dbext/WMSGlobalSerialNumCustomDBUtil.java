package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;

/**
 * Warehouse computations the platform asks for on a serial number record.
 */
public interface WMSGlobalSerialNumCustomDBUtil
{
	/**
	 * The location of the serial: its own, else the location of the LPN it is in.
	 */
	public String getCurrentLocation(YFS_Global_Serial_Num oSerial);
}
