// Stand-in for the MLW channel SDK (stubs/, see README). Each call answers with an event, posted
// to the main looper, to the registered receivers' @Subscribe methods: init 1, login 4 with a new
// session id, pay 7 (unpaid), logout 13, exit 15. A test's own call to setNextEvent chooses the
// next call's event instead (2, 5, 6, 8, 18, 16).
package com.miaolewan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.miaolewan.sdk.event.SDKEventReceiver;
import com.miaolewan.sdk.event.Subscribe;
import com.miaolewan.sdk.open.SDKParams;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class MLWSdk {

    private static final MLWSdk SDK = new MLWSdk();

    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private Integer nextEvent;
    /** What the last pay and submitRoleData were given. */
    public SDKParams lastPay;
    public SDKParams lastRoleData;

    public static MLWSdk defaultSdk() {
        return SDK;
    }

    /** For tests only: the next call answers this event. */
    public void setNextEvent(int event) {
        nextEvent = event;
    }

    public void initSdk(Activity activity, SDKParams params) {
        answer(1, null);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void login(Activity activity, SDKParams params) {
        answer(4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, SDKParams params) {
        lastPay = params;
        answer(7, null);
    }

    public void logout(Activity activity, SDKParams params) {
        answer(13, null);
    }

    public void exit(Activity activity, SDKParams params) {
        answer(15, null);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        lastRoleData = params;
    }

    private void answer(int usual, final String data) {
        final int event = nextEvent == null ? usual : nextEvent;
        nextEvent = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers.toArray(new SDKEventReceiver[0])) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        try {
                            method.setAccessible(true);
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(receiver);
                            } else {
                                method.invoke(receiver, data == null ? "event " + event : data);
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }
}
