/*
 * Home screen that shows a grid of feature entries and opens the matching screen when one is
 * tapped. onCreate opens the private "setting_center" preferences, fills the grid from
 * MainGridAdapter, and sets two listeners: this activity for taps and a long-press listener that
 * can rename the first entry. prefs and adapter are package fields because that rename path reads
 * and refreshes them. Each onResume reapplies the background chosen by the stored "theme" index.
 */
package com.pellefen.safe.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.pellefen.safe.R;
import com.pellefen.safe.main.adapter.MainGridAdapter;
import com.pellefen.safe.nodisturb.CallRecordActivity;
import com.pellefen.safe.nodisturb.setting.BlackListActivity;
import com.pellefen.safe.nodisturb.setting.WhiteListActivity;
import com.pellefen.safe.setting.SetActivity;
import com.pellefen.safe.stats.Logger;

public class MainActivity extends Activity implements OnItemClickListener {

	private GridView gridView;
	MainGridAdapter adapter;
	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		// Must be set before onResume reads it and before any long-press rename, which writes
		// through this same preferences object.
		prefs=getSharedPreferences("setting_center", MODE_PRIVATE);
		gridView =(GridView)this.findViewById(R.id.gv_main);
		adapter = new MainGridAdapter(this);
		//为GridView适配Adapter内容
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// The long-press listener keeps a reference back to this activity so it can reach prefs
		// and adapter.
		gridView.setOnItemLongClickListener(new MainItemLongClickListener(this));
		
		Logger.error("程序开始启动", "Main活动");
		
	}

	//为gridView设置监听器
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The animation starts on the tapped cell before the next screen opens.
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_big_small));
		Intent intent;
		
		
			//为每个GridItem添加响应的动作
			switch(position){
			
			case 0:	//黑名单
				intent = new Intent(this,BlackListActivity.class);
				startActivity(intent);
				break;
			case 1:	//白名单
				intent = new Intent(this,WhiteListActivity.class);	
				startActivity(intent);
				break;
			case 2:	//电话记录
				intent = new Intent(this,CallRecordActivity.class);
				startActivity(intent);
				break;
			case 3:	//设置中心
				intent = new Intent(this,SetActivity.class);
				startActivity(intent);
				break;
			case 4:	//关于我们
				intent = new Intent(this,AboutActivity.class);
				startActivity(intent);
				break;
			case 5:	//使用说明
				intent = new Intent(this,ManualActivity.class);
				startActivity(intent);
				break;
			// Positions 6 and above open no screen and only show a short toast.
			default:
				Toast.makeText(this, "正在完善功能，敬请关注", Toast.LENGTH_SHORT).show();
				break;
			}
		
		
	}
	

	@Override
	protected void onResume() {
		
		super.onResume();
		int background = 0;
		//更新主题
		    int themebackground =prefs.getInt("theme",0);
		    
			// Stored values 0 to 4 pick theme0 to theme4; for example, a stored 2 gives
			// R.drawable.theme2. The value is read again on every resume, so a theme change made
			// on another screen shows on return.
			switch(themebackground){
			case 0:background=R.drawable.theme0;break;
			case 1:background=R.drawable.theme1;break;
			case 2:background=R.drawable.theme2;break;
			case 3:background=R.drawable.theme3;break;
			case 4:background=R.drawable.theme4;break;
			default:break;
			}
			
			this.findViewById(R.id.theme_main).setBackgroundDrawable(this.getResources().getDrawable(background));
		

	}

	

	@Override
	protected void onStop() {
	
		super.onStop();
	}


}
