package com.ixrobex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.oply.opuslib.OpusEvent;

/**
 * Dialog-styled screen that plays one opus file, given by the "url" extra.
 */
public class playConver extends AppCompatActivity {
    String url;
    OpusPlayer opusPlayer;

    private ImageButton playPauseButton;
    private ProgressBar progressBar;
    private TextView positionText;
    private TextView durationText;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOpusControllerEvent(PlaybackEvent event){
        switch (event.getEventType()){
            case OpusEvent.PLAY_PROGRESS_UPDATE:
                progressBar.setProgress(opusPlayer.getProgress());
                positionText.setText(opusPlayer.getPosition());
                break;

            case OpusEvent.PLAYING_FINISHED:
                playPauseButton.setBackgroundResource(R.drawable.play_player);
                progressBar.setProgress(0);
                // The activity is finished before release, but this is still a valid context for
                // unregistering.
                finish();
                if (opusPlayer != null) {
                    opusPlayer.release(this);
                }
                break;
            case OpusEvent.PLAYING_STARTED:
                playPauseButton.setBackgroundResource(R.drawable.pausee_player);
                durationText.setText(opusPlayer.getDuration());
                break;
            case OpusEvent.PLAYING_PAUSED:
                playPauseButton.setBackgroundResource(R.drawable.play_player);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (opusPlayer != null) {
            try {
            opusPlayer.getPlayer().stop();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Opps!! Can't stop please try later", Toast.LENGTH_SHORT).show();
            }
            // Runs even if stopping failed, so the receiver is always unregistered on back.
            opusPlayer.release(this);
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Back and the finished event release the player themselves. A screen that the system
        // destroys releases it here.
        if (!isFinishing()) {
            opusPlayer.release(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the dialog style applies to the window.
        setTheme(R.style.AppTheme_Dialog);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_conversation);


        DetailConversation.skipNextLoad = true;
        // Touches outside the dialog don't close it, so playback can't be left running without its
        // controls.
        this.setFinishOnTouchOutside(false);

        durationText = (TextView) findViewById(R.id.durationText);
        positionText = (TextView) findViewById(R.id.currentPositionText);

        playPauseButton = (ImageButton) findViewById(R.id.playPauseButton);
        progressBar = (ProgressBar) findViewById(R.id.playerProgressBar);

        // Setting a listener makes the bar clickable, so taps on it are consumed and do nothing.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        opusPlayer = new OpusPlayer(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            UrlEvent urlEvent = new UrlEvent();
            urlEvent.setUrl(url);
            // The url is posted before this activity registers. Without extras it never registers
            // and receives no playback events.
            EventBus.getDefault().post(urlEvent);
            EventBus.getDefault().register(this);
            try {
            opusPlayer.getPlayer().play(url);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Opps!! Can't play please try later", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Acts on the player's last reported state, which changes only when a broadcast arrives.
     * Repeated taps before that repeat the same call.
     */
    public void onPlayPauseClick(View v){

        switch (opusPlayer.getState()){
            case NONE:
                try {
                opusPlayer.getPlayer().play(url);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Opps!! Can't play please try later", Toast.LENGTH_SHORT).show();
                }
                break;
            case PLAYING:
                try {
                opusPlayer.getPlayer().pause();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Opps!! Can't pause please try later", Toast.LENGTH_SHORT).show();
                }
                break;

            case PAUSED:
                try {
                opusPlayer.getPlayer().resume();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Opps!! Can't resume please try later", Toast.LENGTH_SHORT).show();
                }
                break;

            case FINISHED:
                try {
                opusPlayer.getPlayer().play(url);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Opps!! Can't play please try later", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

}
