/*
 * Static, stateless helpers for the message screens. Two methods map a media id to a header-sized
 * or a list-sized icon resource. Another makes the matching media icons inside a given view
 * visible. setProgressIcon updates one step of a four-step progress bar, made of circles and the
 * dots between them. The last two methods check whether WhatsApp is installed and whether any
 * activity can handle an intent. Callers must pass views that contain every resource id these
 * methods look up.
 */
package com.valrenex.pchooft.condoleance.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;

import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;

import java.util.List;

public class PcHooftHelper {

    /**
     * Both mail ids share the email icon, and any unknown id also falls back to it, so the result
     * is never 0.
     */
    public static int getHeaderMediaDrawable(int mediaId){
        int resId;
        switch (mediaId) {
            case Globals.PcHooft.MEDIA_FACEBOOK:
                resId = R.drawable.header_media_icon_facebook;
                break;
            case Globals.PcHooft.MEDIA_TWITTER:
                resId = R.drawable.header_media_icon_twitter;
                break;
            case Globals.PcHooft.MEDIA_WHATSAPP:
                resId = R.drawable.header_media_icon_whatsapp;
                break;
            case Globals.PcHooft.MEDIA_SMS:
                resId = R.drawable.header_media_icon_sms;
                break;
            case Globals.PcHooft.MEDIA_MAIL_KORT:
            case Globals.PcHooft.MEDIA_MAIL_LANG:
                resId = R.drawable.header_media_icon_email;
                break;
            case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                resId = R.drawable.header_media_icon_fysiek;
                break;
            default:
                resId = R.drawable.header_media_icon_email;
        }
        return resId;
    }

    /**
     * Same mapping as getHeaderMediaDrawable but returns the list-sized icons, with the same email
     * fallback for unknown ids.
     */
    public static int getMediaDrawable(int mediaId){
        int resId;
        switch (mediaId) {
            case Globals.PcHooft.MEDIA_FACEBOOK:
                resId = R.drawable.media_icon_facebook;
                break;
            case Globals.PcHooft.MEDIA_TWITTER:
                resId = R.drawable.media_icon_twitter;
                break;
            case Globals.PcHooft.MEDIA_WHATSAPP:
                resId = R.drawable.media_icon_whatsapp;
                break;
            case Globals.PcHooft.MEDIA_SMS:
                resId = R.drawable.media_icon_sms;
                break;
            case Globals.PcHooft.MEDIA_MAIL_KORT:
            case Globals.PcHooft.MEDIA_MAIL_LANG:
                resId = R.drawable.media_icon_email;
                break;
            case Globals.PcHooft.MEDIA_FYSIEKE_KAART:
                resId = R.drawable.media_icon_fysiek;
                break;
            default:
                resId = R.drawable.media_icon_email;
        }
        return resId;
    }

