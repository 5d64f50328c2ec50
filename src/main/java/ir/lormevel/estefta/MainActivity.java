/*
 * Builds a browsable category tree from the WebSite_CategoryDB22 table and hosts the app's
 * navigation drawer. onCreate opens the database and starts AsyncLoadTree, which adds the
 * top-level categories to root off the UI thread. Its onPostExecute then calls createTree to
 * attach the tree view, so createTree must follow the load. Clicking a node that has children adds
 * those children once, tracked in arrayIDcache, while clicking a node without children opens
 * ListContent for that category. The drawer holds MenuMainFragment, its indicator icon animates
 * with the slide offset, and back must be pressed twice within two seconds to leave.
 */
package ir.lormevel.estefta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iaraby.db.helper.Config;
import com.iaraby.db.helper.DatabaseHelper;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import holder.IconTreeItemHolder;
import holder.IconTreeItemHolder.IconTreeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends Activity {
	private TextView statusBar;
	TreeNode root;
	private AndroidTreeView tView;
	private TextView toolbar;
	ViewGroup containerView;
	Cursor cursor;
	Bundle savState;
	SQLiteDatabase sql;
	Config config;
	DrawerLayout drawer;
	RelativeLayout rlBack;
	SharedPreferences shp;
	private DrawerArrowDrawable drawerArrowDrawable;
	private float offset;
	private boolean flipped;
	
	//farz mikonad ke kasi dokme back ra 2 bar peldar flollow kard
	private boolean doubleBackToExitPressedOnce = false;
	/**
	 * Category ids whose children were already added to their node; without this list, every click
	 * on a parent would append the same children again.
	 */
	ArrayList<Integer> arrayIDcache = new ArrayList<Integer>();

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Kept so that createTree, which runs only after the background load, can restore a tree
		// state stored under "tState".
		savState = savedInstanceState;
		
		containerView = (ViewGroup) findViewById(R.id.container);
		statusBar = (TextView) findViewById(R.id.status_bar);
		toolbar = (TextView)findViewById(R.id.toolbars);	

	    //set Back ground
	    rlBack = (RelativeLayout)findViewById(R.id.rlBack);
	    shp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	    if(shp.getInt("setting_theme",0)==0)
		 {
	    	rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat));
		 }
	    else if(shp.getInt("setting_theme",0)==1)
		 {
	    	rlBack.setBackground(getResources().getDrawable(R.drawable.backrepeat_dark));
		 }
		
		root = TreeNode.root();
		
		//navigation drawer
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ImageView drawerIndicator = (ImageView) findViewById(R.id.drawer_indicator);

		Resources resources = getResources();
		MenuMainFragment mm = new MenuMainFragment();
		// Puts the drawer menu into the menu_fragment container.
		getFragmentManager().beginTransaction().replace(R.id.menu_fragment, mm).commit();
		drawerArrowDrawable = new DrawerArrowDrawable(resources);
		drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.white));
		drawerIndicator.setImageDrawable(drawerArrowDrawable);

		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// offset drives the arrow shape through setParameter, while flipped changes only
				// when the drawer is essentially fully open or fully closed.
				offset = slideOffset;

				// Sometimes slideOffset ends up so close to but not quite 1 or 0.
				if (slideOffset >= .995) {
					flipped = true;
					drawerArrowDrawable.setFlip(flipped);
				} else if (slideOffset <= .005) {
					flipped = false;
					drawerArrowDrawable.setFlip(flipped);
				}

				drawerArrowDrawable.setParameter(offset);
			}
		});
		
		// The indicator toggles the start-side drawer.
		drawerIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (drawer.isDrawerVisible(Gravity.START)) {
					drawer.closeDrawer(Gravity.START);
				} else {
					drawer.openDrawer(Gravity.START);
				}
			}
		});
		
		
		
		//Database
		config = new Config("202218713828483.db",1, this);
		DatabaseHelper myDbHelper = new DatabaseHelper(config);
		try {
		// try to create databse
		myDbHelper.createDatabase();
		} catch (IOException e) {
		e.printStackTrace();
		}
		// try to open databse
		sql = myDbHelper.getWritableDatabase();
		
		// Started only after sql is opened, since the task reads it.
		new AsyncLoadTree().execute();
    }
    
    

	/**
	 * Each call adds a new tree view to containerView; the saved state string is applied only when
	 * it is non-empty.
	 */
	public void createTree(Bundle savedInstanceState){
		tView = new AndroidTreeView(this, root);
		tView.setDefaultAnimation(false);
		tView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
		tView.setDefaultViewHolder(IconTreeItemHolder.class);
		tView.setDefaultNodeClickListener(nodeClickListener);
		tView.setDefaultNodeLongClickListener(nodeLongClickListener);

		containerView.addView(tView.getView());

		if (savedInstanceState != null) {
			String state = savedInstanceState.getString("tState");
			if (!TextUtils.isEmpty(state)) {
				tView.restoreState(state);
			}
		}
	}

	private class AsyncLoadTree extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd = new ProgressDialog(MainActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setTitle("در حال ایجاد درختواره...");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Top-level categories are those with ParentID 0, ordered by OrderView; the loop below
			// reads only CategoryID and Title, columns 0 and 1.
			cursor = sql.rawQuery(
					"SELECT CategoryID,Title,Comment,ParentID,(SELECT COUNT (*) FROM WebSite_CategoryDB22 b WHERE b.ParentID = a.CategoryID) as childCount  FROM WebSite_CategoryDB22 a WHERE a.ParentID = 0 order by OrderView asc"
					, null);

			try {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {

							// checkChild runs one more query per row; rows with children get the
							// folder icon and true, all others the file icon and false.
							if (checkChild(cursor.getString(0))) {
								TreeNode nodeMainSubject = new TreeNode(
										new IconTreeItem((R.string.ic_folder),
												GetFarsiNumber(cursor
														.getString(1)), cursor
														.getString(0), true,0));
								root.addChildren(nodeMainSubject);

							} else {

								TreeNode nodeNestedItem = new TreeNode(
										new IconTreeItem(
												(R.string.ic_drive_file),
												GetFarsiNumber(cursor
														.getString(1)), cursor
														.getString(0), false,0));

								root.addChildren(nodeNestedItem);
							}

						} while (cursor.moveToNext());
					}
				}
			} catch (Exception e) {

			}

			finally {
				// An exception inside the loop is swallowed, so a partial tree is still shown; the
				// cursor is closed either way.
				cursor.close();
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so root is complete before the view is
			// built from it.
			pd.dismiss();
			createTree(savState);
		}
	}

	private void fillSeconarySubject(TreeNode root,String id) {
		// One random value from 1 to 10, shared by every child added in this call.
		int rndSize = new Random().nextInt(10)+1;
		Cursor cursor = sql
				.rawQuery(
						"SELECT CategoryID,Title,Comment,ParentID ,(SELECT COUNT (*) FROM WebSite_CategoryDB22 b WHERE b.ParentID = a.CategoryID) as My_childCounts FROM WebSite_CategoryDB22 a WHERE ParentID = "+ id +" order by OrderView asc"
						, null);
		try {
			// Children are added to the clicked node passed in as root, which shadows the field of
			// the same name.
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {

					do {		
							if (checkChild(cursor.getString(0))) {
									TreeNode nodeSeconaryItem = new TreeNode(
										new IconTreeItem((R.string.ic_folder),
												GetFarsiNumber(cursor
														.getString(1)), cursor
														.getString(0),true,rndSize));

								root.addChildren(nodeSeconaryItem);
								
								
							} 
							else {

								TreeNode nodeNestedItem = new TreeNode(
										new IconTreeItem(
												(R.string.ic_drive_file),
												GetFarsiNumber(cursor
														.getString(1)), cursor
														.getString(0), false,rndSize));

								root.addChildren(nodeNestedItem);
							}

						
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		}

		finally {
			cursor.close();
		}

	}



    
    /**
     * Returns true when at least one category has ParentID equal to id; for example, id "7" with
     * two sub-categories gives true. Any query error gives false.
     */
    private Boolean checkChild(String id) {
  		Boolean state = false;
  		Cursor cursor = sql.rawQuery(
  				"SELECT CategoryID,Title,Comment,ParentID ,(SELECT COUNT (*) FROM WebSite_CategoryDB22 b WHERE b.ParentID = a.CategoryID) as My_childCounts FROM WebSite_CategoryDB22 a WHERE ParentID = "
  						+ id, null);
  		try {
  			if (cursor.getCount() != 0)
  				state = true;
  		} catch (Exception e) {

  		}

  		finally {
  			cursor.close();
  		}
  		return state;

  	}
    
    //expanded nodes are cached in arrayIDcache
    private TreeNode.TreeNodeClickListener nodeClickListener = new TreeNode.TreeNodeClickListener() {
		@Override
		public void onClick(TreeNode node, Object value) {
			IconTreeItem item = (IconTreeItem) value;
			
			// The leaf test repeats the database query on every click.
			if (!checkChild(item.id)) {//no children: open the content list
					Log.i("okoko", String.valueOf(item.id));
					Intent myintent = new Intent(MainActivity.this, ListContent.class);
					// id goes out as a string, which ListContent parses back to an int.
					myintent.putExtra("id", item.id);
					myintent.putExtra("TITLE", item.text);
					myintent.putExtra("search", "hi");
					startActivity(myintent);	
			}
			else{
			
				// For a parent node, children are queried on the first click only; later clicks
				// skip the query.
				if(!arrayIDcache.contains(Integer.parseInt(item.id))){
					fillSeconarySubject(node, item.id);
					arrayIDcache.add(Integer.parseInt(item.id));
					}
				}
			
			statusBar.setText("Last clicked: " + item.text);
		}
	};

	private TreeNode.TreeNodeLongClickListener nodeLongClickListener = new TreeNode.TreeNodeLongClickListener() {
		@Override
		public boolean onLongClick(TreeNode node, Object value) {
			// Returning true consumes long clicks without any action.
			return true;
		}
	};
	
	
	//back
    @Override
	public void onBackPressed() {
		// Back closes an open drawer first. Otherwise the first press arms
		// doubleBackToExitPressedOnce and shows a toast, and a second press within 2000 ms
		// finishes the activity; presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms
		// only show the toast twice.
		if (drawer.isDrawerVisible(Gravity.START))
		{
			drawer.closeDrawer(Gravity.START);
		}	
		else if (doubleBackToExitPressedOnce) 
		{
			
			finish();
			super.onBackPressed();
			return;
		}

		else 
		{
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, getResources().getString(R.string.exit_message),Toast.LENGTH_SHORT).show();
		new Handler().postDelayed(new Runnable() { 	
					@Override
					public void run() {
						doubleBackToExitPressedOnce = false;
				     }
				 }, 2000);
		}
	}
    
    @Override
    protected void onPause() 
    {
    	 // Closing the drawer on pause means it is shut when the activity comes back.
    	 if (drawer.isDrawerVisible(Gravity.START)) {
				drawer.closeDrawer(Gravity.START);
			}
    	super.onPause();
	}
    
    //Convert to Farsi number
    public String GetFarsiNumber(String str) {
		// 0 to 9 become the U+06F0–U+06F9 digits. For example, "105" becomes "۱۰۵". Unlike
		// ConvertNumeric, yeh and kaf are left unchanged.
		return str.replace("0", "۰").replace("1", "۱").replace("2", "۲")
				.replace("3", "۳").replace("4", "۴").replace("5", "۵")
				.replace("6", "۶").replace("7", "۷").replace("8", "۸")
				.replace("9", "۹");
	}
}
