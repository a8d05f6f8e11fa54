package com.ralleria.wla.utils;

public final class R {
	public static final class style{
		public static final int HockeyApp_ButtonStyle 			 = 0x7f0c002f;
		public static final int HockeyApp_EditTextStyle 		 = 0x7f0c0030;
		public static final int HockeyApp_SingleLineInputStyle 	 = 0x7f0c0031;
	}
	public static final class string{
		public static final int app_name							 = 0x7f09006d;
		public static final int hockeyapp_crash_dialog_app_name_fallback 	 = 0x7f09008b;
		public static final int hockeyapp_crash_dialog_message 			     = 0x7f09008c;
		public static final int hockeyapp_crash_dialog_negative_button 		 = 0x7f09008d;
		public static final int hockeyapp_crash_dialog_neutral_button 	     = 0x7f09008e;
		public static final int hockeyapp_crash_dialog_positive_button 		 = 0x7f09008f;
		public static final int hockeyapp_crash_dialog_title 				 = 0x7f090090;
		public static final int hockeyapp_dialog_error_message 				 = 0x7f090091;
		public static final int hockeyapp_dialog_error_title 				 = 0x7f090092;
		public static final int hockeyapp_dialog_negative_button 			 = 0x7f090093;
		public static final int hockeyapp_dialog_positive_button 			 = 0x7f090094;
		public static final int hockeyapp_download_failed_dialog_message     = 0x7f090095;
		public static final int hockeyapp_download_failed_dialog_negative_button = 0x7f090096;
		public static final int hockeyapp_download_failed_dialog_positive_button = 0x7f090097;
		public static final int hockeyapp_download_failed_dialog_title 		  = 0x7f090098;
		public static final int hockeyapp_error_no_network_message 			  = 0x7f090099;
		public static final int hockeyapp_expiry_info_text 			          = 0x7f09009a;
		public static final int hockeyapp_expiry_info_title 		              = 0x7f09009b;
		public static final int hockeyapp_feedback_attach_file 			          = 0x7f09009c;
		public static final int hockeyapp_feedback_attach_picture 			      = 0x7f09009d;
		public static final int hockeyapp_feedback_attachment_button_text 	      = 0x7f09009e;
		public static final int hockeyapp_feedback_attachment_error 		      = 0x7f09009f;
		public static final int hockeyapp_feedback_attachment_loading 	          = 0x7f0900a0;
		public static final int hockeyapp_feedback_email_hint 			          = 0x7f0900a1;
		public static final int hockeyapp_feedback_failed_text 	                  = 0x7f0900a2;
		public static final int hockeyapp_feedback_failed_title 	              = 0x7f0900a3;
		public static final int hockeyapp_feedback_fetching_feedback_text 			= 0x7f0900a4;
		public static final int hockeyapp_feedback_generic_error 			= 0x7f0900a5;
		public static final int hockeyapp_feedback_last_updated_text 			= 0x7f0900a6;
		public static final int hockeyapp_feedback_max_attachments_allowed 			= 0x7f0900a7;
		public static final int hockeyapp_feedback_message_hint 			= 0x7f0900a8;
		public static final int hockeyapp_feedback_name_hint 			= 0x7f0900a9;
		public static final int hockeyapp_feedback_refresh_button_text 			= 0x7f0900aa;
		public static final int hockeyapp_feedback_response_button_text 			= 0x7f0900ab;
		public static final int hockeyapp_feedback_select_file 			= 0x7f0900ac;
		public static final int hockeyapp_feedback_select_picture 			= 0x7f0900ad;
		public static final int hockeyapp_feedback_send_button_text 			= 0x7f0900ae;
		public static final int hockeyapp_feedback_send_generic_error 			= 0x7f0900af;
		public static final int hockeyapp_feedback_send_network_error 			= 0x7f0900b0;
		public static final int hockeyapp_feedback_sending_feedback_text 			= 0x7f0900b1;
		public static final int hockeyapp_feedback_subject_hint 			= 0x7f0900b2;
		public static final int hockeyapp_feedback_title 			= 0x7f0900b3;
		public static final int hockeyapp_feedback_validate_email_empty 			= 0x7f0900b4;
		public static final int hockeyapp_feedback_validate_email_error 			= 0x7f0900b5;
		public static final int hockeyapp_feedback_validate_name_error 			= 0x7f0900b6;
		public static final int hockeyapp_feedback_validate_subject_error 			= 0x7f0900b7;
		public static final int hockeyapp_feedback_validate_text_error 			= 0x7f0900b8;
		public static final int hockeyapp_login_email_hint 			= 0x7f0900b9;
		public static final int hockeyapp_login_headline_text 			= 0x7f0900ba;
		public static final int hockeyapp_login_headline_text_email_only			= 0x7f0900bb;
		public static final int hockeyapp_login_login_button_text 			= 0x7f0900bc;
		public static final int hockeyapp_login_missing_credentials_toast 			= 0x7f0900bd;
		public static final int hockeyapp_login_password_hint 			= 0x7f0900be;
		public static final int hockeyapp_paint_dialog_message					= 0x7f0900bf;
		public static final int hockeyapp_paint_dialog_negative_button 			= 0x7f0900c0;
		public static final int hockeyapp_paint_dialog_neutral_button 			= 0x7f0900c1;
		public static final int hockeyapp_paint_dialog_positive_button 			= 0x7f0900c2;
		public static final int hockeyapp_paint_indicator_toast 				= 0x7f0900c3;
		public static final int hockeyapp_paint_menu_clear 			            = 0x7f0900c4;
		public static final int hockeyapp_paint_menu_save 			             = 0x7f0900c5;
		public static final int hockeyapp_paint_menu_undo 			             = 0x7f0900c6;
		public static final int hockeyapp_permission_dialog_negative_button 			 = 0x7f0900c7;
		public static final int hockeyapp_permission_dialog_positive_button 			 = 0x7f0900c8;
		public static final int hockeyapp_permission_update_message 			 = 0x7f0900c9;
		public static final int hockeyapp_permission_update_title 			     = 0x7f0900ca;
		public static final int hockeyapp_update_button 			             = 0x7f0900cb;
		public static final int hockeyapp_update_dialog_message 			     = 0x7f0900cc;
		public static final int hockeyapp_update_dialog_negative_button 		 = 0x7f0900cd;
		public static final int hockeyapp_update_dialog_positive_button 		 = 0x7f0900ce;
		public static final int hockeyapp_update_dialog_title 			         = 0x7f0900cf;
		public static final int hockeyapp_update_mandatory_toast 			     = 0x7f0900d0;
		public static final int hockeyapp_update_version_details_label		     = 0x7f090132;
	}
	public static final class layout{
		public static final int hockeyapp_activity_expiry_info		     = 0x7f040032;
		public static final int hockeyapp_activity_feedback				 = 0x7f040033;
		public static final int hockeyapp_activity_login                 = 0x7f040034;
		public static final int hockeyapp_activity_update                = 0x7f040035;
		public static final int hockeyapp_fragment_update                = 0x7f040036;
		public static final int hockeyapp_view_feedback_message          = 0x7f040037;
	}
	public static final class id{
		public static final int   button_add_response                 = 0x7f1100bc;
		public static final int   button_attachment                   = 0x7f1100b7;
		public static final int   button_login                        = 0x7f1100c1;
		public static final int   button_refresh                      = 0x7f1100bd;
		public static final int   button_send                         = 0x7f1100b8;
		public static final int   button_update                       = 0x7f1100c5;
		public static final int   input_email                         = 0x7f1100b3;
		public static final int   input_message                       = 0x7f1100b5;
		public static final int   input_name                          = 0x7f1100b2;
		public static final int   input_password							= 0x7f1100c0;
		public static final int   input_subject                       = 0x7f1100b4;
		public static final int   label_author                        = 0x7f1100c7;
		public static final int   label_date                          = 0x7f1100c8;
		public static final int   label_last_updated                  = 0x7f1100ba;
		public static final int   label_message                       = 0x7f1100af;
		public static final int   label_text                          = 0x7f1100c9;
		public static final int   label_title                         = 0x7f1100c3;
		public static final int   label_version                       = 0x7f1100c4;
		public static final int   list_attachments                    = 0x7f1100ca;
		public static final int   list_feedback_messages              = 0x7f1100be;
		public static final int   text_headline                       = 0x7f1100bf;
		public static final int   view_header                         = 0x7f1100c2;
		public static final int   web_update_details                  = 0x7f1100c6;
		public static final int   wrapper_attachments                 = 0x7f1100b6;
		public static final int   wrapper_feedback                    = 0x7f1100b1;
		public static final int   wrapper_feedback_scroll             = 0x7f1100b0;
		public static final int   wrapper_messages                    = 0x7f1100b9;
		public static final int   wrapper_messages_buttons            = 0x7f1100bb;
	}
	public static final class drawable{
		public static final int   hockeyapp_btn_background            = 0x7f020081;
	}
	public static final class color{
		public static final int   hockeyapp_background_header                = 0x7f0f0047;
		public static final int   hockeyapp_background_light                 = 0x7f0f0048;
		public static final int   hockeyapp_background_white                 = 0x7f0f0049;
		public static final int   hockeyapp_button_background                = 0x7f0f004a;
		public static final int   hockeyapp_button_background_pressed        = 0x7f0f004b;
		public static final int   hockeyapp_button_background_selected       = 0x7f0f004c;
		public static final int   hockeyapp_text_black                       = 0x7f0f004d;
		public static final int   hockeyapp_text_light                       = 0x7f0f004e;
		public static final int   hockeyapp_text_normal                      = 0x7f0f004f;
		public static final int   hockeyapp_text_white                       = 0x7f0f0050;
	}
}
