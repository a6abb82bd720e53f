package com.ixrobex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Main screen. It lists stored conversations newest first. A native ad is inserted into the list
 * once an ad is cached and there are at least two rows.
 */
public class Conversation extends android.support.v7.app.AppCompatActivity {
    /**
     * Reloads conversations from ChatStore on a worker thread, then rebuilds the adapter on the UI
     * thread. It runs on every onResume and after a bulk delete.
     */
    public class ConversationLoadTask extends AsyncTask<String, String, Boolean> {

        public ConversationLoadTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * These fields are replaced on the worker thread. They are only read back in
         * onPostExecute, which AsyncTask runs after this method returns.
         */
        protected Boolean doInBackground(String... strings) {
            try {
                Conversation.this.displayItems = new ArrayList();
                Conversation.this.messageStore = new ChatStore(Conversation.this.context);
                Conversation.this.conversations = Conversation.this.messageStore.getAllTitles();
                // Stored dates use day, month, four-digit year and a 12-hour clock with an AM/PM
                // marker. Locale.US keeps the AM/PM text the same on every device language. A date
                // that fails to parse compares as equal to anything.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy, hh:mm a", Locale.US);
                Collections.sort(Conversation.this.conversations, new Comparator() {
                    public int compare(Object obj, Object obj2) {
                        return compareByDate((Contact2) obj, (Contact2) obj2);
                    }

                    public int compareByDate(Contact2 contact2, Contact2 contact22) {
                        try {
                            return simpleDateFormat.parse(contact2.date).compareTo(simpleDateFormat.parse(contact22.date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });
                // The sort is ascending by date, so reversing it puts the newest conversation
                // first.
                Collections.reverse(Conversation.this.conversations);
                Conversation.this.displayItems.addAll(Conversation.this.conversations);
            } catch (Exception e2) {
            }
            return true;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            Conversation.this.adapter = new ConversationAdapter(Conversation.this.context, Conversation.this.displayItems, new ConversationLoadTask());
            Conversation.this.recyclerView.setAdapter(Conversation.this.adapter);
            // In the shown code this flag is cleared only before opening the contacts picker,
            // MoreMenu or an interstitial. On that return trip the cached ad is reused rather than
            // fetched again, and the flag is set back to true for the next resume.
            if (Conversation.this.isRefreshNeeded) {
                try {
                    if (Conversation.this.nativeAds != null) {
                        Conversation.this.nativeAds.clear();
                    }
                    Conversation.this.startAdLoad();
                } catch (Exception e) {
                }
                Log.w("hhhhhh", "iffff");
            } else {
                Conversation.this.addNativeAdToList();
                Log.w("hhhhhh", "else");
                Conversation.this.isRefreshNeeded = true;
            }
            // An empty store shows the text view in place of the list.
            if (Conversation.this.conversations.size() == 0) {
                Conversation.this.emptyView.setVisibility(View.VISIBLE);
                Conversation.this.recyclerView.setVisibility(View.GONE);
                return;
            }
            Conversation.this.emptyView.setVisibility(View.GONE);
            Conversation.this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same reload as ConversationLoadTask, run when the refresh broadcast arrives. It re-inserts
     * the cached ad and never starts an ad request.
     */
    public class NewMessageLoadTask extends AsyncTask<String, String, Boolean> {

        public NewMessageLoadTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(String... strings) {
            try {
                Conversation.this.displayItems = new ArrayList();
                Conversation.this.messageStore = new ChatStore(Conversation.this.context);
                Conversation.this.conversations = Conversation.this.messageStore.getAllTitles();
                final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy, hh:mm a", Locale.US);
                Collections.sort(Conversation.this.conversations, new Comparator() {
                    public int compare(Object obj, Object obj2) {
                        return compareByDate((Contact2) obj, (Contact2) obj2);
                    }

                    public int compareByDate(Contact2 contact2, Contact2 contact22) {
                        try {
                            return dateFormat.parse(contact2.date).compareTo(dateFormat.parse(contact22.date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });
                Collections.reverse(Conversation.this.conversations);
                Conversation.this.displayItems.addAll(Conversation.this.conversations);
            } catch (Exception e2) {
            }
            return true;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            Conversation.this.adapter = new ConversationAdapter(Conversation.this.context, Conversation.this.displayItems, new ConversationLoadTask());
            Conversation.this.recyclerView.setAdapter(Conversation.this.adapter);
            Conversation.this.addNativeAdToList();
            if (Conversation.this.conversations.size() == 0) {
                Conversation.this.emptyView.setVisibility(View.VISIBLE);
                Conversation.this.recyclerView.setVisibility(View.GONE);
                return;
            }
            Conversation.this.emptyView.setVisibility(View.GONE);
            Conversation.this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks every conversation read behind a progress dialog that cannot be cancelled. It then
     * reloads and re-sorts the list.
     */
    class MarkAllReadTask extends AsyncTask<String, String, Boolean> {
        ProgressDialog progressDialog;

        MarkAllReadTask() {
            // Built in the constructor from the context field, so the task has to be created after
            // onCreate has set context.
            progressDialog = new ProgressDialog(context);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage(Conversation.this.getString(R.string.string_please_wait));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }

        protected Boolean doInBackground(String... strings) {
            try {
                messageStore.resetTitleCounts();
            } catch (Exception e) {
            }
            return true;
        }

        protected void onPostExecute(Boolean bool) {
            super.onPostExecute(bool);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            // Unlike the two load tasks, this reload runs on the UI thread.
            displayItems = new ArrayList();
            messageStore = new ChatStore(context);
            conversations = messageStore.getAllTitles();
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MM yyyy, hh:mm a", Locale.US);
                Collections.sort(conversations, new Comparator() {
                    public int compare(Object obj, Object obj2) {
                        return compareByDate((Contact2) obj, (Contact2) obj2);
                    }

                    public int compareByDate(Contact2 contact2, Contact2 contact22) {
                        try {
                            return simpleDateFormat.parse(contact2.date).compareTo(simpleDateFormat.parse(contact22.date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return 0;
                        }
                    }
                });
                Collections.reverse(conversations);
                displayItems.addAll(conversations);
            } catch (Exception e2) {
            }
            adapter = new ConversationAdapter(context, displayItems, new ConversationLoadTask());
            recyclerView.setAdapter(adapter);
            addNativeAdToList();
        }
    }

    /**
     * Static so that MoreMenu can clear it before this activity resumes.
     */
    static boolean isRefreshNeeded = true;
    static SharedPreferences prefs;
    AdView adView;
    AdLoader adLoader;
    private ConversationAdapter adapter;
    ChatStore messageStore;
    ArrayList<Contact2> conversations = new ArrayList();
    TableCleaner chatDatabase;
    TextView emptyView;
    Context context;
    private ArrayList<Object> displayItems = new ArrayList();
    private ArrayList<NativeAd> nativeAds = new ArrayList();
    private RecyclerView recyclerView;
    /**
     * Registered in onCreate for the "notification_messages" action.
     */
    private BroadcastReceiver refreshReceiver = new RefreshReceiver();

    class RefreshReceiver extends BroadcastReceiver {
        RefreshReceiver() {
        }

        /**
         * Reloads only while the flag set in onResume is still on. Broadcasts that arrive after
         * onPause has cleared it are ignored.
         */
        public void onReceive(Context context, Intent intent) {
            if (Conversation.prefs.getBoolean("run_activity_conversation", false)) {
               new NewMessageLoadTask().execute(new String[0]);
            }
        }
    }

    static String loadAppState(Context context) {
        return ContactsHelper.getAppPackage(context);
    }

    private void startAdLoad() {
        loadNativeAd(0);
    }

    /**
     * Puts the first cached ad at position 2, after the first two conversations. Nothing happens
     * when no ad is cached or the list has fewer than two rows.
     */
    private void addNativeAdToList() {
        if (this.nativeAds != null && this.displayItems != null) {
            try {
                if (this.nativeAds.size() <= 0) {
                    return;
                }
                if (this.displayItems.size() < 2) {
                    return;
                }
            } catch (Exception e) {
            }
            this.displayItems.add(2, this.nativeAds.get(0));
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every success, failure or builder exception calls this again with index + 1. The index < 1
     * guard turns that call into a no-op, so startAdLoad makes at most one ad request.
     */
    private void loadNativeAd(int index) {
        if (index < 1) {
            AdLoader.Builder builder = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000");
            try {
                adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAd) {
                        // Each loaded ad is cached and inserted straight into the visible list.
                        Conversation.this.nativeAds.add(nativeAd);
                        Conversation.this.addNativeAdToList();
                        Conversation.this.loadNativeAd(index + 1);
                    }
                }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    public void onContentAdLoaded(NativeContentAd nativeAd) {
                        Conversation.this.nativeAds.add(nativeAd);
                        Conversation.this.addNativeAdToList();
                        Conversation.this.loadNativeAd(index + 1);
                    }
                }).withAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        Conversation.this.loadNativeAd(index + 1);
                    }
                }).build();
            } catch (Exception e) {
                loadNativeAd(index + 1);
            }
            try {
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Sends the user to the home screen.
     */
    public void onBackPressed() {
        super.onBackPressed();
        try {
            Intent startMain = new Intent("android.intent.action.MAIN");
            startMain.addCategory("android.intent.category.HOME");
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            Log.e("HHHHHH", prefs.getBoolean("set_Count_message", false) + "");
            finish();
        } catch (Exception e) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        isRefreshNeeded = true;
        // Runtime permission requests exist only from API 23. 1343 is the request code checked in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT>=23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_DENIED ||
                    android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS"}, 1343);
            }
        }
        context = this;
        chatDatabase = new TableCleaner(context);
        ((FloatingActionButton) findViewById(R.id.fab)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isRefreshNeeded = false;
                startActivity(new Intent(Conversation.this, ContactsWhatsapp.class));
            }
        });
        // Same preference file as ReceiveMsg, so both read and write these flags.
        prefs = getSharedPreferences("prefrencesOffline", MODE_PRIVATE);
        prefs.getString("title_conversation", "");
        prefs.getString("number_phone", "");
        prefs.getInt("id", 0);
        prefs.getBoolean("send_message", false);
        prefs.getBoolean("run_activity_conversation", false);
        prefs.edit().putBoolean("set_Count_message", true).commit();
        emptyView = (TextView) findViewById(R.id.textView);
        OfflineChatNotifier.loadInterstitialAd(this);
        messageStore = new ChatStore(context);
        // The activity closes when notification access is off, but the rest of onCreate still
        // runs.
        if (!OfflineChatNotifier.isNotificationListenerEnabled(this)) {
            finish();
        }
        adView = (AdView) findViewById(R.id.adView1);
        OfflineChatNotifier.loadBannerAd(adView);
        // Each activity instance starts with an empty ad cache.
        this.nativeAds = new ArrayList();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity quietly finishes unless the package name equals the value decoded from this
        // string.
        if (!getPackageName().equals(ChatUtils.decryptAes(ChatUtils.decryptAes("NtqbflEWaSuIcXi64wrpvPFsvCIUtynFz8/hL8NpZSfpzTvAwpHAXk58lzsRvTvw")))) {
            OfflineChatNotifier.finishQuietly(this);
        }
        OfflineChatNotifier.promptIfNotAuthorized(this);
        // Pairs with RefreshReceiver, so new-message broadcasts can reload the list while the
        // screen is visible.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("notification_messages"));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversation, menu);
        return true;
    }

    public void onDestroy() {
        super.onDestroy();
        android.support.v4.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        if (adView != null) {
            adView.destroy();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more_menu) {
            // Clearing the flag makes the return from MoreMenu reuse the cached ad.
            isRefreshNeeded = false;
            startActivity(new Intent(this.context, MoreMenu.class));
            return true;
        }
        if (item.getItemId() == R.id.mark_all_as_read) {
            try {
                // Recreated before the task because MarkAllReadTask uses messageStore in
                // doInBackground.
                messageStore = new ChatStore(context);
                new MarkAllReadTask().execute(new String[0]);
            } catch (Exception e) {
            }
        } else if (item.getItemId() == R.id.delete) {
            try {
                chatDatabase = new TableCleaner(context);
                // The confirmation appears only when at least one conversation is loaded.
                if (conversations != null && conversations.size() > 0) {
                    new AlertDialog.Builder(context)
                            .setMessage("Want to delete all chat?")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            try {
                                                // For each conversation in the last loaded list,
                                                // deletes its title row and then its messages under
                                                // the same id.
                                                for (int i = 0; i < conversations
                                                        .size(); i++) {
                                                    chatDatabase
                                                            .deleteTitle(conversations
                                                                    .get(i).id
                                                                    .intValue());
                                                    chatDatabase
                                                            .deleteTextsByTitleId(conversations
                                                                    .get(i).id
                                                                    .intValue());
                                                }
                                                // Dropping the cached ads keeps the old ad out of
                                                // the rebuilt list.
                                                nativeAds.clear();
                                                new ConversationLoadTask()
                                                        .execute(new String[0]);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
                }
            } catch (Exception e2) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
        // Paired with onResume, this confines RefreshReceiver reloads to the time the screen is in
        // the foreground.
        prefs.edit().putBoolean("run_activity_conversation", false).commit();
    }

    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        // A toast shows when either requested permission is not granted. Result arrays shorter
        // than two are ignored.
        if (requestCode == 1343 && iArr.length > 1 && (iArr[0] != PackageManager.PERMISSION_GRANTED || iArr[1] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Permission needed to work perfectly", Toast.LENGTH_SHORT).show();
        }
    }

    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
        // Reloading on every resume picks up messages captured while the screen was away.
        prefs.edit().putBoolean("run_activity_conversation", true).commit();
        new ConversationLoadTask().execute(new String[0]);
    }
}
