/*
 * Handles AppLovin push work: it keeps listener lists per notification type, dispatches messages
 * to them, builds trigger broadcast requests and turns incoming broadcast intents into requests.
 * Listeners live in an array of ArrayLists indexed by NotificationType ordinal, and registration,
 * removal and dispatch all synchronize on that array. handleMessage, called from
 * AppLovinNotificationReceiver, ignores intents while the sdk reports critical errors and
 * otherwise picks W, V or X by the intent action. Every broadcastMessage overload funnels into a
 * private a(endpoint, template, fields, identifiers) that assembles the JSON body. b() goes ahead
 * only when a stored token longer than three characters exists and both receivers are declared in
 * the manifest.
 */
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;

import com.applovin.notifications.AppLovinNotificationMessage;
import com.applovin.sdk.AppLovinNotificationListener;
import com.applovin.sdk.AppLovinNotificationReceiver;
import com.applovin.sdk.AppLovinNotificationService;
import com.applovin.sdk.AppLovinPushReceiver;
import com.applovin.sdk.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notification Service implementation.
 *
 */
public class AppLovinNotificationServiceImpl implements AppLovinNotificationService
{
    /**
     * Used to indicate the type of notification
     */
    public enum NotificationType
    {
        /**
         * Each constant's ordinal indexes listenersByType, and the array is sized from
         * values().length, so a new constant automatically gets its own list.
         */
        TOAST,

        BAR,

        USER;
    }

    private final AppLovinSdkImpl sdk;
    private final Logger logger;

    // registered listeners, indexed by notification type ordinal
    private final Collection[] listenersByType;


    AppLovinNotificationServiceImpl(AppLovinSdkImpl sdk)
    {
        // A null sdk is rejected at once, because the logger and every request built here depend
        // on it.
        if (sdk == null) throw new IllegalArgumentException("No sdk specified");

        this.sdk = sdk;
        logger = sdk.getLogger();

        listenersByType = new Collection[NotificationType.values().length];

        for (int i = 0; i < NotificationType.values().length; i++)
        {
            // Each slot is filled here, so no later code ever sees a null list.
            listenersByType[i] = new ArrayList<AppLovinNotificationListener>(2);
        }
    }

    void a() {
        new F(this, sdk).a();
    }

