/*
 * Hands out new LightboxPositionHelper objects, which need no inputs, through one shared factory
 * object.
 */
package com.zalvono.projectkailash.ui.lightbox;

import dagger.internal.Factory;

public final class LightboxPositionHelper_Factory implements Factory<LightboxPositionHelper> {
    @Override
    public LightboxPositionHelper get() {
        return newInstance();
    }

    public static LightboxPositionHelper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static LightboxPositionHelper newInstance() {
        return new LightboxPositionHelper();
    }

    /**
     * The nested holder creates that shared factory once, on the first create call, through
     * ordinary class initialization.
     */
    private static final class InstanceHolder {
        private static final LightboxPositionHelper_Factory INSTANCE = new LightboxPositionHelper_Factory();
    }
}
