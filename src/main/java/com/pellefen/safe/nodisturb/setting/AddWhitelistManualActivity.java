/*
 * Form for adding a whitelist number and name by hand. onCreate binds two text fields and two
 * buttons and passes this activity to the save and cancel listeners, which work through its
 * fields. Unlike the blacklist form, it offers no answer-type choice. onResume applies the
 * background chosen by the shared theme preference, read from "setting_center".
 */
package com.pellefen.safe.nodisturb.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pellefen.safe.R;

public class AddWhitelistManualActivity extends Activity implements View.OnClickListener {
    private SharedPreferences preferences;

    EditText phoneNumberInput, phoneNameInput;
    Button addButton, cancelButton;
    Intent intent;
    Bundle extras;
    /* 启动其他Activity返回的结果 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and logged under the "wwwww" tag instead of being
        // propagated, so the steps after the one that failed are skipped.
        try {
            setContentView(R.layout.whitelist_add_manual);
            preferences = getSharedPreferences("setting_center", MODE_PRIVATE);
            intent = getIntent();
            extras = intent.getExtras();

            this.phoneNumberInput = (EditText) this.findViewById(R.id.et_AddWhiteManual_phoneNumber_white);
            this.phoneNameInput = (EditText) this.findViewById(R.id.et_AddWhiteManual_phoneName_white);
            this.addButton = (Button) this.findViewById(R.id.bt_AddWhiteManual_add_white);
            this.cancelButton = (Button) this.findViewById(R.id.bt_AddWhiteManual_cancle_white);
            this.addButton.setOnClickListener(new AddWhitelistSaveListener(this));
            this.cancelButton.setOnClickListener(new AddWhitelistCancelListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("wwwww", e.getMessage());
        }

    }

    protected void onResume() {
        super.onResume();
        int theme = 0;
        // The stored theme index 0 to 4 picks theme0 to theme4, and 0 is used when the preference
        // is unset. It is reapplied on every resume, so a newly chosen theme appears as soon as
        // this screen returns to the foreground.
        switch (preferences.getInt("theme", 0)) {
            case 0:
                theme = R.drawable.theme0;
                break;
            case 1:
                theme = R.drawable.theme1;
                break;
            case 2:
                theme = R.drawable.theme2;
                break;
            case 3:
                theme = R.drawable.theme3;
                break;
            case 4:
                theme = R.drawable.theme4;
                break;
        }
        findViewById(R.id.theme_whitelist_manual).setBackgroundDrawable(getResources().getDrawable(theme));
    }
}
