// Stand-in for NeoForge's ModConfigSpec: typed keys with defaults and ranges, loaded from a key/value map.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = Collections.unmodifiableList(values);
    }

    /** Every value in definition order. */
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Loads stored values by key; a missing or mistyped one falls back to its default. */
    public void load(Map<String, ?> stored) {
        for (ConfigValue<?> value : values) {
            value.load(stored.get(value.key));
        }
        loaded = true;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /** Comments are written to the config file, which the host does not write, so they are not kept. */
        public Builder comment(String comment) {
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key, defaultValue));
        }

        /**
         * Accepts a default outside [min, max] and a min above max with either overload, both of
         * which NeoForge's builder rejects with an exception.
         */
        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(key, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values) {
                if (other.key.equals(value.key)) {
                    throw new IllegalArgumentException("Config key defined twice: " + value.key);
                }
            }
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(new ArrayList<>(values));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }
    }

    public static class ConfigValue<T extends Comparable<? super T>> {
        final String key;
        private final T defaultValue;
        private final T min;
        private final T max;
        private final Class<T> type;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(String key, T defaultValue, T min, T max, Class<T> type) {
            this.key = key;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.type = type;
        }

        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + key);
            }
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        /**
         * Always one element because this builder has no push or pop for sections, unlike
         * NeoForge's, whose paths also carry the section names.
         */
        public List<String> getPath() {
            return List.of(key);
        }

        /** Lower bound, or null for a value without a range. */
        public T getMin() {
            return min;
        }

        public T getMax() {
            return max;
        }

        void load(Object stored) {
            if (type == Double.class && stored instanceof Number n) {
                stored = n.doubleValue();
            }
            value = type.isInstance(stored) ? clamp(type.cast(stored)) : defaultValue;
        }

        /** An out-of-range value is corrected to the nearest bound, as NeoForge does. */
        private T clamp(T v) {
            if (min == null) {
                return v;
            }
            return v.compareTo(min) < 0 ? min : v.compareTo(max) > 0 ? max : v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String key, boolean defaultValue) {
            super(key, defaultValue, null, null, Boolean.class);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String key, int defaultValue, int min, int max) {
            super(key, defaultValue, min, max, Integer.class);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String key, double defaultValue, double min, double max) {
            super(key, defaultValue, min, max, Double.class);
        }
    }
}
