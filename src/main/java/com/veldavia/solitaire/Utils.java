package com.veldavia.solitaire;

import android.content.Context;
import android.os.Handler;

import cards.OnActionListener;

import java.util.Timer;
import java.util.TimerTask;

public class Utils {

    private static final int DELAY = 1000;

    /**
     * Runs the listener on the main thread after DELAY ms (1000, one second); a null listener just
     * does nothing. The timer is cancelled once its task runs, so its thread ends.
     */
    public static void delay(final Context context, final OnActionListener onActionListener) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (onActionListener != null) {
                    // Timer tasks run on a background thread, so the callback is posted to the
                    // main looper.
                    Handler handler = new Handler(context.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onActionListener.onAction();
                        }
                    });
                }
            }
        }, DELAY);
    }
}
