// Stand-in for OpusLib's player (top.oply.opuslib, JNI, not served; audio is a device). It reads
// the Ogg Opus file it is given for real (its duration is the last page's granule position at
// 48 kHz) and plays it silently, in time, on the main looper: 1002 started or resumed, 1011
// progress about once a second, 1004 paused, 1001 finished, 1003 a missing or non-Opus file.
package top.oply.opuslib;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class c {
    private static final c instance = new c();
    private b events;
    private Handler handler;
    private long durationMs;
    private long positionMs;
    private long resumedAt;

    private final Runnable tick = new Runnable() {
        public void run() {
            advance();
            if (positionMs >= durationMs) {
                handler = null;
                events.a(1001);
                return;
            }
            events.a(1011);
            handler.postDelayed(this, Math.min(1000, durationMs - positionMs));
        }
    };

    /** Moves the position on by the time played since the last start, resume or tick. */
    private void advance() {
        positionMs = Math.min(durationMs, positionMs + (SystemClock.uptimeMillis() - resumedAt));
        resumedAt = SystemClock.uptimeMillis();
    }

    public static c a() {
        return instance;
    }

    public void a(b events) {
        this.events = events;
    }

    /** Plays the file from its start. */
    public void a(String path) {
        e();
        try {
            durationMs = readDurationMs(new File(path));
        } catch (IOException e) {
            events.a(1003);
            return;
        }
        positionMs = 0;
        d();
    }

    public void c() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            advance();
            handler = null;
            events.a(1004);
        }
    }

    public void d() {
        handler = new Handler(Looper.getMainLooper());
        resumedAt = SystemClock.uptimeMillis();
        events.a(1002);
        handler.postDelayed(tick, Math.min(1000, durationMs));
    }

    public void e() {
        if (handler != null) {
            handler.removeCallbacks(tick);
            handler = null;
        }
    }

    public long f() {
        return durationMs / 1000;
    }

    public long g() {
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
