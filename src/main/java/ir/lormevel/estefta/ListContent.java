/*
 * Shows the question entries linked to one category. onCreate reads the category id and title from
 * the launching intent and opens the bundled SQLite database through DatabaseHelper. createList
 * then turns relation rows into entities by looking up each linked question. The result goes into
 * a vertical RecyclerView through the light or dark adapter chosen by the "setting_theme"
 * preference, and an empty-state text replaces the list when nothing was found. The handle in sql
 * is opened in onCreate, read by createList and closed in onDestroy, so createList can only run
 * between those two.
 */
package ir.lormevel.estefta;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;

import ir.lormevel.estefta.estefta_a_entity.E_ListContent_Entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListContent extends Activity{
	public ArrayAdapter adapter;
	public ArrayList<String> array;

	String TITLE;
	TextView txtTitle,txtCount;
	Context context;
	public static String PACKAGE_NAME ;
	
	/**
	 * Outer cursor over the relation rows; createList assigns it and closes it in its finally
	 * block.
	 */
	public Cursor cursor;
	/**
	 * Holds the Item1ID of the relation row currently being read, which is the QaID looked up
	 * next.
	 */
	public Integer _Item1ID;
	private TextView emptyView;
	RelativeLayout rlBack;
	SharedPreferences shp;
	Config config;
	RecyclerView recList;

	
	
    @Override
    protected void onCreate(Bundle savState){
    	super.onCreate(savState);
        setContentView(R.layout.content_list);
       		
        TITLE = getIntent().getStringExtra("TITLE");
        // The "id" extra must be a decimal string; a missing or non-numeric value makes parseInt
        // throw, and the activity fails to start.
        final int id = Integer.parseInt(getIntent().getStringExtra("id"));
        
        //empty view
    	emptyView = (TextView)findViewById(R.id.empty_view);
        
        //set Back ground
	    rlBack = (RelativeLayout)findViewById(R.id.rlBack);
	    shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    // Theme 0 selects the light background and 1 the dark one; any other stored value leaves
	    // the layout's own background.
	    if(shp.getInt("setting_theme",0)==0)
		 {
	    	rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat));
		 }
	    else if(shp.getInt("setting_theme",0)==1)
		 {
	    	rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat_dark));
		 }
        
	    //title
		txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(TITLE);
        
        //count item list
        txtCount = (TextView)findViewById(R.id.txtCount);
        
        this.context = getApplicationContext();

        // sql has to be opened here, before the two createList calls below, because createList
        // queries it directly.
        config = new Config("202218713828483.db",1, this);
		DatabaseHelper myDbHelper = new DatabaseHelper(config);
		try {
		// try to create databse
		myDbHelper.createDatabase();
		} catch (IOException e) {
		e.printStackTrace();
		}
		sql = myDbHelper.getWritableDatabase();
        
        
        //set list and recyclerview
        recList = (RecyclerView) findViewById(R.id.cardList);
        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        
        //check list is empty
        
        
        Content_Adapter ca = new Content_Adapter(createList(id),context);
        Content_AdapterDark cad = new Content_AdapterDark(createList(id),context);
        // With a theme value other than 0 or 1, no adapter is attached and neither view's
        // visibility is changed.
        if(shp.getInt("setting_theme",0)==0)//light
        {
        	recList.setAdapter(ca);
        	// A category with no matching entries gives 0 items here, so only the empty text
        	// shows.
        	if (ca.getItemCount() == 0)
        	{
        		recList.setVisibility(View.GONE);
        		emptyView.setVisibility(View.VISIBLE);
        	}	
			else
        	{
				recList.setVisibility(View.VISIBLE);
        		emptyView.setVisibility(View.GONE);
        	}	
        		
        }
        else if(shp.getInt("setting_theme",0)==1)//dark
        {
        	recList.setAdapter(cad);
        	if (cad.getItemCount() == 0)
        	{
        		recList.setVisibility(View.GONE);
        		emptyView.setVisibility(View.VISIBLE);
        	}	
			else
        	{
				recList.setVisibility(View.VISIBLE);
        		emptyView.setVisibility(View.GONE);
        	}	
        }
    }

    @Override
    protected void onDestroy() {
    	// Closes the handle opened in onCreate; createList must not run after this.
    	sql.close();
    	super.onDestroy();
    }

    SQLiteDatabase sql;
    public Cursor cursorid;
    /**
     * Builds one entity per relation row whose Item2ID equals id, filled from the
     * WebSite_QaListDB22 row whose QaID equals that row's Item1ID; a relation row with no such
     * row is skipped. Any exception is only logged, and whatever was collected up to then is
     * returned.
     */
    private List<E_ListContent_Entity> createList(final int id) {

       List<E_ListContent_Entity> result = new ArrayList<>();

    	try
    	{
    		  // The int id is placed straight into the SQL text; being an int, it can only add
    		  // digits and an optional minus sign.
    		  cursor = sql.rawQuery("SELECT ReleatedID,Item1ID,Item2ID FROM WebSite_ReleatedDB22 WHERE Item2ID =" + id, null);
    	      if(cursor != null)
    	      {      	    		
    	    	  // The count is taken from the relation rows, so rows later skipped for lacking a
    	    	  // question still count; for example, 12 rows show as "۱۲" followed by the label.
    	    	  txtCount.setText(ConvertNumeric(String.valueOf(cursor.getCount()) + " مدخل"));		    	  

    	if (cursor.moveToFirst ())
     {		
    	    do {
 				E_ListContent_Entity ci = new E_ListContent_Entity();	
 				_Item1ID = cursor.getInt(cursor.getColumnIndex("Item1ID"));

 				cursorid = sql.rawQuery("SELECT QaID,Question,Answer,Title FROM WebSite_QaListDB22 WHERE QaID =" + _Item1ID, null);
        		if(cursorid != null)
        	    {
        		// A relation row whose QaID has no question row is skipped.
        		if(!cursorid.moveToFirst()) { cursorid.close(); continue; }
	        	do {
	        		// Only the first row for this QaID is read.
	        		cursorid.moveToFirst();
	        		ci._QaID = cursorid.getInt(cursorid.getColumnIndex("QaID"));
					ci._Title = cursorid.getString(cursorid.getColumnIndex("Title"));
					ci._Question = cursorid.getString(cursorid.getColumnIndex("Question"));
					ci._Answer = cursorid.getString(cursorid.getColumnIndex("Answer"));
					ci._Main_Title = TITLE;
					cursorid.close();
						
	     } 
	      while (cursorid.moveToNext());   
	        	
	      
      }
        		// Each relation row with a matching question adds one entity, whose _Main_Title is
        		// this screen's title.
        		result.add(ci);	
      
      
    }
    	while (cursor.moveToNext()); 
   } 
    	if (adapter != null) adapter.notifyDataSetChanged();
    	  	}
    	}
    	catch(Exception ex){
    	Log.i("xxx", "You have an error");
    	}
    	finally {
    		// The outer cursor is closed here whether the loop ended normally or by an exception.
    		if (cursor != null) cursor.close();
    	}
        return result;
    }
    
    /**
     * Maps every ASCII digit to its Extended Arabic-Indic form and the Arabic yeh and kaf to their
     * Persian forms, every occurrence included; for example, "12 ي" becomes "۱۲ ی".
     */
    public static String ConvertNumeric(String str) {
		return str.replace("0", "۰").replace("1", "۱").replace("2", "۲").replace("3", "۳").replace("4", "۴")
		.replace("5", "۵").replace("6", "۶").replace("7", "۷").replace("8", "۸").replace("9", "۹")
		.replace("ي", "ی").replace("ك", "ک");
		}
    
}
