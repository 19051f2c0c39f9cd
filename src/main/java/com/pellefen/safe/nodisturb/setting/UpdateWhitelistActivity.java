/*
 * Edit form for one whitelist entry. onCreate reads the old number and name from the "oldnumber"
 * and "oldname" extras, prefills the two fields, and gives this activity to the save and cancel
 * listeners, which read its fields. A number returned by another activity replaces the number
 * field. onResume applies the background chosen by the shared theme preference.
 */
package com.pellefen.safe.nodisturb.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.pellefen.safe.R;

//白名单修改
public class UpdateWhitelistActivity extends Activity {
    private SharedPreferences preferences;

    EditText numberInput, nameInput;
    Button updateButton, cancelButton;
    /**
     * Values received in the extras, kept separately from the editable text fields.
     */
    String oldNumber, oldName;
    Intent intent;
    Bundle extras;
    /* 启动其他Activity返回的结果 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned "number" extra replaces the number field, whatever the request or result
        // code.
        if (data != null) {
            String number = data.getStringExtra("number");
            numberInput.setText(number);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist_update);
        preferences = getSharedPreferences("setting_center", MODE_PRIVATE);
        // 获取传递过来的Bundle对象
        intent = getIntent();
        // getExtras() is null when the intent carries no extras, so the launcher must supply a
        // bundle holding these keys.
        extras = intent.getExtras();
        oldNumber = extras.getString("oldnumber");
        oldName = extras.getString("oldname");
        // 获取界面控件并初始化
        this.numberInput = (EditText) this
                .findViewById(R.id.et_whitelist_update_phoneNumber);
        this.nameInput = (EditText) this
                .findViewById(R.id.et_whitelist_update_phoneName);
        this.updateButton = (Button) this
                .findViewById(R.id.bt_whitelist_update_update);
        this.cancelButton = (Button) this
                .findViewById(R.id.bt_whitelist_update_cancle);
        //初始化值
        this.numberInput.setText(oldNumber);
        this.nameInput.setText(oldName);
        // 为按钮添加监听器
        this.updateButton.setOnClickListener(new UpdateWhitelistSaveListener(this));
        this.cancelButton.setOnClickListener(new UpdateWhitelistCancelListener(this));
    }

    protected void onResume() {
        super.onResume();
        int theme = 0;
        // The stored theme index 0 to 4 selects theme0 to theme4, with 0 when unset, and is
        // reapplied on each resume so a changed theme shows on return.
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
        findViewById(R.id.theme_whitelist_update).setBackgroundDrawable(getResources().getDrawable(theme));
    }
}
