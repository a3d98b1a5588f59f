/*
 * Shows the start menu of six categories, each row built by Mmenu_adapter from parallel arrays of
 * labels, icons and localized captions. Tapping a row opens clientbase and passes it the table
 * name at the same index as the "tablename" extra. That table name comes from a set chosen by the
 * R.string.lang resource. A banner ad is loaded at the end of onCreate.
 */
package by.garvavik.errorsbase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	private LinearLayout lin1;
	private ListView list1;
	private String[] questions,tablenames;
	private Resources r;

	/**
	 * Builds the menu adapter and also fills tablenames, which the click listener in onCreate
	 * reads, so it must run before any tap. The arrays names, captions, images and tablenames are
	 * parallel: index i of each describes the same menu row.
	 */
	private Mmenu_adapter getMadapter() {
		r = getResources();
		
		String[] names = {"POST", "BEEPS", "HTTP", "SMTP", "MQL", "S.M.A.R.T."};
		String cap1=r.getString(R.string.cap1), cap2=r.getString(R.string.cap2), cap3=r.getString(R.string.cap3), cap4=r.getString(R.string.cap4), cap5=r.getString(R.string.cap5), cap6=r.getString(R.string.cap6);
		String lang=r.getString(R.string.lang);
		String[] captions  = {cap1, cap2, cap3, cap4, cap5, cap6};
		tablenames=null;
		// The table set follows the lang string of the current locale's resources, and each entry
		// must keep the index of its row in names.
		if (lang.equals("ru")) {tablenames = new String[]{"posts_ru","beeps_ru","http_ru","smtp_ru","mql_ru","smart_ru"};}
		if (lang.equals("en")) {tablenames = new String[]{"posts_ru","beeps_en","http_en","smtp_en","mql_en","smart_en"};}
		
		Integer[] images = {
								R.drawable.m_bios, 
								R.drawable.m_beeps, 
								R.drawable.m_http, 
								R.drawable.m_smtp, 
								R.drawable.m_mql4,
								R.drawable.m_smart };
		return new Mmenu_adapter(this, names, images, captions);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because a window feature can't
		// be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_main);
		
		list1=(ListView) findViewById(R.id.listView1);

		
		lin1=(LinearLayout) findViewById(R.id.linear1);

		
			Mmenu_adapter adpt1=getMadapter();
			
		if (adpt1!=null) list1.setAdapter(adpt1);


			list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
					Intent intent = new Intent(clicked.getContext(), clientbase.class);
					// position indexes tablenames directly, so the third row opens the table at
					// index 2.
					intent.putExtra("tablename", tablenames[position]);
					startActivity(intent);
				}
			});


			// Look up the AdView as a resource and load a request.
			AdView adView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

}
