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
        TOAST,

        BAR,

        USER;
    }

    private final AppLovinSdkImpl b;
    private final Logger c;

    // registered listeners, indexed by notification type ordinal
    private final Collection[] a;


    AppLovinNotificationServiceImpl(AppLovinSdkImpl sdk)
    {
        if (sdk == null) throw new IllegalArgumentException("No sdk specified");

        this.b = sdk;
        c = sdk.getLogger();

        a = new Collection[NotificationType.values().length];

        for (int i = 0; i < NotificationType.values().length; i++)
        {
            a[i] = new ArrayList<AppLovinNotificationListener>(2);
        }
    }

    void a() {
        new F(this, b).a();
    }

    /**
     * Dispatches a message of specified type to all registered listeners.
     */
    void a(NotificationType type, AppLovinNotificationMessage message)
    {
        if (type == null) return;

        synchronized (a)
        {
            Collection listeners = a[type.ordinal()];

            for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); )
            {
                AppLovinNotificationListener listener = (AppLovinNotificationListener) iterator.next();

                try
                {
                    listener.notificationRecieved(message, b.getApplicationContext());
                } catch (Exception e)
                {
                    c.e("NotificationService", "Unable to notify listener of the new push message", e);
                }
            }
        }
    }

    void a(NotificationType type, AppLovinNotificationListener listener)
    {
        if (type == null) throw new IllegalArgumentException("No message type specified");
        if (listener == null) throw new IllegalArgumentException("No listener specified");

        synchronized (a)
        {
            Collection listeners = a[type.ordinal()];

            if (!listeners.contains(listener))
            {
                listeners.add(listener);
            }
        }
    }

    void b()
    {
        boolean isExisted = false;
        String pushDeviceToken = (String) b.a(J.N);

        if (pushDeviceToken != null && pushDeviceToken.length() > 3) isExisted = true;

        if (isExisted && a(b.getApplicationContext()))
        {
            as request = new as(b);

            b.a().a(request, af.BACKGROUND);
        }
    }

    private void a(String endpoint, String template, Map fields, Collection identifiers)
    {
        if (endpoint == null) throw new IllegalArgumentException("No endpoint specified");

        try
        {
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
            av request = new c(this, "SubmitTrigger", J.g, b, endpoint, json);

            request.a(J.l);
            b.a().a(request, af.BACKGROUND);
        } catch (JSONException e)
        {
            c.e("NotificationService", "Unable to create a SMS track message", e);
        }
    }

    private boolean a(Context ctx)
    {
        // check to see if the needed broadcast receivers are registered

        boolean A = a("com.google.android.c2dm.intent.RECEIVE", AppLovinPushReceiver.class);
        boolean B = a("com.applovin.notifications.intent.CLICK", AppLovinNotificationReceiver.class);

        return A && B;
    }

    private boolean a(String action, Class clazz)
    {
        boolean result = false;

        Intent msgIntent = new Intent(action);
        msgIntent.setClass(b.getApplicationContext(), clazz);

        List receivers = b.getApplicationContext().getPackageManager().queryBroadcastReceivers(msgIntent, 0);
        if (receivers != null && receivers.size() > 0)
        {
            // found one
            result = true;
        } else
        {
            c.userError("NotificationService", clazz.getName() + " is not in the AndroidManifest.xml. Push notifications will be disabled.");
        }

        return result;
    }

    @Override
    public void broadcastMessage(String templateAlias){
        broadcastMessage(templateAlias, null, Collections.emptyMap());
    }

    @Override
    public void broadcastMessage(String templateAlias, String trigger){
        broadcastMessage(templateAlias, trigger, Collections.emptyMap());
    }

    @Override
    public void broadcastMessage(String templateAlias, String trigger, Map params){
        if (templateAlias == null) throw new IllegalArgumentException("No id specified");

        a("trigger/" + aH.e(templateAlias) + "/broadcast", trigger, params, Collections.emptyList());
    }

    @Override
    public void broadcastMessage(String trigger, Map params){
        broadcastMessage(trigger, null, params);
    }

    @Override
    public void handleMessage(Context ctx, Intent msg)
    {
        String action = msg.getAction();
        c.d("NotificationService", "Hanlding C2DM intent: " + action);

        if (b.hasCriticalErrors()) return;

        // all messages come through this broadcast reciever
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(action))
        {
            W request = new W(msg, b);
            b.a().a(request, af.MAIN);

        } else if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
        {
            V request = new V(msg, b);
            b.a().a(request, af.MAIN);

        } else if (action.startsWith("com.applovin.notifications.intent.CLICK"))
        {
            X request = new X(msg, b);
            b.a().a(request, af.MAIN);
        }
    }

    public void removeNotificationListener(AppLovinNotificationListener listener)
    {
        synchronized (a)
        {
            for (int i = 0; i < NotificationType.values().length; i++)
            {
                a[i].remove(listener);
            }
        }
    }

    @Override
    public void setBarNotificationFactory(Class clazz)
    {
        if (clazz == null) throw new IllegalArgumentException("No factory class specified");

        M settingsManager = b.getSettingsManager();
        settingsManager.a(J.Q, clazz.getName());
        settingsManager.b();
    }
}
