package com.pelmevel.shared.wms;

/**
 * XML literals of the warehouse module. The module writes its element and attribute names out
 * where it uses them, so no name is kept here; classes implement this interface to mark that
 * they build the module's XML.
 */
public interface WMSLiterals
{
}
