// Stand-in for the task types of the sign-in SDK: cancel listener.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
