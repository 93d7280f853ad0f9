/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.common;

import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.Arrays;

/**
 * Dimensions (length, width, height, volume, weight) and capacities (a dimension with a maximum
 * weight), and whether a number of dimensions fit a capacity. Units are those of the locale given
 * (its dimension and weight units).
 */
public class YCPCapacityUtil {
    private static final YCPCapacityUtil instance = new YCPCapacityUtil();

    /** A capacity every dimension fits. */
    public static final YCPCapacity INFINITE_CAPACITY = new CapacityImpl(null, Double.MAX_VALUE, Double.MAX_VALUE,
            Double.MAX_VALUE, Double.MAX_VALUE, 0, Double.MAX_VALUE);

    public static YCPCapacityUtil getInstance() {
        return instance;
    }

    /** A dimension held as plain values. */
    public static class DimensionImpl implements YCPDimension {
        private final double length;
        private final double width;
        private final double height;
        private final double volume;
        private final double weight;
        private final String dimensionUom;
        private final String weightUom;

        public DimensionImpl(YFCLocale locale, double length, double width, double height, double volume, double weight) {
            this.length = length;
            this.width = width;
            this.height = height;
            this.volume = volume > 0 ? volume : length * width * height;
            this.weight = weight;
            this.dimensionUom = locale == null ? null : locale.getDimensionUOM();
            this.weightUom = locale == null ? null : locale.getWeightUOM();
        }

        public double getLength() {
            return length;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public double getVolume() {
            return volume;
        }

        public double getWeight() {
            return weight;
        }

        public String getDimension_Uom() {
            return dimensionUom;
        }

        public String getWeight_Uom() {
            return weightUom;
        }

        public String toString() {
            return "L=" + length + " W=" + width + " H=" + height + " V=" + volume + " Wt=" + weight;
        }
    }

    /** A capacity held as plain values; its weight is the weight already held. */
    public static class CapacityImpl extends DimensionImpl implements YCPCapacity {
        private final double maxWeight;

        public CapacityImpl(YFCLocale locale, double length, double width, double height, double volume, double weight,
                double maxWeight) {
            super(locale, length, width, height, volume, weight);
            this.maxWeight = maxWeight;
        }

        public double getMax_Weight() {
            return maxWeight;
        }

        public double getLength() {
            return super.getLength();
        }

        public double getWidth() {
            return super.getWidth();
        }

        public double getHeight() {
            return super.getHeight();
        }

        public double getVolume() {
            return super.getVolume();
        }

        public double getWeight() {
            return super.getWeight();
        }

        public String toString() {
            return super.toString() + " MaxWt=" + maxWeight;
        }
    }

    /**
     * Whether count dimensions fit the capacity. A missing capacity, or one whose measures are not
     * given, takes anything. Each measure is checked where both sides give it: the volume of all of
     * them, the weight of all of them against the maximum weight less the weight held, and, for a
     * single one, its sides against the capacity's sides in any orientation.
     */
    public boolean canFit(YCPCapacity capacity, YCPDimension dimension, int count) {
        if (capacity == null || capacity == INFINITE_CAPACITY || dimension == null)
            return true;
        int n = Math.max(1, count);
        if (capacity.getVolume() > 0 && dimension.getVolume() > 0 && n * dimension.getVolume() > capacity.getVolume())
            return false;
        if (capacity.getMax_Weight() > 0 && dimension.getWeight() > 0
                && n * dimension.getWeight() > capacity.getMax_Weight() - Math.max(0, capacity.getWeight()))
            return false;
        if (n == 1 && capacity.getLength() > 0 && capacity.getWidth() > 0 && capacity.getHeight() > 0
                && dimension.getLength() > 0 && dimension.getWidth() > 0 && dimension.getHeight() > 0) {
            double[] c = { capacity.getLength(), capacity.getWidth(), capacity.getHeight() };
            double[] d = { dimension.getLength(), dimension.getWidth(), dimension.getHeight() };
            Arrays.sort(c);
            Arrays.sort(d);
            for (int i = 0; i < 3; i++)
                if (d[i] > c[i])
                    return false;
        }
        return true;
    }

    public YCPCapacity getCapacityImpl() {
        return new CapacityImpl(null, 0, 0, 0, 0, 0, 0);
    }

    public YCPDimension getDimensionImpl() {
        return new DimensionImpl(null, 0, 0, 0, 0, 0);
    }

    /** A capacity of the dimension's measures (its maximum weight when it is a capacity). */
    public YCPCapacity getCapacityImpl(YCPDimension dim) {
        if (dim == null)
            return getCapacityImpl();
        double max = dim instanceof YCPCapacity ? ((YCPCapacity) dim).getMax_Weight() : 0;
        return new CapacityImpl(null, dim.getLength(), dim.getWidth(), dim.getHeight(), dim.getVolume(), dim.getWeight(), max);
    }

    /** A copy of the dimension's measures. */
    public YCPDimension getDimensionImpl(YCPDimension dim) {
        if (dim == null)
            return getDimensionImpl();
        return new DimensionImpl(null, dim.getLength(), dim.getWidth(), dim.getHeight(), dim.getVolume(), dim.getWeight());
    }

    public YCPCapacity getCapacityImpl(YFCLocale locale, double volume, double weight, double maxWeight) {
        return getCapacityImpl(locale, volume, weight, maxWeight, false);
    }

    public YCPDimension getDimensionImpl(YFCLocale locale, double volume, double weight) {
        return getDimensionImpl(locale, volume, weight, false);
    }

    /** With deriveDimensions the sides are those of a cube of the volume. */
    public YCPCapacity getCapacityImpl(YFCLocale locale, double volume, double weight, double maxWeight,
            boolean deriveDimensions) {
        double side = deriveDimensions && volume > 0 ? Math.cbrt(volume) : 0;
        return new CapacityImpl(locale, side, side, side, volume, weight, maxWeight);
    }

    public YCPDimension getDimensionImpl(YFCLocale locale, double volume, double weight, boolean deriveDimensions) {
        double side = deriveDimensions && volume > 0 ? Math.cbrt(volume) : 0;
        return new DimensionImpl(locale, side, side, side, volume, weight);
    }

    public YCPCapacity getCapacityImpl(YFCLocale locale, double length, double width, double height, double volume,
            double weight, double maxWeight) {
        return new CapacityImpl(locale, length, width, height, volume, weight, maxWeight);
    }

    /** The volume is that of the sides. */
    public YCPCapacity getCapacityImpl(YFCLocale locale, double length, double width, double height, double weight,
            double maxWeight) {
        return new CapacityImpl(locale, length, width, height, 0, weight, maxWeight);
    }

    /** The volume is that of the sides. */
    public YCPDimension getDimensionImpl(YFCLocale locale, double length, double width, double height, double weight) {
        return new DimensionImpl(locale, length, width, height, 0, weight);
    }

    public YCPDimension getDimensionImpl(YFCLocale locale, double length, double width, double height, double volume,
            double weight) {
        return new DimensionImpl(locale, length, width, height, volume, weight);
    }
}
