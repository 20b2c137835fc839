/*
 * Static panel that inflates its layout and logs lifecycle events; VideoFragmentActivity shows and
 * hides it alongside the player fragment.
 */
package com.telvonia.lfmf.activity.video;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvonia.lfmf.R;

public class VideoRightFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("VideoRightFragment", "onCreateView: ");
        return inflater.inflate(R.layout.fragment_video_right, container, false);
    }

    @Override
    public void onDestroyView() {
        Log.d("VideoRightFragment", "onDestroyView: ");
        super.onDestroyView();
    }

    /**
     * Called when a transaction shows or hides this fragment, as switchFragment does, not when it
     * is attached or detached.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//隐藏
            Log.d("VideoRightFragment", "隐藏: ");
        } else {
            Log.d("VideoRightFragment", "显示 ");
        }
    }
}
