// Stand-in for the Tencent push SDK's stat TaskCallback (the push SDK is not served by any registry
// here): told when a report task starts and finishes.
package com.tencent.android.tpush.stat;

public interface TaskCallback {
    void onStart();
    void onFinish();
}
