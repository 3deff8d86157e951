package com.pelbevia.diandianplayer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
