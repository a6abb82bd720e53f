package com.ixrobex;

import android.os.Bundle;

/**
 * Started by ReceiveBoott when notification access is off. It only shows the access dialog.
 */
public class DialogReceiveBoot extends android.support.v7.app.AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_receive_boot);
		getSupportActionBar().hide();
			
		OfflineChatNotifier.showNotificationAccessDialog(this);
	}	

}
