/*
 * Ties an ApplovinDelegate to the game screen's lifecycle. The delegate is built and inited in
 * onCreate, which Android runs before onResume, so it exists by the time onResume forwards to it.
 * A FragmentAdvisor is made alongside it and handed out by getFragmentAdvisor.
 */
package com.weldaren.gamemachine.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.weldaren.gamemachine.ads.ApplovinDelegate;
import com.weldaren.gamemachine.ui.FragmentAdvisor;

public class GameActivity extends Activity {

    private FragmentAdvisor fragmentAdvisor;
    private ApplovinDelegate adsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAdvisor = new FragmentAdvisor(this);
        adsDelegate = new ApplovinDelegate();
        adsDelegate.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsDelegate.onResume();
    }

    public FragmentAdvisor getFragmentAdvisor() {
        return fragmentAdvisor;
    }
}
