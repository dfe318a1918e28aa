package app.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import app.ads.view.AdLayouts;
import app.ads.view.AdStyles;
import app.lib.util.AppConfig;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Static references are cleared on every dismissal of a dialog they hold, so no closed dialog
     * stays reachable from here.
     */
    private static CustomProgressDialog current, pending;

    public CustomProgressDialog(Context context, int layout, boolean fullscreen) {
        super(context, AdStyles.PROGRESS_DIALOG_THEME);
        setContentView(layout);
        if (fullscreen) {
            LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
            params.dimAmount = 0f;
            getWindow().setAttributes(params);
        }
        // Back and outside touches cannot close it; only the static dismiss methods or the
        // instance's own dismiss do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    /**
     * Each dismiss is guarded on its own, so a failure on one still clears and closes the other.
     * onDismiss comes later and finds neither field holding its dialog, so it does not call back.
     */
    public static void dismissAll() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            AppConfig.logException("CustomProgressDialog", e);
        }
        current = null;
        try {
            if (pending != null) {
                pending.dismiss();
            }
        } catch (Exception e) {
            AppConfig.logException("CustomProgressDialog", e);
        }
        pending = null;
    }

    /**
     * Closes only dialogs opened over this very activity (their context wraps it in the
     * dialog theme). A field stays set if its dismiss
     * throws.
     */
    public static void dismissForActivity(Activity activity) {
        try {
            if (current != null && ((ContextWrapper) current.getContext()).getBaseContext() == activity) {
                current.dismiss();
                current = null;
            }
        } catch (Exception e) {
            AppConfig.logException("CustomProgressDialog", e);
        }
        try {
            if (pending != null && ((ContextWrapper) pending.getContext()).getBaseContext() == activity) {
                pending.dismiss();
                pending = null;
            }
        } catch (Exception e) {
            AppConfig.logException("CustomProgressDialog", e);
        }
    }

    /**
     * Any earlier dialog is closed first, so at most one is up. The context must be an Activity,
     * because it is cast before the isFinishing check.
     */
    public static void showDialog(Context context, boolean large) {
        dismissAll();
        // Stored before the finishing check, so dismissAll can reach it even if it was never
        // shown.
        pending = new CustomProgressDialog(context, large ? AdLayouts.PROGRESS_LARGE : AdLayouts.PROGRESS_SMALL, true);
        if (context != null && !((Activity) context).isFinishing()) {
            pending.show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing either held dialog by any path clears both static references; a dialog already
        // replaced leaves the newer one open.
        if (this == current || this == pending) {
            dismissAll();
        }
    }
}
