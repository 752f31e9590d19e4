// Stand-in for the zxing camera scanner fragment (a camera is a device, not rebuilt): it shows an
// empty preview and keeps the callback and the torch switch; it never decodes anything.
package com.welcu.android.zxingfragmentlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class BarCodeScannerFragment extends Fragment {

    public interface IResultCallback {
        void result(Result lastResult);
    }

    private IResultCallback callback;
    private boolean torch;

    public void setResultCallback(IResultCallback callback) {
        this.callback = callback;
    }

    public void setTorch(boolean on) {
        torch = on;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
