/*
 * Keeps two running weighted summaries of samples: one at a chosen threshold, 0.5 by default, and
 * one at 0.05. Each Estimator tracks the count, total weight, weighted mean, minimum, maximum, the
 * weight of samples at or above its threshold, and the longest unbroken run of that weight.
 */
package app.core;

import java.io.Serializable;

public final class QuantileEstimator implements Serializable {
    public Estimator medianEstimator;   // 中间值
    public Estimator tailEstimator;     // 尾部值

    private QuantileEstimator(final double quantile, final byte unused) {
        this.medianEstimator = new Estimator(quantile);
        this.tailEstimator = new Estimator(0.05);
        this.medianEstimator.reset();
        this.tailEstimator.reset();
    }

    public QuantileEstimator() {
        this(0.5, (byte) 0);
    }

    public QuantileEstimator(final double quantile) {
        this(quantile, (byte) 0);
    }

    public static final class Estimator implements Serializable {
        public int count;
        public double mean;
        public double weightAbove;
        public double maxRun;
        public double minValue;
        public double maxValue;
        /* package */double totalWeight;
        private double last;
        private double threshold;
        private double run;
        private double weightedSum;

        public Estimator(final double threshold) {
            this.threshold = threshold;
        }

        public final void reset() {
            this.mean = 0.0;
            this.last = 0.0;
            this.weightAbove = 0.0;
            this.maxValue = 0.0;
            this.count = 0;
            this.totalWeight = 0.0;
            // minValue starts at 1.0 and maxValue at 0.0, so a first sample of 0.3 sets both to
            // 0.3, while a first sample of 2.0 leaves the minimum at 1.0.
            this.minValue = 1.0;
            this.weightedSum = 0.0;
            this.run = 0.0;
            this.maxRun = 0.0;
        }

        public final void add(final double weight, final double sample) {
            this.count++;
            this.totalWeight += weight;
            this.last = sample;
            this.weightedSum += weight * sample;
            // The mean is weighted, so weights 1 and 3 with samples 0.2 and 0.6 give (0.2 + 1.8) /
            // 4 = 0.5; a zero total weight yields NaN.
            this.mean = this.weightedSum / this.totalWeight;
            this.minValue = Math.min(this.minValue, sample);
            this.maxValue = Math.max(this.maxValue, sample);
            // The run adds the weight of consecutive samples at or above the threshold and resets
            // on the first sample below it, while maxRun keeps the largest run seen.
            if (sample >= threshold) {
                this.weightAbove += weight;
                this.run += weight;
                this.maxRun = Math.max(this.maxRun, this.run);
            } else {
                this.run = 0.0;
            }
        }
    }
}
