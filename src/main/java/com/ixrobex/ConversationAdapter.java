package com.ixrobex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one list that mixes conversation rows (Contact2) with native ad items. Each row's
 * view type comes from the runtime class of its item, so items may only hold these three classes.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored by reference, so any change the caller makes to it must be followed by a
     * notify call on this adapter. deleteTask is run after a chat is deleted.
     */
    public ConversationAdapter(Context context, ArrayList<Object> items, Conversation.ConversationLoadTask deleteTask) {
        this.context = context;
        this.items = items;
        conversationStore = new ChatStore(context);
        messageStore = new TableCleaner(context);
        // A click on a conversation writes the selected contact's title, number and id into this
        // preferences file.
        preferences = context.getSharedPreferences("prefrencesOffline", Context.MODE_PRIVATE);
        this.deleteTask = deleteTask;
    }
    SharedPreferences preferences;
    Context context;
    ArrayList<Object> items;
    TableCleaner messageStore;
    Conversation.ConversationLoadTask deleteTask;
    /**
     * Each optional asset (price, store, rating) sets its visibility in both branches. This stops
     * a recycled ad view from keeping a field shown for an earlier ad.
     */
    private void bindAppInstallAd(NativeAppInstallAd nativeAppInstallAd,
                                  NativeAppInstallAdView adView) {
        ((ImageView)adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            // The rating view is made visible only after its rating is set.
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The ad is registered with its view last, after every asset view is filled. Any failure
        // is swallowed so the list keeps scrolling.
        try {
            adView.setNativeAd(nativeAppInstallAd);
        } catch (Exception e) {
        }

    }

    private void bindContentAd(NativeContentAd nativeContentAd,
                               NativeContentAdView adView) {

        ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        // Only the first image is shown. With an empty list, the image view is left as it was.
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(
                    images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // The logo is optional and is hidden when the ad has none.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        try {
            adView.setNativeAd(nativeContentAd);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested.
        return (items != null) ? items.size() : 0;
    }

    // 0: conversation, 1: app install ad, 2: content ad
    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = items.get(position);
        if (recyclerViewItem instanceof NativeAppInstallAd) {

            return 1;

        }
        else if (recyclerViewItem instanceof NativeContentAd) {
            return 2;
        }
        else if (recyclerViewItem instanceof Contact2) {
            return 0;
        }
        // -1 marks an item of any other class.
        return -1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;

        // The ad layouts' root views must be the matching native ad view classes, because the ad
        // holders and binders cast itemView to them.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_conversation, parent, false);
                viewHolder =  new ConversationHolder(itemView);
                break;
            case 1:
                 itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_app_install, parent, false);
                 viewHolder = new AppInstallAdHolder(itemView);
                 break;
             case 2:
                 itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_content, parent, false);
                 viewHolder = new ContentAdHolder(itemView);
                 break;
            default:


                break;
        }
        return viewHolder;

    }
    /**
     * Holds one conversation row's views. avatarBitmap keeps the photo decoded for the contact
     * currently bound.
     */
    public class ConversationHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public EmojiconTextView messageView;
        public TextView timeView;
        public TextView unreadView;
        public ImageView avatarView;

        Bitmap avatarBitmap;

        public ConversationHolder(View view) {
            super(view);

            nameView = (TextView)view.findViewById(R.id.text_name);
            messageView = (EmojiconTextView)view.findViewById(R.id.text_emoj_icon);
            timeView = (TextView)view.findViewById(R.id.textView1);
            unreadView = (TextView)view.findViewById(R.id.textView2);
            avatarView = (ImageView)view.findViewById(R.id.icon);

            avatarBitmap = null;
        }
    }
    ArrayList<Message> conversations = new ArrayList<Message>();
    ChatStore conversationStore;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so the casts below match the holder made for that
        // same type in onCreateViewHolder.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                Log.w("eeeee",holder.itemView+"::::");
                ConversationHolder pHolder = (ConversationHolder) holder;
                Contact2 contact = (Contact2)items.get(position);

                // Reset on every bind so that a failed lookup below leaves an empty list, not the
                // previous contact's messages.
                conversations = new ArrayList<Message>();

                try {
                    conversationStore = new ChatStore(context);
                    // Looks up the latest message by the contact's title. A null title becomes the
                    // string "null" rather than throwing.
                    conversations = conversationStore.getLastMessageByTitle("" + contact.title);
                } catch (Exception e) {
                }

                if (conversations !=null && conversations.size() > 0) {

                    String time = conversations.get(0).date;
                    try {
                        // Only the text after the first comma is shown, so "a, b" shows " b". With
                        // no comma, indexOf gives -1 and the whole string is shown. A null date
                        // throws, and the exception is caught.
                        pHolder.timeView.setText(time.substring(time.indexOf(",") + 1));
                    } catch (Exception e) {
                    }
                    String msg = conversations.get(0).text;
                    // Previews are capped at 27 characters plus "...". Longer messages containing
                    // the media path are shown as "Image" instead.
                    if (msg.length() > 27) {
                        if (msg.contains("storage/emulated/0/WhatsApp/Media/WhatsApp Images")) {
                            pHolder.messageView.setText("Image");
                        } else {
                            try {
                                pHolder.messageView.setText(msg.substring(0, 27) + "...");
                            } catch (Exception e) {
                            }
                            // If a line break falls within the first 27 characters, the preview is
                            // cut at the first line instead. For example, "hi" + separator +
                            // "there…" gives "hi...".
                            String newLineChar = System.getProperty("line.separator");
                            if (msg.substring(0, 27).contains(newLineChar)) {
                                try {
                                    pHolder.messageView.setText(msg.substring(0, msg.indexOf(newLineChar)) + "...");
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        // Short messages show only their first line, with "..." when more lines
                        // follow.
                        String newLineChar = System.getProperty("line.separator");
                        if (msg.contains(newLineChar)) {
                            try {
                                pHolder.messageView.setText(msg.substring(0, msg.indexOf(newLineChar)) + "...");
                            } catch (Exception e) {
                            }
                        } else {
                            pHolder.messageView.setText(msg);
                        }
                    }
                } else {
                    pHolder.timeView.setText("");
                    pHolder.messageView.setText("");
                }
                Log.w("hhhhhhhh", contact.title+"::::"+contact.count+"::::"+ preferences.getBoolean("set_Count_message", false));
                // Both branches set the badge and the time colour, so a recycled row never keeps a
                // previous contact's unread state.
                if(contact.count > 0) {
                    pHolder.unreadView.setVisibility(View.VISIBLE);
                    pHolder.unreadView.setText("" + contact.count);
                    pHolder.timeView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                }
                else {
                    pHolder.unreadView.setVisibility(View.INVISIBLE);
                    pHolder.timeView.setTextColor(Color.parseColor("#888888"));
                }
                pHolder.nameView.setText(contact.title);

                // The default avatar is set first, so a contact without a photo doesn't show the
                // last decoded bitmap.
                pHolder.avatarView.setImageResource(R.drawable.profile_conversation);

                if (contact != null && contact.photo != null) {
                    // decodeByteArray returns null for undecodable bytes, and setImageBitmap(null)
                    // then leaves no image.
                    pHolder.avatarBitmap = BitmapFactory.decodeByteArray(contact.photo, 0, contact.photo.length);
                    pHolder.avatarView.setImageBitmap(pHolder.avatarBitmap);
                }

                // Opens the detail screen, then stores the chosen contact. Each commit() writes
                // synchronously and separately.
                pHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            Conversation.isRefreshNeeded = false;
                            Intent i = new Intent(context, DetailConversation.class);
                            context.startActivity(i);
                        } catch (Exception e) {
                        }
                        preferences.edit().putString("title_conversation", contact.title).commit();
                        preferences.edit().putString("number_phone", contact.number).commit();
                        preferences.edit().putInt("id", contact.id).commit();

                    }
                });
                // Asks for confirmation before deleting. On yes, the contact's title row and its
                // texts are deleted by id, then deleteTask runs to reload the list. Any exception
                // there is caught.
                pHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            new AlertDialog.Builder(context)
                                    .setMessage("Want to delete chat?")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            try {

                                                messageStore = new TableCleaner(context);
                                                messageStore.deleteTitle(contact.id);
                                                messageStore.deleteTextsByTitleId(contact.id);

                                                Conversation.isRefreshNeeded = false;
                                                deleteTask.execute();
                                            } catch (Exception e) {
                                            }
                                        }

                                    })

                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                        }catch (Exception e)
                        {}
                        return true;
                    }
                });

                break;
            case 1:
                // Ad binding errors are swallowed, so a bad ad leaves its row unfilled instead of
                // crashing the list.
                NativeAppInstallAd nativeAppInstallAd = (NativeAppInstallAd)items.get(position);
                try {
                    bindAppInstallAd(nativeAppInstallAd,  (NativeAppInstallAdView)holder.itemView);
                }catch (Exception e){

                }
                break;
            case 2:
                NativeContentAd nativeContentAd  = (NativeContentAd)items.get(position);
                try {
                    bindContentAd(nativeContentAd, (NativeContentAdView)holder.itemView);
                }catch (Exception e){}
                break;
            default:
                break;
        }
    }
}
