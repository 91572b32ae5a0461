package com.Alvazo.Yughyugwysd;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int app_banner = 		      0x7f010000;
		public static final int ic_launcher = 		      0x7f010001;
		public static final int splash = 		      0x7f010002;
	}

	public static final class mipmap {
		private mipmap() {
		}

		public static final int app_icon = 		      0x7f020000;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 		      0x7f030000;
		public static final int facebook_app_id = 		      0x7f030001;
		public static final int fb_login_protocol_scheme = 		      0x7f030002;
		public static final int game_view_content_description = 		      0x7f030003;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 		      0x7f040000;
		public static final int AppTheme = 		      0x7f040001;
		public static final int BaseUnityTheme = 		      0x7f040002;
		public static final int NavPage = 		      0x7f040003;
		public static final int UnityThemeSelector = 		      0x7f040004;
	}

	public static final class xml {
		private xml() {
		}
		public static final int file_paths = 		      0x7f050000;
	}
}
