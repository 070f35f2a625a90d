package com.dradelia.freebirdsound;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
