/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

/** Marker of classes that work with the kinds of database the platform runs on. */
public interface YFSDatabaseTypes {
}
