/*
 * Renders one conversation's messages as chat bubbles in a RecyclerView. Each bind reads the
 * message's photo and voice strings to decide whether to show an image, a play icon or a video
 * icon, and tapping that media opens DetailImage, playConver or AllVideoActivity. A date header
 * appears only when the day differs from the previous message. An unread banner is placed from the
 * title's Count, read through ChatStore. Long-pressing a row copies its text, and updateMessages
 * swaps in a new list and flag and redraws every row.
 */
package com.ixrobex;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<Message> messages;
    int flag;
    ChatStore chatStore;
    String title;
    TableCleaner tableCleaner;
    /**
     * The flag field is set from the type argument; the unread banner only appears while it is 0.
     */
    public MessageListAdapter(Context context, ArrayList<Message> messages, int flag, String title, int type) {
        this.context = context;
        this.messages = messages;
        chatStore = new ChatStore(context);
        tableCleaner = new TableCleaner(context);
        this.title = title;
        this.flag = type;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row uses the same layout, so viewType has no effect.
            return createMessageViewHolder(parent,viewType);

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            
        // The cast holds because createMessageViewHolder is the only source of holders.
        bindMessage((MessageViewHolder) holder,position);
    }

    public  void bindMessage(final MessageViewHolder holder, int position){

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                OfflineChatNotifier.copyTextToClipboard(holder.messageText, context);
                Toast.makeText(context, "Text Copied",Toast.LENGTH_LONG).show();
                // Returning false leaves the long-click unconsumed, so other long-click handling
                // on the view still runs.
                return false;
            }
        });


        holder.message = messages.get(position);
        // photo, text, voice and date must be non-null, since the code below calls string methods
        // on all of them.
        holder.path = holder.message.photo;
        // Images from this fixed media folder are shown with the caption, after the character at
        // code point 128247 is removed from the text.
        if (holder.message.photo.contains("storage/emulated/0/WhatsApp/Media/WhatsApp Images")) {

            holder.mediaView.setVisibility(View.VISIBLE);
           String  s = holder.message.text.replace(new String (Character.toChars(128247)),"");
            try {
                holder.messageText.setText(s);
            }catch (Exception e){

            }
            // Only text containing ":" is made visible here; otherwise the text view keeps
            // whatever visibility this recycled holder was left with.
            if (holder.message.text.contains(":")){
                holder.messageText.setVisibility(View.VISIBLE);
                try{
                    holder.messageText.setText(s);
                }catch (Exception e){
                }

            }

            try{
                ChatUtils.loadScaledImage(holder.mediaView,holder.path);


            }catch (Exception e){
                // If the image can't be loaded, the row falls back to the full unmodified text
                // with no image.
                holder.mediaView.setVisibility(View.GONE);
                holder.messageText.setVisibility(View.VISIBLE);
                holder.messageText.setText(holder.message.text);
            }

            // Copying the path into a final local keeps this bind's path in the listener even
            // after the holder is rebound.
            final String path = holder.path;
            holder.mediaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        Intent intent = new Intent(context, DetailImage.class);
                        intent.putExtra("path", path);
                        context.startActivity(intent);
                    }catch (Exception e){
                    }

                }
            });

        }else {
            // Media is hidden by default in this branch, and each marker check below can show it
            // again.
            holder.mediaView.setVisibility(View.GONE);
            String t = holder.message.text.toString();
            holder.path = holder.message.photo;
            // a "!@@" prefix marks a local image path that follows it
            if (holder.message.photo.startsWith("!@@")) {
                holder.mediaView.setVisibility(View.VISIBLE);

                try {


                    // substring(3) drops the three marker characters, so "!@@/sdcard/x.jpg" loads
                    // "/sdcard/x.jpg".
                    ChatUtils.loadScaledImage(holder.mediaView,holder.path.substring(3));

                    // Opening the file throws if it is missing or unreadable, which sends control
                    // to the fallback that hides the image and shows the text.
                    FileInputStream in = new FileInputStream(new File(holder.path.substring(3)));
                    in.close();
                    ChatUtils.loadScaledImage(holder.mediaView,holder.path.substring(3));



                }catch (Exception e){
                    holder.mediaView.setVisibility(View.GONE);
                    holder.messageText.setVisibility(View.VISIBLE);
                    holder.messageText.setText(holder.message.text);
                }
                final String imagePath = holder.path.substring(3);
                holder.mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try{
                            Intent intent = new Intent(context, DetailImage.class);
                            intent.putExtra("path", imagePath);
                            context.startActivity(intent);
                        }catch (Exception e){
                        }

                    }
                });

            }



            // A voice path in the voice-note folder shows a centred play icon. The listener reads
            // holder.message when tapped, so it plays whatever message the holder holds at that
            // moment.
            if (holder.message.voice.contains("storage/emulated/0/WhatsApp/Media/WhatsApp Voice Notes/")){
                holder.mediaView.setImageResource(R.drawable.play_player);
                holder.mediaView.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mediaView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                holder.mediaView.setLayoutParams(layoutParams);

                holder.mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, playConver.class);
                        intent.putExtra("url",holder.message.voice);
                        context.startActivity(intent);

                    }
                });


            }


            // The marker begins with a space and is matched anywhere in voice. Because this check
            // runs after the voice-note check, a row matching both ends up with the video icon and
            // listener.
            if (holder.message.voice.contains(" @!#$Video/")){
                t=t.replace(new String (Character.toChars(127909)),"");

                holder.mediaView.setImageResource(R.drawable.video_play);
                holder.mediaView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mediaView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER;
                holder.mediaView.setLayoutParams(layoutParams);
                holder.mediaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // No extras are passed, so the video screen does not receive which message
                        // was tapped.
                        Intent intent = new Intent(context,AllVideoActivity.class);
                        context.startActivity(intent);

                    }
                });


            }

            // Text is always shown in this branch, including any characters removed above.
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(t);
        }





        // The part of date before the first comma is the day, in the same "dd MM yyyy" form as
        // today's date, so an equal day is shown as "Today". A date without a comma makes
        // substring throw here, and that is not caught.
        String date = new SimpleDateFormat("dd MM yyyy").format(new Date());
        String day = holder.message.date.substring(0, holder.message.date.indexOf(","));
        if (date.equals(day)) {
            day = "Today";
        }
        try {
            // The time shown is everything after the first comma.
            holder.timeView.setText(holder.message.date.substring(holder.message.date.indexOf(",") + 1));
        }catch (Exception e){

        }

        // The header is hidden when this day matches the previous message's day, so only the first
        // message of each day, and always position 0, shows it.
        if (position != 0 &&
                holder.message.date.substring(0, holder.message.date.indexOf(",")).equals
                        (messages.get(position-1).date.substring(0,messages.get(position-1).date.indexOf(",")))){
            holder.dateView.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
        }else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.dateView.setText(day);
        }


        int unreadCount = 0;
        try{

            chatStore=new ChatStore(context);
            // A new store is opened and queried on every bind; if that fails, unreadCount stays 0
            // and no banner appears.
            unreadCount=chatStore.getCountByTitle(title);

        }catch (Exception e){

        }

        // The banner marks the first of the last unreadCount messages: with 10 messages and a
        // Count of 3 it appears at position 7 and replaces that row's date header.
        if (unreadCount > 0 && (messages.size()-unreadCount)==position && flag == 0){

            holder.unreadView.setVisibility(View.VISIBLE);
            holder.unreadView.setText(unreadCount + " UNREAD MESSAGES");
            holder.dateView.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
            holder.unreadLayout.setVisibility(View.VISIBLE);

        }else {
            holder.unreadView.setVisibility(View.GONE);
            holder.unreadLayout.setVisibility(View.GONE);
        }

        // Only the exact string "out" gives a right-aligned outgoing bubble; any other direction
        // is drawn as incoming on the left. setMargins takes pixels.
        if (holder.message.direction.equals("out")){

            holder.bubbleLayout.setBackgroundResource(R.drawable.bg_msg_out_chat);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(110, 0, 20, 10);
            holder.bubbleLayout.setLayoutParams(layoutParams);


        }else {

            holder.bubbleLayout.setBackgroundResource(R.drawable.bgrd_msgs_in_conversation);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bubbleLayout.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.setMargins(20,0,110,10);
            holder.bubbleLayout.setLayoutParams(layoutParams);
        }







    }

    /**
     * Replacing the list and flag, then notifying a full data change, rebinds every visible row; a
     * non-zero flag suppresses the unread banner.
     */
    public void updateMessages(ArrayList<Message> newMessages, int flag) {
        this.messages = newMessages;
        this.flag = flag;
        this.notifyDataSetChanged();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType){
        View message = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_details_conversation, parent, false);
        return new MessageViewHolder(message);
    }


    /**
     * Holds the row's views along with the message and path from the latest bind, which the click
     * listeners read.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder  {

        EmojiconTextView messageText;
        TextView dateView;
        TextView timeView;
        TextView unreadView;
        ImageView mediaView;
        LinearLayout unreadLayout;
        LinearLayout dateLayout;
        LinearLayout bubbleLayout;
        Message message;
        String path = "";

        MessageViewHolder(final View itemView) {
            super(itemView);

            messageText = (EmojiconTextView) itemView.findViewById(R.id.text_emojicon);
            dateView = (TextView) itemView.findViewById(R.id.text_view_date);
            unreadView = (TextView) itemView.findViewById(R.id.text_view_unread);
            mediaView = (ImageView) itemView.findViewById(R.id.imageView1);
            unreadLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout1);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout2);
            bubbleLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout3);
            timeView = (TextView) itemView.findViewById(R.id.textdate);


        }



    }

}
