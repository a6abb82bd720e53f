/*
 * Shows one stored chat, identified by the title and id in the "prefrencesOffline" preferences, as
 * ContactsWhatsapp writes them before starting it. Messages are reloaded from ChatStore on each
 * resume unless a static skip flag is set, and again whenever a "notification_messages" broadcast
 * arrives. Sending passes the text through the RemoteInput reply action kept in
 * OfflineChatNotifier.replyInfos for this title, then stores it as an outgoing message.
 */
package com.ixrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One chat: the messages of the title stored in the "prefrencesOffline" preferences, and a reply
 * box that answers through the chat's notification.
 */
public class DetailConversation extends AppCompatActivity {
    /**
     * Set by playConver and DetailImage, so the return from them keeps the chat where it was.
     */
    static boolean skipNextLoad = false;
    /**
     * Cleared together with skipNextLoad; if either one is set, the next onResume skips the
     * reload.
     */
    static boolean skipResumeLoad = false;

    String title;
    int id;
    ChatStore chatStore;
    MessageListAdapter adapter;
    RecyclerView recyclerView;
    EditText messageInput;

    /**
     * Registered from onCreate until onDestroy, so lines stored by handleWhatsAppNotification
     * appear even while the screen is paused.
     */
    private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_conversation);
        // The static flags may be left over from an earlier instance; clearing them lets this new
        // screen load in its first onResume.
        skipNextLoad = false;
        skipResumeLoad = false;
        SharedPreferences prefs = getSharedPreferences("prefrencesOffline", MODE_PRIVATE);
        title = prefs.getString("title_conversation", "");
        // 0 when no id was stored; ContactsWhatsapp stores -1 for a contact that has no chat.
        id = prefs.getInt("id", 0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        chatStore = new ChatStore(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, and onResume fills it.
        adapter = new MessageListAdapter(this, new ArrayList<Message>(), 0, title, 0);
        recyclerView.setAdapter(adapter);
        messageInput = (EditText) findViewById(R.id.edit_message);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendMessage();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver, new IntentFilter("notification_messages"));
    }

    protected void onResume() {
        super.onResume();
        // One return from a child screen consumes both flags.
        if (skipNextLoad || skipResumeLoad) {
            skipNextLoad = false;
            skipResumeLoad = false;
        } else {
            loadMessages();
        }
    }

    /**
     * The unread banner has been shown by now, so the chat counts as read.
     */
    protected void onPause() {
        super.onPause();
        chatStore.updateCount(id, 0);
    }

    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
    }

    void loadMessages() {
        ArrayList<Message> messages = chatStore.getMessagesByTitle(title);
        adapter.updateMessages(messages, 0);
        // Scrolls to the last message so that the newest one is in view.
        recyclerView.scrollToPosition(messages.size() - 1);
    }

    /**
     * Replies through the reply action of the chat's latest notification and stores the reply as
     * an "out" message. Without such an action, or when sending fails, DialogSendFailed opens.
     */
    void sendMessage() {
        String text = messageInput.getText().toString();
        // Blank or whitespace-only input is ignored, with nothing sent or stored.
        if (text.trim().length() == 0) {
            return;
        }
        NotificationReplyInfo reply = OfflineChatNotifier.replyInfos.get(title);
        try {
            // A missing reply entry, action or input list goes down the same failure path as a
            // failed send.
            if (reply == null || reply.getAction() == null || reply.getRemoteInputs() == null) {
                throw new IllegalStateException("no reply action for " + title);
            }
            reply.setText(text);
            Bundle results = new Bundle();
            // Every RemoteInput of the action gets the same text under its own result key.
            for (RemoteInput input : reply.getRemoteInputs()) {
                results.putCharSequence(input.getResultKey(), reply.getText());
            }
            Intent intent = new Intent();
            RemoteInput.addResultsToIntent(reply.getRemoteInputs(), intent, results);
            // Fires the action's PendingIntent with the results attached, which delivers the reply
            // to the app that posted the notification.
            reply.getAction().actionIntent.send(this, 0, intent);
        } catch (Exception e) {
            startActivity(new Intent(this, DialogSendFailed.class));
            return;
        }
        // Same pattern that handleWhatsAppNotification uses for incoming lines, so both directions
        // store their dates in one format.
        String date = new SimpleDateFormat("dd MM yyyy, hh:mm a", Locale.US).format(new Date());
        // Stored only after the send succeeded.
        chatStore.insertText(title, text, date, id, " ", "out", "");
        messageInput.setText("");
        loadMessages();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
