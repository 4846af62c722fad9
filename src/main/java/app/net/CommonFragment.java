/*
 * Abstract subclass of BaseFragment that adds no behavior; its constructor and onCreate only pass
 * through.
 */
package app.net;

import android.os.Bundle;

public abstract class CommonFragment extends BaseFragment {

    public CommonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
