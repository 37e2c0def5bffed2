package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837504;
		public static final int status_animation_user = 2130837505;
		public static final int status_icon_busy = 2130837506;
		public static final int status_icon_user = 2130837507;
	}

	public static final class string {
		public static final int app_name = 2130968576;
		public static final int descriptor = 2130968577;
		public static final int notification_title = 2130968578;
		public static final int start_mail = 2130968579;
	}

	public static final class style {
		public static final int AppTheme = 2131034112;
	}

	public static final class xml {
		public static final int device_admin = 2130903040;
		public static final int queryfile = 2130903041;
	}
}
