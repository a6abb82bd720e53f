// Stand-in for OpusLib's player (top.oply.opuslib, JNI, not served; audio is a device). It reads
// the Ogg Opus file it is given for real (its duration is the last page's granule position at
// 48 kHz) and plays it silently, in time, on the main looper: started or resumed, progress about
// once a second, paused, finished, and failed for a missing or non-Opus file.
package top.oply.opuslib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OpusPlayer {
    private static final OpusPlayer instance = new OpusPlayer();
    private OpusEvent events;
    private Handler handler;
    private long durationMs;
    private long positionMs;
    private long resumedAt;

    private final Runnable tick = new Runnable() {
        public void run() {
            advance();
            if (positionMs >= durationMs) {
                handler = null;
                events.sendEvent(OpusEvent.PLAYING_FINISHED);
                return;
            }
            events.sendEvent(OpusEvent.PLAY_PROGRESS_UPDATE);
            handler.postDelayed(this, Math.min(1000, durationMs - positionMs));
        }
    };

    /** Moves the position on by the time played since the last start, resume or tick. */
    private void advance() {
        positionMs = Math.min(durationMs, positionMs + (SystemClock.uptimeMillis() - resumedAt));
        resumedAt = SystemClock.uptimeMillis();
    }

    public static OpusPlayer getInstance() {
        return instance;
    }

    public void setEventSender(OpusEvent events) {
        this.events = events;
    }

    /** Plays the file from its start. */
    public void play(String path) {
        stop();
        try {
            durationMs = readDurationMs(new File(path));
        } catch (IOException e) {
            events.sendEvent(OpusEvent.PLAYING_FAILED);
            return;
        }
        positionMs = 0;
        resume();
    }

    public void pause() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            advance();
            handler = null;
            events.sendEvent(OpusEvent.PLAYING_PAUSED);
        }
    }

    public void resume() {
        handler = new Handler(Looper.getMainLooper());
        resumedAt = SystemClock.uptimeMillis();
        events.sendEvent(OpusEvent.PLAYING_STARTED);
        handler.postDelayed(tick, Math.min(1000, durationMs));
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
    }

    public long getDuration() {
        return durationMs / 1000;
    }

    public long getPosition() {
        return positionMs / 1000;
    }

    /** Walks the Ogg pages: the first must hold "OpusHead", the last gives the granule position. */
    private static long readDurationMs(File file) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            byte[] header = new byte[27];
            long granule = -1;
            boolean first = true;
            while (in.read(header, 0, 1) == 1) {
                in.readFully(header, 1, 26);
                if (header[0] != 'O' || header[1] != 'g' || header[2] != 'g' || header[3] != 'S') {
                    throw new IOException("not an Ogg page");
                }
                byte[] segments = new byte[header[26] & 0xff];
                in.readFully(segments);
                int size = 0;
                for (byte s : segments) {
                    size += s & 0xff;
                }
                byte[] body = new byte[size];
                in.readFully(body);
                if (first && !(size >= 8 && new String(body, 0, 8, "US-ASCII").equals("OpusHead"))) {
                    throw new IOException("not Opus");
                }
                first = false;
                long g = 0;
                for (int i = 13; i >= 6; i--) {
                    g = (g << 8) | (header[i] & 0xff);
                }
                if (g != -1) {
                    granule = g;
                }
            }
            if (first || granule < 0) {
                throw new IOException("no Opus pages");
            }
            return granule * 1000 / 48000;
        } finally {
            in.close();
        }
    }
}
