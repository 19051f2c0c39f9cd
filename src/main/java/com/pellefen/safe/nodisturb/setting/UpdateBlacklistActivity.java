/*
 * Edit form for one blacklist entry. onCreate takes the old number, name, rule type and process
 * type from the extras written by BlackListActivity.startUpdate, then prefills the text fields and
 * radio buttons. It hands this activity to separate save, cancel and radio listeners that read its
 * fields. After the radios are set, processType is reduced to one of the two labels. A number
 * returned by another activity replaces the number field, and onResume applies the shared theme
 * background.
 */
package com.pellefen.safe.nodisturb.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pellefen.safe.R;
import com.pellefen.safe.model.Labels;

public class UpdateBlacklistActivity extends Activity implements View.OnClickListener {
    private SharedPreferences preferences;

    EditText numberInput, nameInput;
    RadioGroup answerTypeGroup;
    RadioButton autoAnswerRadio, hangupRadio;
    Button updateButton, cancelButton;
    /**
     * Values of the entry being edited as received in the extras; oldNumber keeps the stored
     * number from before editing, separate from whatever the user types.
     */
    String oldNumber, oldName, ruleType, processType;
    Intent intent;
    Bundle extras;
    /* 启动其他Activity返回的结果 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills the number field from any returned "number" extra, regardless of request or result
        // code.
        if (data != null) {
            String number = data.getStringExtra("number");
            numberInput.setText(number);
        }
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
        setContentView(R.layout.blacklist_update);
        preferences = getSharedPreferences("setting_center", MODE_PRIVATE);
        // 获取传递过来的Bundle对象
        intent = getIntent();
        extras = intent.getExtras();
        // Keys are lowercase to match startUpdate. The intent must carry extras, or getExtras()
        // returns null.
        ruleType = extras.getString("ruletype");
        processType = extras.getString("processtype");
        oldNumber = extras.getString("oldnumber");
        oldName = extras.getString("oldname");
        // 获取界面控件并初始化
        this.numberInput = (EditText) this
                .findViewById(R.id.et_UpdateBlackManual_phoneNumber);
        this.nameInput = (EditText) this
                .findViewById(R.id.et_UpdateBlackManual_phoneName);
        this.answerTypeGroup = (RadioGroup) this
                .findViewById(R.id.rg_UpdateBlackManual_answer_type);
        this.autoAnswerRadio = (RadioButton) this
                .findViewById(R.id.rb_UpdateBlackManual_auto_answer);
        this.hangupRadio = (RadioButton) this
                .findViewById(R.id.rb_UpdateBlackManual_hangup);
        this.updateButton = (Button) this
                .findViewById(R.id.bt_UpdateBlackManual_Update);
        this.cancelButton = (Button) this
                .findViewById(R.id.bt_UpdateBlackManual_cancle);
        //初始化值
        this.numberInput.setText(oldNumber);
        this.nameInput.setText(oldName);
        // processType must be non-null at this point. A value matching neither label leaves both
        // radios in the state the layout gives them.
        if (processType.equals(Labels.autoAnswerLabel)) {
            this.autoAnswerRadio.setChecked(true);
            this.hangupRadio.setChecked(false);
        } else if (processType.equals(Labels.hangUpLabel)) {
            this.autoAnswerRadio.setChecked(false);
            this.hangupRadio.setChecked(true);
        }
        // 为按钮添加监听器
        this.updateButton.setOnClickListener(new UpdateBlacklistSaveListener(this));
        this.cancelButton.setOnClickListener(new UpdateBlacklistCancelListener(this));
        // 为单选组件添加监听器
        this.answerTypeGroup
                .setOnCheckedChangeListener(new UpdateBlacklistRadioListener(this));
        // 初始化拦截规则类型
        if (this.autoAnswerRadio.isChecked()) {
            processType = Labels.autoAnswerLabel;
        } else {
            processType = Labels.hangUpLabel;
        }
    }

    protected void onResume() {
        super.onResume();
        int theme = 0;
        // The stored theme index 0 to 4, or 0 when unset, picks theme0 to theme4 and is reapplied
        // on every resume.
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
        findViewById(R.id.theme_blacklist_update).setBackgroundDrawable(getResources().getDrawable(theme));
    }
}
