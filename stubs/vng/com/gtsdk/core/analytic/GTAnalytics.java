/*
 * Stand-in for the GT SDK's analytics: each event is written under the tag "GTAnalytics" with its
 * name and the Bundle's keys and values, and sent nowhere.
 */
package vng.com.gtsdk.core.analytic;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class GTAnalytics {
    public static Event sendEvent(Context context) {
        return new Event();
    }

    public static class Event {
        public void login(Bundle bundle) {
            customEvent("login", bundle);
        }

        public void joinGroup(Bundle bundle) {
            customEvent("joinGroup", bundle);
        }

        public void tutorialBegin(Bundle bundle) {
            customEvent("tutorialBegin", bundle);
        }

        public void tutorialComplete(Bundle bundle) {
            customEvent("tutorialComplete", bundle);
        }

        public void levelUp(Bundle bundle) {
            customEvent("levelUp", bundle);
        }

        public void earnVirtualCurrency(Bundle bundle) {
            customEvent("earnVirtualCurrency", bundle);
        }

        public void spendVirtualCurrency(Bundle bundle) {
            customEvent("spendVirtualCurrency", bundle);
        }

        public void customEvent(String name, Bundle bundle) {
            TreeMap<String, Object> values = new TreeMap<String, Object>();
            for (String key : bundle.keySet()) {
                values.put(key, bundle.get(key));
            }
            Log.i("GTAnalytics", name + " " + values);
        }
    }
}