    /**
     * Dispatches a message of specified type to all registered listeners.
     */
    void a(NotificationType type, AppLovinNotificationMessage message)
    {
        // A null type is silently ignored here, whereas registering a listener with a null type
        // throws.
        if (type == null) return;

        synchronized (listenersByType)
        {
            Collection listeners = listenersByType[type.ordinal()];

            // The loop runs over a copy, so a listener that registers or removes listeners from
            // inside its callback does not disturb the iteration (the lock is reentrant for the
            // same thread).
            for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); )
            {
                AppLovinNotificationListener listener = (AppLovinNotificationListener) iterator.next();

                // An exception from one listener is logged and does not stop delivery to the rest.
                try
                {
                    listener.notificationRecieved(message, sdk.getApplicationContext());
                } catch (Exception e)
                {
                    logger.e("NotificationService", "Unable to notify listener of the new push message", e);
                }
            }
        }
    }

    void a(NotificationType type, AppLovinNotificationListener listener)
    {
        if (type == null) throw new IllegalArgumentException("No message type specified");
        if (listener == null) throw new IllegalArgumentException("No listener specified");

        synchronized (listenersByType)
        {
            Collection listeners = listenersByType[type.ordinal()];

            // Registering the same listener twice for one type keeps a single entry, judged by
            // equals.
            if (!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    void b()
    {
        boolean isExisted = false;
        String pushDeviceToken = (String) sdk.a(J.N);

        // The token must be longer than three characters; for example, null or "abc" leaves
        // isExisted false.
        if (pushDeviceToken != null && pushDeviceToken.length() > 3) isExisted = true;

        // The receiver check runs only when a token exists; inside it, both receivers are looked
        // up, so each missing one is logged.
        if (isExisted && a(sdk.getApplicationContext()))
        {
            as request = new as(sdk);

            sdk.a().a(request, af.BACKGROUND);
        }
    }

    private void a(String endpoint, String template, Map fields, Collection identifiers)
    {
        // Only the endpoint is required; a null or empty template, fields map or identifiers
        // collection is left out of the JSON.
        if (endpoint == null) throw new IllegalArgumentException("No endpoint specified");

        try
        {
            // Example: template "t", fields {name=x} and identifiers [a, b] produce
            // {"template":"t","fields":{"name":"x"},"identifiers":["a","b"]}.
            JSONObject json = new JSONObject();

            // assign the template property in json, if any
            if (template != null && template.length() > 0)
            {
                json.put("template", template);
            }

            if (fields != null && !fields.isEmpty())
            {
                // assemble the field object
                JSONObject param = new JSONObject();
                for (Iterator iter = fields.entrySet().iterator(); iter.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Keys are cast to String; values are handed to JSONObject.put as they are.
                    param.put((String) entry.getKey(), entry.getValue());
                }

                // assign the field object as 'fields'
                json.put("fields", param);
            }

            // assign identifiers
            if (identifiers != null && !identifiers.isEmpty())
            {
                // json array
                JSONArray ids = new JSONArray();
                for (Iterator iter = identifiers.iterator(); iter.hasNext(); )
                {
                    String id = (String) iter.next();
                    ids.put(id);
                }

                json.put("identifiers", ids);
            }

            // create request and submit
            av request = new c(this, "SubmitTrigger", J.g, sdk, endpoint, json);

            request.a(J.l);
            sdk.a().a(request, af.BACKGROUND);
        } catch (JSONException e)
        {
            // On a JSON error the problem is logged and no request is submitted.
            logger.e("NotificationService", "Unable to create a SMS track message", e);
        }
    }

    private boolean a(Context ctx)
    {
        // check to see if the needed broadcast receivers are registered

        boolean pushReceiverFound = a("com.google.android.c2dm.intent.RECEIVE", AppLovinPushReceiver.class);
        // Both lookups run before the results are combined, so the user sees an error for every
        // receiver that is missing, not just the first.
        boolean clickReceiverFound = a("com.applovin.notifications.intent.CLICK", AppLovinNotificationReceiver.class);

        return pushReceiverFound && clickReceiverFound;
    }

    private boolean a(String action, Class clazz)
    {
        boolean result = false;

        Intent msgIntent = new Intent(action);
        // setClass makes the intent explicit, so only that receiver class in this app can match.
        msgIntent.setClass(sdk.getApplicationContext(), clazz);

        List receivers = sdk.getApplicationContext().getPackageManager().queryBroadcastReceivers(msgIntent, 0);
        // A null or empty result means the receiver is not declared, and push is reported as
        // disabled.
        if (receivers != null && receivers.size() > 0)
        {
            // found one
            result = true;
        } else
        {
            logger.userError("NotificationService", clazz.getName() + " is not in the AndroidManifest.xml. Push notifications will be disabled.");
        }

        return result;
    }

    @Override
    public void broadcastMessage(String templateAlias){
        // A call with only an alias passes a null trigger and an empty params map.
        broadcastMessage(templateAlias, null, Collections.emptyMap());
    }

    @Override
    public void broadcastMessage(String templateAlias, String trigger){
        broadcastMessage(templateAlias, trigger, Collections.emptyMap());
    }

    @Override
    public void broadcastMessage(String templateAlias, String trigger, Map params){
        // The trigger becomes the JSON template value and params become the fields; identifiers
        // are always empty, so no identifiers key is sent.
        if (templateAlias == null) throw new IllegalArgumentException("No id specified");

        a("trigger/" + aH.e(templateAlias) + "/broadcast", trigger, params, Collections.emptyList());
    }

    @Override
    public void broadcastMessage(String trigger, Map params){
        // The first argument is passed as templateAlias to the three-argument form, with a null
        // template.
        broadcastMessage(trigger, null, params);
    }

    @Override
    public void handleMessage(Context ctx, Intent msg)
    {
        String action = msg.getAction();
        logger.d("NotificationService", "Hanlding C2DM intent: " + action);

        // While the sdk reports critical errors, the intent is logged and then dropped.
        if (sdk.hasCriticalErrors()) return;

        // all messages come through this broadcast reciever
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
        {
            W request = new W(msg, sdk);
            sdk.a().a(request, af.MAIN);

        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
        {
            V request = new V(msg, sdk);
            sdk.a().a(request, af.MAIN);

        } else if (action.startsWith("com.applovin.notifications.intent.CLICK"))
        {
            // Click actions are matched by prefix, while registration and receive actions must
            // match exactly.
            X request = new X(msg, sdk);
            sdk.a().a(request, af.MAIN);
        }
    }

    public void removeNotificationListener(AppLovinNotificationListener listener)
    {
        synchronized (listenersByType)
        {
            for (int i = 0; i < NotificationType.values().length; i++)
            {
                // The listener is removed from every type's list; one that was never registered is
                // a no-op.
                listenersByType[i].remove(listener);
            }
        }
    }

    @Override
    public void setBarNotificationFactory(Class clazz)
    {
        if (clazz == null) throw new IllegalArgumentException("No factory class specified");

        M settingsManager = sdk.getSettingsManager();
        // Only the factory class's name is stored, under J.Q, before settingsManager.b() is
        // called.
        settingsManager.a(J.Q, clazz.getName());
        settingsManager.b();
    }
}
