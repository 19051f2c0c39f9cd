/*
 * Settings screen for call blocking: an on/off switch, a choice between two blocking styles, and a
 * background theme picker. State is kept in SharedPreferences as the strings "holdup_set" ("1" on,
 * "0" off) and "holdup_style" ("0" auto answer, "1" hang up), plus the int "theme", which holds a
 * spinner position. onCreate binds the views, fills the spinner and restores saved state through
 * applySavedSettings before attaching the click listeners. onClick and onItemSelected write each
 * change back and commit it at once. onResume paints the background from the stored theme.
 */
package com.pellefen.safe.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellefen.safe.R;
import com.pellefen.safe.stats.Logger;

public class SetActivity extends Activity
  implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
  private TextView holdupOpenText;
  private LinearLayout holdupStyleLayout;
  private CheckBox autoAnswerCheckBox;
  private CheckBox hangupCheckBox;
  private CheckBox holdupCheckBox;
  private Spinner themeSpinner;
  /**
   * One editor, taken from prefs in onCreate, is shared by every handler.
   */
  private SharedPreferences.Editor editor;
  private SharedPreferences prefs;

  private void applySavedSettings()
  {
    // A missing key defaults to "1", so blocking counts as on until it is switched off, and the
    // style row is shown.
    if (this.prefs.getString("holdup_set", "1").equals("0"))
    {
      this.holdupCheckBox.setChecked(false);
      this.holdupOpenText.setText(R.string.close);
      this.holdupStyleLayout.setVisibility(View.GONE);
    }
    else
    {
      this.holdupCheckBox.setChecked(true);
      this.holdupOpenText.setText(R.string.open);
      this.holdupStyleLayout.setVisibility(View.VISIBLE);
    }
    // Any stored value other than "0" is shown as hang up.
    if (this.prefs.getString("holdup_style", "0").equals("0"))
    {
      this.autoAnswerCheckBox.setChecked(true);
      this.hangupCheckBox.setChecked(false);
    }
    else
    {
      this.autoAnswerCheckBox.setChecked(false);
      this.hangupCheckBox.setChecked(true);
    }
    // Restores the position saved by onItemSelected.
    this.themeSpinner.setSelection(this.prefs.getInt("theme", 0));
  }

  /**
   * The clicked view picks the branch. A CheckBox has already toggled when its click listener
   * runs, so isChecked gives the new state.
   */
  public void onClick(View view)
  {
    if (view == holdupCheckBox)
    {
    	if (holdupCheckBox.isChecked())
    	{
    		holdupOpenText.setText(getString(R.string.open));
    		editor.putString("holdup_set", "1");
    		holdupStyleLayout.setVisibility(View.VISIBLE);	
    	}
    	else
    	{
    		holdupOpenText.setText(getString(R.string.close));
    		editor.putString("holdup_set", "0");
    		holdupStyleLayout.setVisibility(View.GONE);
    	}
    	// Commits at once so the new switch state is stored before the next click.
    	editor.commit();
    }
    // The two style check boxes are kept mutually exclusive
    if (view == this.autoAnswerCheckBox)
    {
      if (this.autoAnswerCheckBox.isChecked())
      {
        this.editor.putString("holdup_style", "0");
        // Setting the clicked box again keeps its new state while the other box is cleared.
        this.autoAnswerCheckBox.setChecked(true);
        this.hangupCheckBox.setChecked(false);
        Logger.error("拦截方式", "设置为0 自动接听");
      }
      else
      {
        // Unchecking auto answer does not leave both boxes clear; it moves the choice to hang up,
        // so one style stays selected.
        this.editor.putString("holdup_style", "1");
        this.autoAnswerCheckBox.setChecked(false);
        this.hangupCheckBox.setChecked(true);
        
        Logger.error("拦截方式", "设置为1 直接挂断");
      }
      this.editor.commit();
    }
    if (view == this.hangupCheckBox)
    {
      if (this.hangupCheckBox.isChecked())
      {
        this.editor.putString("holdup_style", "1");
        this.autoAnswerCheckBox.setChecked(false);
        this.hangupCheckBox.setChecked(true);
        Logger.error("拦截方式", "设置为1 直接挂断");
      }
      else
      {
        // As above, unchecking hang up moves the choice back to auto answer.
        this.editor.putString("holdup_style", "0");
        this.autoAnswerCheckBox.setChecked(true);
        this.hangupCheckBox.setChecked(false);
        Logger.error("拦截方式", "设置为0 自动接听");
      }
      this.editor.commit();
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting);
    setTitle(getString(R.string.set_basic));

    holdupOpenText = ((TextView)findViewById(R.id.set_holdup_open_tv));
    holdupCheckBox = ((CheckBox)findViewById(R.id.set_holdup_check_cb));
    themeSpinner = ((Spinner)findViewById(R.id.set_theme_style_spinner));
    holdupStyleLayout = ((LinearLayout)findViewById(R.id.line_holdup_style));
    autoAnswerCheckBox = ((CheckBox)findViewById(R.id.check_holdup_auto_answer));
    hangupCheckBox = ((CheckBox)findViewById(R.id.check_holdup_hangup));
    // Settings live in the "setting_center" preferences file.
    this.prefs = getSharedPreferences("setting_center", MODE_PRIVATE);
    this.editor = this.prefs.edit();
    // Their order defines the stored positions 0 to 4, which onResume maps to theme0 to theme4.
    String[] themeNames = { "清澈见底", "幻想秋空", "可爱粉", "表里如一", "虚空蓝" };

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, themeNames);
    themeSpinner.setAdapter(adapter);

    themeSpinner.setOnItemSelectedListener(this);
    // Needs prefs and every view bound above, so it runs after them.
    applySavedSettings();
    holdupCheckBox.setOnClickListener(this);
    autoAnswerCheckBox.setOnClickListener(this);
    hangupCheckBox.setOnClickListener(this);
  }

  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Saves only the position; the background is not changed here but on the next onResume.
    this.editor.putInt("theme", position);
    this.editor.commit();
  }

  public void onNothingSelected(AdapterView<?> parent)
  {
  }

  /**
   * Runs on every return to this screen, so a theme picked on it shows only after it is resumed
   * again.
   */
  protected void onResume()
  {
    super.onResume();
    int theme = 0;
    // Positions 0 to 4 map to theme0 to theme4. Any other stored value leaves theme at 0, which is
    // not a valid drawable id, so getDrawable would fail.
    switch (this.prefs.getInt("theme", 0))
    {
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
    default:
    	break;
    }
    // The background goes on the theme_setting view rather than on the window.
    findViewById(R.id.theme_setting).setBackgroundDrawable(getResources().getDrawable(theme));
  }
}
