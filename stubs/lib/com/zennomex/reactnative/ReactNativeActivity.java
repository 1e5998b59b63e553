// Stand-in for the React Native runtime's activity (an engine, not rebuilt): at its route it shows
// what it was asked to open (bundle file, component, menu id and extras) instead of running it.
package com.zennomex.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/reactnative/reactnativeactivity")
public class ReactNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(describe(this));
    }

    /** A page listing the activity's extras, one "key: value" a line. */
    public static TextView describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        Bundle extras = activity.getIntent().getExtras();
        for (String key : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
            text.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }
}
