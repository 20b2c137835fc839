/*
 * Base fragment whose view is inflated from fragment_my_base with attachToRoot false, leaving it
 * to the fragment manager to add the view to the container.
 */
package com.telvonia.lfmf.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.lfmf.R;

public class MyBaseFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_my_base, container, false);
    }
}
