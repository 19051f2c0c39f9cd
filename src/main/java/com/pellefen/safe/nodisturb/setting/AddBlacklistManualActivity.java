/*
 * Form for entering a blacklist number and name by hand and choosing whether those calls are
 * auto-answered or hung up. onCreate reads the "ruletype" extra and binds the form views. It then
 * hands this activity to separate save, cancel and radio listeners, which work through its
 * package-visible fields, and sets selectedProcessType from the initial radio state. A number
 * returned by another activity is copied into the number field. onResume repaints the background
 * from the shared theme setting.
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

public class AddBlacklistManualActivity extends Activity implements View.OnClickListener {
    private SharedPreferences preferences;

    EditText phoneNumberInput, phoneNameInput;
    RadioGroup answerTypeGroup;
    RadioButton autoAnswerRadio, hangupRadio;
    Button addButton, cancelButton;
    /**
     * Filled from the caller's "ruletype" extra; onCreate calls getString on the intent's extras,
     * so the launching intent must carry a bundle or getExtras() returns null.
     */
    String ruleTypeExtra;
    Intent intent;
    Bundle extras;
    /**
     * Holds either Labels.autoAnswerLabel or Labels.hangUpLabel and is first assigned at the end
     * of onCreate from the radio buttons.
     */
    String selectedProcessType;
    /* 启动其他Activity返回的结果 */

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data fills the number field from its "number" extra, whatever
        // the request or result code; if that extra is absent the field is left empty.
        if (data != null) {
            String number = data.getStringExtra("number");
            phoneNumberInput.setText(number);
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
        setContentView(R.layout.blacklist_add_manual);
        preferences = getSharedPreferences("setting_center", MODE_PRIVATE);
        // 获取传递过来的Bundle对象
        intent = getIntent();
        extras = intent.getExtras();
        ruleTypeExtra = extras.getString("ruletype");
        // 获取界面控件并初始化
        this.phoneNumberInput = (EditText) this
                .findViewById(R.id.et_AddBlackManual_phoneNumber);
        this.phoneNameInput = (EditText) this
                .findViewById(R.id.et_AddBlackManual_phoneName);
        this.answerTypeGroup = (RadioGroup) this
                .findViewById(R.id.rg_AddBlackManual_answer_type);
        this.autoAnswerRadio = (RadioButton) this
                .findViewById(R.id.rb_AddBlackManual_auto_answer);
        this.hangupRadio = (RadioButton) this
                .findViewById(R.id.rb_AddBlackManual_hangup);
        this.addButton = (Button) this.findViewById(R.id.bt_AddBlackManual_add);
        this.cancelButton = (Button) this
                .findViewById(R.id.bt_AddBlackManual_cancle);
        // 为按钮添加监听器
        this.addButton.setOnClickListener(new AddBlacklistSaveListener(this));
        this.cancelButton.setOnClickListener(new AddBlacklistCancelListener(this));
        // 为单选组件添加监听器
        this.answerTypeGroup
                .setOnCheckedChangeListener(new AddBlacklistRadioListener(this));
        // 初始化拦截规则类型
        if (this.autoAnswerRadio.isChecked()) {
            selectedProcessType = Labels.autoAnswerLabel;
        } else {
            selectedProcessType = Labels.hangUpLabel;
        }
    }

    protected void onResume() {
        super.onResume();
        int theme = 0;
        // The "theme" index from the "setting_center" preferences (0 when unset) selects theme0 to
        // theme4. This runs on every resume, so a theme changed on another screen shows when the
        // user returns here.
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
        findViewById(R.id.theme_blacklist_manual).setBackgroundDrawable(getResources().getDrawable(theme));
    }
}
