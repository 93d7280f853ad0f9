/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A locale of the platform, named by a code like "en_US_EST" (language, country, time zone).
 * Its currency and units of measure come from the row of table YFS_LOCALE with that LOCALECODE
 * when the table exists, else from configuration properties
 * {@code yfs.locale.<code>.currency|dimensionuom|weightuom|volumeuom|dateformat|datetimeformat}
 * (or the same without the code), else the currency of the Java locale and no units.
 */
public class YFCLocale implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<String, YFCLocale> LOCALES = new HashMap<String, YFCLocale>();

    private final String localeCode;
    private String currency;
    private String dimensionUOM;
    private String weightUOM;
    private String volumeUOM;
    private String dateFormat = YFCDate.DATE_FORMAT;
    private String dateTimeFormat = YFCDate.DATE_TIME_FORMAT;
    private String timezone;

    protected YFCLocale(String localeCode) {
        this.localeCode = localeCode;
    }

    /** The locale of that code (the default locale for an empty code). */
    public static synchronized YFCLocale getYFCLocale(String localeCode) {
        if (localeCode == null || localeCode.trim().length() == 0) {
            return getDefaultLocale();
        }
        String code = localeCode.trim();
        YFCLocale l = LOCALES.get(code);
        if (l == null) {
            l = load(code);
            LOCALES.put(code, l);
        }
        return l;
    }

    /** The locale named by configuration property yfs.locale (else the JVM's locale). */
    public static YFCLocale getDefaultLocale() {
        String code = YFCConfigurator.getInstance().getProperty("yfs.locale");
        if (code == null || code.length() == 0) {
            code = Locale.getDefault().toString();
        }
        return getYFCLocale(code);
    }

    /** The locale of the system (the default locale). */
    public static YFCLocale getSysYFCLocale() {
        return getDefaultLocale();
    }

    private static YFCLocale load(String code) {
        YFCLocale l = new YFCLocale(code);
        if (!loadFromDB(l)) {
            YFCConfigurator c = YFCConfigurator.getInstance();
            l.currency = prop(c, code, "currency");
            l.dimensionUOM = prop(c, code, "dimensionuom");
            l.weightUOM = prop(c, code, "weightuom");
            l.volumeUOM = prop(c, code, "volumeuom");
            l.timezone = prop(c, code, "timezone");
            String df = prop(c, code, "dateformat");
            if (df != null) {
                l.dateFormat = df;
            }
            String dtf = prop(c, code, "datetimeformat");
            if (dtf != null) {
                l.dateTimeFormat = dtf;
            }
        }
        if (l.currency == null) {
            try {
                Locale jl = l.getJavaLocale();
                if (jl.getCountry().length() > 0) {
                    l.currency = Currency.getInstance(jl).getCurrencyCode();
                }
            } catch (IllegalArgumentException e) {
                // no currency for that country
            }
        }
        return l;
    }

    private static String prop(YFCConfigurator c, String code, String key) {
        String v = c.getProperty("yfs.locale." + code + "." + key);
        if (v == null || v.length() == 0) {
            v = c.getProperty("yfs.locale." + key);
        }
        return v == null || v.length() == 0 ? null : v;
    }

    private static boolean loadFromDB(YFCLocale l) {
        Connection con = null;
        try {
            con = com.pelmevel.yfc.dblayer.YFCDBContext.openConnection();
            DatabaseMetaData md = con.getMetaData();
            try (ResultSet t = md.getTables(null, null, "YFS_LOCALE", null)) {
                if (!t.next()) {
                    return false;
                }
            }
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM YFS_LOCALE WHERE LOCALECODE = ?")) {
                ps.setString(1, l.localeCode);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return false;
                    }
                    l.currency = column(rs, "CURRENCY");
                    l.dimensionUOM = column(rs, "DIMENSION_UOM");
                    l.weightUOM = column(rs, "WEIGHT_UOM");
                    l.volumeUOM = column(rs, "VOLUME_UOM");
                    l.timezone = column(rs, "TIMEZONE");
                    return true;
                }
            }
        } catch (SQLException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    // nothing left to do
                }
            }
        }
    }

    private static String column(ResultSet rs, String name) {
        try {
            String v = rs.getString(name);
            return v == null ? null : v.trim();
        } catch (SQLException e) {
            return null;
        }
    }

    public String getLocaleCode() {
        return localeCode;
    }

    /** The Java locale of the code's language and country parts. */
    public Locale getJavaLocale() {
        String[] p = localeCode.split("_");
        if (p.length >= 2) {
            return new Locale(p[0], p[1]);
        }
        return new Locale(p[0]);
    }

    public String getCurrency() {
        return currency;
    }

    public String getDimensionUOM() {
        return dimensionUOM;
    }

    public String getWeightUOM() {
        return weightUOM;
    }

    public String getVolumeUOM() {
        return volumeUOM;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    @Override
    public String toString() {
        return localeCode;
    }
}
