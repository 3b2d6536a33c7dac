/*
 * Runs one app-wide countdown and fans its ticks out to registered listeners. The execute method
 * starts a CountDownTimer with a one-second interval whose ticks call update and whose end calls
 * finish. The finish method notifies and drops every listener, while cancel drops them without
 * notifying. Both finish and cancel replace the shared instance with a fresh one, so later
 * getInstance calls see no listeners and no timer.
 */
package com.dravovex.safetyscreen.model;

import android.os.CountDownTimer;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SessionTimer {
    private static SessionTimer instance = null;
    /**
     * Keyed by each listener's toString, so two listeners with equal strings share one slot and
     * the later one replaces the earlier.
     */
    private ConcurrentHashMap<String, Listener> subscribers;
    private CountDownTimer countDownTimer;
    private boolean active;

    private SessionTimer() {
        subscribers = new ConcurrentHashMap<>();
    }

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    private void resetInstance() {
        instance = null;
        instance = new SessionTimer();
    }

    public void subscribe(Listener object) {
        // ConcurrentHashMap.contains tests values, so a listener that is already registered is not
        // added again.
        if (!subscribers.contains(object)) {
            subscribers.put(object.toString(), object);
        }
    }

    public void unsubscribe(Listener object) {
        subscribers.remove(object.toString());
    }

    public void update(long timeLeft) {
        // Ticks are forwarded only between execute and a later finish or cancel.
        if (active) {
            for (Map.Entry<String, Listener> pair : subscribers.entrySet()) {
                pair.getValue().onTimerUpdate(timeLeft);
            }
        }

    }

    /**
     * Calls onTimerFinish on each subscriber, then removes it. With no timer set, there is none to
     * cancel.
     */
    public void finish() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        for (Iterator<Map.Entry<String, Listener>> it = subscribers.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Listener> pair = it.next();
            pair.getValue().onTimerFinish();
            it.remove();
        }

        active = false;
        resetInstance();
    }

    public void setTimer(long timerLength) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer is built but not started here; execute starts it. Its callbacks act on this
        // instance, even after getInstance has been reset.
        countDownTimer = new CountDownTimer(timerLength, 1000) {
            public void onTick(long millisUntilFinished) {
                update(millisUntilFinished);
            }

            public void onFinish() {
                finish();
            }
        };
    }

    public void execute(long timerLength) {
        // A zero or negative length ends the session at once and notifies the listeners.
        if (timerLength > 0) {
            active = true;
            setTimer(timerLength);
            countDownTimer.start();
        } else {
            finish();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        for (Iterator<Map.Entry<String, Listener>> it = subscribers.entrySet().iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }

        active = false;
        resetInstance();
    }

    public interface Listener {
        void onTimerUpdate(long timeLeft);

        void onTimerFinish();
    }

    public interface Controller {
        void startTimer(long milliUntilfinished);

        void stopTimer();
    }
}
