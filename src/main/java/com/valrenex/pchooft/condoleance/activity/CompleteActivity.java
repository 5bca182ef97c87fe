package com.valrenex.pchooft.condoleance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrenex.library.util.CoreUtils;
import com.valrenex.pchooft.condoleance.Globals;
import com.valrenex.pchooft.condoleance.R;

import java.util.GregorianCalendar;

public class CompleteActivity extends BaseActivity implements View.OnClickListener {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete);
        init();
        RelativeLayout navb = (RelativeLayout) findViewById(R.id.navbarr);
        // Raises the nav bar above its siblings in drawing order.
        navb.bringToFront();
    }

    @Override
    public String getTrackingPageName() {
        return Globals.GoogleAnalytics.MESSAGE_SENT;
    }

    private void init() {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(CoreUtils.getBuildDate(this));

        TextView tvCopyright = (TextView) findViewById(R.id.tvCopyright);
        // Null-checked so a layout without this view still works.
        if (tvCopyright != null) {
            tvCopyright.setText(getString(R.string.copyright, cal.get(GregorianCalendar.YEAR)));
        }
        findViewById(R.id.btnBackToBegin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBackToBegin:
                // finish only closes this screen, returning to whichever activity lies beneath it
                // in the back stack.
                finish();
                break;
        }

    }
}
