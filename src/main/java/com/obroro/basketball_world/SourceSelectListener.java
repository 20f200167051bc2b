/*
 * Reacts to a match being selected. It empties the current sources, then loads new ones on a fresh
 * background thread, so the network work stays off the UI thread.
 */
package com.obroro.basketball_world;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SourceSelectListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;

    SourceSelectListener(MainActivity activity)
    {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        Log.i("BasketBallApp", "onItemSelected");
        // Clearing before the load means code that checks sources.size() sees an empty list until
        // new sources arrive.
        if (activity.sources != null) {
            activity.sources.clear();
        }
        //加载列表源
        new Thread(new SourceLoadTask(this, position)).start();
    }

    public void onNothingSelected(AdapterView parent)
    {
        Log.i("BasketBallApp", "onNothingSelected");
    }

}
