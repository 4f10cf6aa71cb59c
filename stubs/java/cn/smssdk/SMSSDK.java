// Stand-in for the MobTech SMS SDK (cn.smssdk), an SMS-code service that is not rebuilt here.
// getVerificationCode "sends" a random 4-digit code to a phone number (kept here instead of sent;
// lastCode(phone) reads it, as a user would read the SMS); submitVerificationCode accepts only the
// last code sent to that number and country. Results go to every registered EventHandler on a
// background thread, in call order, as the SDK does; the callers post them to the main thread.
package cn.smssdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<>();
    /** phone -> {country, code} of the last code sent to it. */
    private static final Map<String, String[]> sent = new HashMap<>();
    private static final Random random = new Random();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SMSSDK");
            t.setDaemon(true);
            return t;
        }
    });

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    public static void getVerificationCode(final String country, final String phone) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (phone == null || !phone.matches("86".equals(country) ? "1\\d{10}" : "\\d{5,15}")) {
                    deliver(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalArgumentException("invalid phone number: " + phone));
                    return;
                }
                String code = String.valueOf(1000 + random.nextInt(9000));
                synchronized (sent) {
                    sent.put(phone, new String[]{country, code});
                }
                deliver(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
            }
        });
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                synchronized (sent) {
                    String[] last = sent.get(phone);
                    ok = last != null && last[0].equals(country) && last[1].equals(code);
                    if (ok) {
                        sent.remove(phone);
                    }
                }
                if (ok) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("country", country);
                    data.put("phone", phone);
                    deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                } else {
                    deliver(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                            new IllegalStateException("wrong verification code for " + phone));
                }
            }
        });
    }

    /** The code last sent to this phone number and not yet used, or null: what the user reads in the SMS. */
    public static String lastCode(String phone) {
        synchronized (sent) {
            String[] last = sent.get(phone);
            return last == null ? null : last[1];
        }
    }

    private static void deliver(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
