package com.zalrilin.sstx.ysdk;

public final class R {
	public static final class drawable {
		public static final int sample_yuanbao = 2130837511;
	}
}
