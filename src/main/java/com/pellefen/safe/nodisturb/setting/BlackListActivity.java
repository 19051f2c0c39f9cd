/*
 * Lists blacklisted numbers from BlackNumberDao and lets the user add, edit and delete them.
 * onCreate loads every entry into the entries field and attaches a BlackListAdapter built over
 * this activity. Each successful change reloads entries from the DAO before notifying the adapter.
 * Edits come back through onActivityResult with request 13, started by startUpdate from the
 * long-press menu; request 10 returns a new entry. Each write is preceded by a contains check, so
 * a duplicate add or a missing number produces a toast instead of a database call.
 */
package com.pellefen.safe.nodisturb.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.pellefen.safe.R;
import com.pellefen.safe.dao.BlackNumberDao;
import com.pellefen.safe.model.BlacklistEntry;
import com.pellefen.safe.model.Labels;
import com.pellefen.safe.stats.Logger;

import java.util.List;

public class BlackListActivity extends Activity {
    private SharedPreferences preferences;

    private ListView listView;
    private Button addButton;
    private BlackNumberDao dao;
    private BlackListAdapter adapter;
    /**
     * Raw list of BlacklistEntry objects as returned by dao.getAll(). onContextItemSelected reads
     * it by index, and it is replaced wholesale after every successful insert, update or delete.
     */
    List<BlacklistEntry> entries;
    //set the onCreateContextMenu

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Long-pressing a row, enabled by registerForContextMenu in onCreate, inflates
        // R.menu.blacklist; its update and delete items are handled in onContextItemSelected.
        super.onCreateContextMenu(menu, v, menuInfo);
        //获取MenuInflater对象
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.blacklist, menu);
    }

    //删除一个黑名单号码
    private void deleteNumber(String number) {
        try {
            // Checking presence first means an unknown number yields a toast and no delete call.
            // After a delete, entries is reloaded before the adapter is notified, so the
            // notification sees the new contents.
            if (dao.contains(number)) {
                dao.delete(number);
                entries = dao.getAll();
                adapter.notifyDataSetChanged();
                Toast.makeText(BlackListActivity.this, "删除成功",
                        Toast.LENGTH_LONG).show();
                Logger.error("删除黑名单", "删除成功");
            } else {
                Toast.makeText(BlackListActivity.this, "此号码不存在，无法删除",
                        Toast.LENGTH_LONG)
                        .show();
                Logger.error("删除黑名单", "删除失败");
            }
        } catch (SQLException e) {
            // A database error is shown to the user and logged with its message, and entries keeps
            // its previous contents.
            Toast.makeText(BlackListActivity.this, "无法删除",
                    Toast.LENGTH_LONG).show();
            Logger.error("删除黑名单", "删除失败：" + e.getMessage());
        }

    }

    /**
     * Packs the chosen entry under lowercase keys (oldnumber, oldname, ruletype, processtype),
     * which UpdateBlacklistActivity reads in onCreate. Request code 13 sends its result to the
     * matching branch of onActivityResult.
     */
    private void startUpdate(String oldNumber, String oldName,
                             String ruleType, String processType) {
        Bundle extras = new Bundle();
        extras.putString("oldnumber", oldNumber);
        extras.putString("oldname", oldName);
        extras.putString("ruletype", ruleType);
        extras.putString("processtype", processType);
        //  打开UpdateBlacklistActivity修改黑名单
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(this, UpdateBlacklistActivity.class);
        this.startActivityForResult(intent, 13);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info identifies the long-pressed row. Its id is cast to int and used directly
        // as the index into entries, so it must equal that row's position in the list.
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        String number = null;
        String oldNumber = null;
        String oldName = null;
        String ruleType = null;
        String processType = null;
        switch (item.getItemId()) {
            case R.id.update_blacklist:
                //修改黑名单
                oldNumber = entries.get((int) adapterInfo.id).getNumber();
                oldName = entries.get((int) adapterInfo.id).getName();
                ruleType = entries.get((int) adapterInfo.id).getRuleType();
                processType = entries.get((int) adapterInfo.id).getProcessType();
                startUpdate(oldNumber, oldName, ruleType, processType);
                break;
            case R.id.delete_blacklist:
                //删除一个黑名单
                number = entries.get((int) adapterInfo.id).getNumber();
                deleteNumber(number);
                break;
        }
        // Both handled items still return the superclass result rather than true.
        return super.onContextItemSelected(item);
    }

    /**
     * Shows a single-choice list of Labels.sourceLabels with the first item preselected. A choice
     * is handled by BlackListMenuClickListener and the negative button by
     * BlackListDialogCancelListener, and both are given this activity.
     */
    final void showAddDialog(final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加黑名单");
        builder.setSingleChoiceItems(Labels.sourceLabels, 0,
                new BlackListMenuClickListener(this));
        builder.setNegativeButton("取消", new BlackListDialogCancelListener(this));
        AlertDialog addDialog = builder.create();
        addDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // Request 10 returns a new entry under camel-case keys. A number already stored is
            // rejected with a toast; otherwise the number is inserted and the list is reloaded.
            case 10:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String phoneNumber = extras.getString("phoneNumber");
                    String phoneName = extras.getString("phoneName");
                    String ruleType = extras.getString("ruleType");
                    String processType = extras.getString("processType");
                    try {
                        if (dao.contains(phoneNumber)) {
                            Toast.makeText(BlackListActivity.this, "此号码已存在，请重新输入",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            dao.insert(phoneNumber, phoneName, ruleType,
                                    processType);
                            entries = dao.getAll();
                            adapter.notifyDataSetChanged();
                            Toast.makeText(BlackListActivity.this, "添加成功",
                                    Toast.LENGTH_LONG).show();
                        }
                    } catch (SQLException e) {
                        Toast.makeText(BlackListActivity.this, "添加失败",
                                Toast.LENGTH_LONG).show();
                        Logger.error("添加黑名单", "添加失败:" + e.getMessage());
                    }

                }
                break;
            // Request 13 returns an edit: oldNumber locates the stored row, and the new values
            // replace its number, name, rule type and process type.
            case 13:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String oldNumber = extras.getString("oldNumber");
                    String newNumber = extras.getString("newNumber");
                    String newName = extras.getString("newName");
                    String newRuleType = extras.getString("newRuleType");
                    String newProcessType = extras.getString("newProcessType");
                    try {
                        // An empty or null original number cannot identify a row. This break
                        // leaves the switch, so no update is attempted.
                        if (TextUtils.isEmpty(oldNumber)) {
                            Toast.makeText(BlackListActivity.this, "所修改号码不能为空",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        try {
                            //如果原号码存在，就更新数据
                            if (dao.contains(oldNumber)) {
                                dao.update(oldNumber, newNumber, newName,
                                        newRuleType, newProcessType);
                                entries = dao.getAll();
                                adapter.notifyDataSetChanged();
                                Toast.makeText(BlackListActivity.this, "修改成功",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any failure in contains or update, SQLException included, is caught
                            // here, shown as a failure toast and logged.
                            Toast.makeText(BlackListActivity.this, "修改失败",
                                    Toast.LENGTH_LONG).show();
                            Logger.error("deleteNumber()", e.getMessage());
                        }
                    } catch (SQLException e) {
                        Toast.makeText(BlackListActivity.this, "修改失败",
                                Toast.LENGTH_LONG).show();
                        Logger.error("修改黑名单", "修改失败：" + e.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blacklist);
        preferences = getSharedPreferences("setting_center", MODE_PRIVATE);

        // The DAO has to exist before entries is loaded and before the adapter is created.
        dao = new BlackNumberDao(this);
        //取黑名单
        entries = dao.getAll();
        // An empty or null result only triggers a hint; the adapter and list are still set up, so
        // entries added later can appear.
        if (entries == null || entries.size() == 0) {
            Toast.makeText(BlackListActivity.this, "无黑名单，请添加",
                    Toast.LENGTH_LONG).show();
        }

        adapter = new BlackListAdapter(this);
        this.listView = (ListView) this.findViewById(R.id.blacklist_listview);
        this.listView.setAdapter(adapter);
        this.registerForContextMenu(this.listView);

        this.addButton = (Button) this.findViewById(R.id.bt_number_add);
        this.addButton.setOnClickListener(new BlackListAddClickListener(this));
    }

    protected void onResume() {
        super.onResume();
        // A "number" extra on the launching intent opens the add dialog. onResume runs every time
        // the screen returns, so the extra is taken off the intent and the dialog shows once.
        String number = getIntent().getStringExtra("number");
        getIntent().removeExtra("number");
        if (number != null) {
            showAddDialog(number);
        }
        int theme = 0;
        // Maps the stored theme index 0 to 4 onto theme0 to theme4, with 0 when unset, and
        // refreshes the list background on every resume.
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
        findViewById(R.id.theme_blacklist).setBackgroundDrawable(getResources().getDrawable(theme));
    }
}
