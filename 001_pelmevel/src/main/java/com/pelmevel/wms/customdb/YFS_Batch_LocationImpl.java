package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Batch_Location;

/** 
 * Yantra WMS Object stores the information regarding the location being batch reserved. 
 * This table stores the information  of the location and whether it is reserved or not on the table 
 * for a specific batch waves. 
*/ 

public class YFS_Batch_LocationImpl extends YFS_Batch_Location {
}
