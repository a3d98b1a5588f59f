/*
 * Lists the error codes of the table named by the "tablename" extra and shows a row's full record
 * in a dialog when it is tapped. The database is opened in onResume and closed in onPause, so the
 * spinner, search buttons and list taps query it only in between. The filters live in the shared
 * fields ifilter and filterstr. getMadapter and the list click handler build the same query from
 * them, with queryArgs binding the values, so list positions match cursor rows.
 */
package by.garvavik.errorsbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class clientbase extends Activity {
	private ListView mlist;
	private String[] sitems,hints;
	private SQLiteDatabase db;
	private String tablename;
	private Spinner spin1;
	private EditText et1;
	private Resources r;
	private String str_search;
	private int verscod;
	
	/**
	 * Index into sitems of the selected type; 0 is the no-filter entry.
	 */
	private int ifilter=0;
	/**
	 * Substring matched inside code; empty means no code filter.
	 */
	private String filterstr="";

	// Bound values for the type and code filters, in the order they appear in the query
	private String[] queryArgs() {
		ArrayList<String> args=new ArrayList<String>();
		// For example, ifilter=2 and filterstr "40" give {sitems[2], "%40%"}, matching "where
		// type=? AND code like ?"; with neither filter set the array is empty, matching a query
		// with no placeholders.
		if (ifilter!=0) args.add(sitems[ifilter]);
		if (!filterstr.equals("")) args.add("%"+filterstr+"%");
		return args.toArray(new String[0]);
	}

	/**
	 * Reads the filter from the ifilter and filterstr fields, copies the matching rows into
	 * parallel arrays for BasItemsAdapter, and refreshes hints.
	 */
	private BasItemsAdapter getMadapter(int _ifilter) {
		String fil1="",fil2="";
		if (!filterstr.equals("")) {fil1=" where code like ?"; fil2=" AND code like ?";}
		Cursor icur;
		// fil1 applies when there is no type clause and fil2 when there is, so the code condition
		// starts with WHERE or AND as needed.
		if (ifilter==0) {icur = db.rawQuery("Select code, description, hint from "+tablename+fil1+"; ", queryArgs());}
		else {icur = db.rawQuery("Select code, description, hint from "+tablename+" where type=?"+fil2+"; ", queryArgs());}
	    icur.moveToFirst();
	    
		String[] codes = new String[icur.getCount()];
		Integer[] images = new Integer[icur.getCount()];
		String[] descriptions = new String[icur.getCount()];
		hints = new String[icur.getCount()];
		
		int i=0;
		// An empty result leaves the cursor after the last row, so the arrays stay zero length and
		// the loop body never runs.
		if (!icur.isAfterLast()){		    
		    do {
		    	codes[i]=icur.getString(0);
		    	descriptions[i]=icur.getString(1);

		    	hints[i]=icur.getString(2);

		    	// A null hint shows an empty star; any other value shows a filled one.
		    	if (hints[i]==null)  images[i]=android.R.drawable.star_off; 
		    			else images[i]=android.R.drawable.star_on;

		    	i++;
		    } while (icur.moveToNext());
		}
	    
	   icur.close();
		
		return new BasItemsAdapter(this, codes, images, descriptions);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		r=getResources();
		str_search=r.getString(R.string.search);
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.clientbase);
		
		Bundle bundle = getIntent().getExtras();
		// The table name goes into the SQL text directly, because identifiers can't be bound as
		// parameters.
		tablename = bundle.getString("tablename");
		
		spin1 = (Spinner) findViewById(R.id.spinner1);

		mlist=(ListView) findViewById(R.id.mlist1);
		et1=(EditText) findViewById(R.id.editText1);
		//установить хинт
		et1.setText(str_search);
		
		et1.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field shows str_search as real text instead of a hint, so gaining focus
				// clears it before typing.
				if (hasFocus==true)
				{
					et1.setText("");
					et1.setTextColor(Color.BLACK);
				}
				
			}
		});
		
		
		
		ImageButton imb1=(ImageButton) findViewById(R.id.imageButton1);
		ImageButton imb2=(ImageButton) findViewById(R.id.imageButton2);
		
		imb1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String s=et1.getText().toString();
				// Both the placeholder text and an empty field mean no search; any other text
				// becomes filterstr and is matched anywhere inside code.
				if (s.equals(str_search) || s.equals("")) { filterstr=""; mlist.setAdapter(getMadapter(0)); et1.setTextColor(Color.GRAY); et1.setText(str_search);} //сброс фильтра
				else {
					filterstr=et1.getText().toString(); mlist.setAdapter(getMadapter(0));
				}
				
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et1.getWindowToken(), 0);
			}
		});
		
		imb2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets only the code search; the type filter in ifilter is kept for the reload.
				et1.setText(str_search);
				et1.setTextColor(Color.LTGRAY);
				filterstr="";
				mlist.setAdapter(getMadapter(0));
				et1.clearFocus();
				mlist.requestFocus();
			}
		});
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
	}
	
	/**
	 * Returns true when the stored "verCod" preference differs from the installed versionCode,
	 * which is compared against the default 0 when no value has been saved yet. If the package
	 * lookup fails, verscod stays 0.
	 */
	private boolean testvers()
	{
		verscod=0;
		try {
			verscod=getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		boolean res=false;
		
		int vc=getBaseContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE).getInt("verCod", 0);
		if (vc!=verscod) res=true;
				
		return res;
	}
	
	@Override
	protected void onPause() 
	{
		db.close();
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		boolean testver=testvers();
		
		ErdbHelper dbOpenHelper = new ErdbHelper(this, "errbase.sqlite3", testver);
        db = dbOpenHelper.openDataBase();
        // The version is saved only after the database has opened, so a failed open repeats the
        // check on the next resume.
        if (db!=null && testver==true)
        {
        	//Запись настройки версии
    		SharedPreferences msp=getBaseContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
    		SharedPreferences.Editor msped=msp.edit();
    		msped.putInt("verCod", verscod);
    		msped.commit();
    		
    		Toast.makeText(getBaseContext(), "Sync database... Ok.", Toast.LENGTH_LONG).show();
        }
		
		
        String nf=r.getString(R.string.nofilter);
        sitems = new String[]{nf};
        
        // Builds the spinner items with the no-filter label first, then each distinct type. For
        // example, types A and B give {nf, A, B}, and selecting 2 filters on B.
        Cursor c = db.rawQuery("SELECT DISTINCT type FROM "+tablename+";", null);
        c.moveToFirst();
        if (!c.isAfterLast()){
	    	sitems= new String[c.getCount()+1];
	    	sitems[0]=nf;
	    	
		    int tid = c.getColumnIndex("type");
		    
		    int i=1;
		    do { 
		    	sitems[i]= c.getString(tid);
		    	i++;
		    } while (c.moveToNext());
        }
	    
	    c.close();
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sitems);
		adapter1 .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spin1.setAdapter(adapter1);
		spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id)
			{
				ifilter=position;
				mlist.setAdapter(getMadapter(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		ifilter=0;
		
		BasItemsAdapter adpt1=getMadapter(0);
		
		mlist.setAdapter(adpt1);

		mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		      public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
		    	  //Делаем выборку строки из таблицы
		  		String fil1="",fil2="";
		  		if (!filterstr.equals("")) {fil1=" where code like ?"; fil2=" AND code like ?";}
		  		Cursor icur;
		  		if (ifilter==0) {icur = db.rawQuery("Select type, code, description, hint from "+tablename+fil1+"; ", queryArgs());}
		  		else {icur = db.rawQuery("Select type, code, description, hint from "+tablename+" where type=?"+fil2+"; ", queryArgs());}
		      	
		  	    // Reruns the list's query so that cursor rows match list positions; the cursor
		  	    // starts before the first row, so moving position+1 lands on row position.
		  	    icur.move(position+1);
		  		String s1=icur.getString(0);
		  		String s2=icur.getString(1);
		  		String s3=icur.getString(2);
		  		String s4=icur.getString(3);
		  	    
		  	    icur.close();
		      
					Dialog dialog = new Dialog(parent.getContext());
					dialog.setContentView(R.layout.smalldialog1);
					String inf=r.getString(R.string.info);
					dialog.setTitle(inf);
					TextView t1=(TextView) dialog.findViewById(R.id.textView1);
					TextView t2=(TextView) dialog.findViewById(R.id.textView2);
					TextView t3=(TextView) dialog.findViewById(R.id.textView3);
					TextView t4=(TextView) dialog.findViewById(R.id.textView4);
	
					t1.setText(s1);
					t2.setText(s2);
					t3.setText(s3);
					t4.setText(s4);
					
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			});
		
		
		// Shows the grey placeholder and moves focus to the list, so the next tap on the field
		// fires the focus listener that clears it.
		et1.clearFocus();
		et1.setTextColor(Color.GRAY);
		et1.setText(str_search);
		mlist.requestFocus();
		
	}

}
