package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Cart;

/** 
 * Yantra WMS Object represent the physical Cart used for other disposition. 
 * It is similar to railcart but cart can physically be moved from one location 
 * to the other. Cart holds almost as big as a Tote which is pulled by vehicle 
 * like RailCart. 
*/ 

public class YFS_CartImpl extends YFS_Cart {
}
