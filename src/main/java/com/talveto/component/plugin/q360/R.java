package com.talveto.component.plugin.q360;

/** Automatically generated file. DO NOT MODIFY **/
		
public final class R {
	
	public static final class drawable{
		
		public static final int ic_launcher = 0x7F020001;
	}
	
	public static final class string{
		
		public static final int app_name = 0x7F030000;
    public static final int access_token_invalid = 0x7F030001;
    public static final int data_format_error = 0x7F030004;
    public static final int pay_callback_toast = 0x7F030003;
    public static final int qt_invalid = 0x7F030002;
	}

	public static final class style{
		public static final int AppBaseTheme = 0x7F040000;
		public static final int AppTheme = 0x7F040001;
	}

}
