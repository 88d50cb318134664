package com.prinedor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prinedor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolActivityTest {

    @Test
    public void aboutPrivacyRowOpensTheAgreementPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_service_protocol).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();

        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, started).setup().get();

        assertEquals(started.getStringExtra("title"), ((TextView) page.findViewById(R.id.tv_title_text)).getText().toString());
        WebView web = page.findViewById(R.id.wv_webview);
        assertEquals(started.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }
}