    /**
     * Only ever makes views visible and never hides one, so icons shown by an earlier call on the
     * same parent stay visible. Unknown ids are skipped and duplicate ids are harmless.
     * findViewById returns null when parent lacks the id, and getVisibility would then throw.
     */
    public static void setMessageListIcon(int[] arrmediaId, View parent ) {
        for (int mediaId : arrmediaId) {
            switch (mediaId) {
                case Globals.PcHooft.MEDIA_FACEBOOK: {
                    View v = parent.findViewById(R.id.mediaFacebook);
                    // The check skips a setVisibility call when the view is already visible.
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                case Globals.PcHooft.MEDIA_TWITTER: {
                    View v = parent.findViewById(R.id.mediaTwitter);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                case Globals.PcHooft.MEDIA_WHATSAPP: {
                    View v = parent.findViewById(R.id.mediaWhatsapp);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                case Globals.PcHooft.MEDIA_SMS: {
                    View v = parent.findViewById(R.id.mediaSms);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                // MEDIA_MAIL_KORT and MEDIA_MAIL_LANG both reveal the same mediaEmail view.
                case Globals.PcHooft.MEDIA_MAIL_KORT: {
                    View v = parent.findViewById(R.id.mediaEmail);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                case Globals.PcHooft.MEDIA_FYSIEKE_KAART: {
                    View v = parent.findViewById(R.id.mediaFysiek);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }
                case Globals.PcHooft.MEDIA_MAIL_LANG: {
                    View v = parent.findViewById(R.id.mediaEmail);
                    if (v.getVisibility() != View.VISIBLE)
                        v.setVisibility(View.VISIBLE);
                    break;
                }

            }
        }
    }

    /**
     * step picks circle 1 to 4. PROGRESS_ENABLED shows that step's numbered "on" circle,
     * PROGRESS_CHECKED a check mark, and PROGRESS_HIDE hides both circle and dots. Any other
     * progressState sets the circle to resource 0. Steps outside 1 to 4 change nothing.
     */
    public static void setProgressIcon(int step, int progressState, View progress_main_indicator) {

        // Stays 0 unless the state is PROGRESS_ENABLED with step 1 to 4, or PROGRESS_CHECKED.
        int _onOff_draw = 0;
        ImageView _progress_circle_draw = null;
        ImageView _progress_dots_draw = null;
        boolean _just_hide = false;

        if (progressState == Globals.PcHooft.PROGRESS_ENABLED) {
            switch (step) {
                case 1:
                    _onOff_draw = R.drawable.progress_circle_1_on;
                    break;
                case 2:
                    _onOff_draw = R.drawable.progress_circle_2_on;
                    break;
                case 3:
                    _onOff_draw = R.drawable.progress_circle_3_on;
                    break;
                case 4:
                    _onOff_draw = R.drawable.progress_circle_4_on;
                    break;
            }
        }

        // The dots lead into a step, so their index is one below the step. For example, step 3
        // uses progress_dots2. Step 1 has no dots before it and leaves the dots null.
        switch (step) {
            case 2:
                _progress_dots_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress_dots1);
                break;
            case 3:
                _progress_dots_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress_dots2);
                break;
            case 4:
                _progress_dots_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress_dots3);
                break;
        }

        // Runs after the enabled switch and does not depend on step, so a checked state always
        // uses the check mark for any step.
        if (progressState == Globals.PcHooft.PROGRESS_CHECKED) {
            _onOff_draw = R.drawable.progress_circle_check;
        }

        if (progressState == Globals.PcHooft.PROGRESS_HIDE) {
            _just_hide = true;
        }

        switch (step) {
            case 1:
                _progress_circle_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress1);
                break;
            case 2:
                _progress_circle_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress2);
                break;
            case 3:
                _progress_circle_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress3);
                break;
            case 4:
                _progress_circle_draw = (ImageView) progress_main_indicator.findViewById(R.id.progress4);
                break;

        }

        // Null when step is outside 1 to 4, which is how out-of-range steps end up changing
        // nothing.
        if (_progress_circle_draw != null) {
            if (_just_hide) {
                _progress_circle_draw.setVisibility(View.GONE);
            } else {
                // setImageResource does not touch visibility, so a circle hidden earlier by
                // PROGRESS_HIDE stays gone after a later enabled or checked call.
                _progress_circle_draw.setImageResource(_onOff_draw);
            }
        }

        // Unless hiding, the dots are switched on whatever progressState is, including 3.
        if (_progress_dots_draw != null) {
            if (_just_hide) {
                _progress_dots_draw.setVisibility(View.GONE);
            } else {
                _progress_dots_draw.setImageResource(R.drawable.progress_dots_on);
            }
        }
    }

    /**
     * getApplicationInfo throws when the package is not installed. Any exception is caught and
     * leaves the result false.
     */
    public static boolean isWhatsAppInstalled(Context _context) {
        PackageManager pm = _context.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getApplicationInfo("com.whatsapp", 0);
            app_installed = true;
        }
        catch (Exception e){ }
        return app_installed ;
    }

    public static boolean isIntentAvailable(Context _context, Intent intent) {
        final PackageManager packageManager = _context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, the ones an
        // implicit startActivity could launch. An empty list gives false.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

}
