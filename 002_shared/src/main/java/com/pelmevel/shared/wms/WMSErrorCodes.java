package com.pelmevel.shared.wms;

/**
 * Error codes of the warehouse module. The module raises its errors with the code written out
 * (for example new YFCException("WMS00209")), so no code is named here; classes implement this
 * interface to mark that they raise them.
 */
public interface WMSErrorCodes
{
}
