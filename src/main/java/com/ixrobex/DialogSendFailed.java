package com.ixrobex;

import android.os.Bundle;

/**
 * Host activity whose only work is showing the send-failed dialog.
 */
public class DialogSendFailed extends android.support.v7.app.AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_send_failed);
	
		OfflineChatNotifier.showSendFailedDialog(this);
    }
}
