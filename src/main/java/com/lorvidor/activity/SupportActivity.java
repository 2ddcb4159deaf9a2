/*
 * Support screen whose single button places a phone call to a fixed tel: URI through ACTION_CALL,
 * which dials at once instead of opening the dialer.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvidor.Util.LocaleUtil;
import com.kis.mts.R;

public class SupportActivity extends Activity implements View.OnClickListener {
    private Button btnCallSupport;

    /**
     * The locale is applied in the constructor, before onCreate loads any resources.
     */
    public SupportActivity() {
        LocaleUtil.updateConfig(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        initView();
    }

    private void initView() {
        if (btnCallSupport == null) {
            btnCallSupport = (Button) findViewById(R.id.btn_call_support);
        }
        listener();
    }

    private void listener() {
        btnCallSupport.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_call_support:
                // ACTION_CALL requires the CALL_PHONE permission; the characters after the comma
                // in the number are dialed after a pause.
                Intent callSupport = new Intent(Intent.ACTION_CALL);
                callSupport.setData(Uri.fromParts("tel", "+15550100000,#2", null));
                startActivity(callSupport);
                break;
        }
    }
}
