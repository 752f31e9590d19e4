// Stand-in for the pay SDKs' result callback (billing is not rebuilt): 0 means paid.
package com.lanrelor.pay.utils;

public interface PayFinishCallBack {

    void onFinish(int errCode);
}
