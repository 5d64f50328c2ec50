/*
 * Fills the drawer's menu list from the main_menu_item and main_menu_item_image arrays and opens a
 * screen for the tapped row. The switch matches rows only by position, so the order of those
 * arrays must follow the cases: search, favorites, two About rows, help, settings and exit.
 */
package ir.lormevel.estefta;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ir.lormevel.estefta.search.SearchActivity;

public class MenuMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.menu_lay, container, false);
        
        String[] menu = getActivity().getResources().getStringArray(R.array.main_menu_item);
        String[] imagemenu =  getActivity().getResources().getStringArray(R.array.main_menu_item_image);

        ListView listview = (ListView) view.findViewById(R.id.menuList);
         
        //create list
        MenuAdapter adapter = new MenuAdapter(getActivity(),menu,imagemenu);
        adapter.notifyDataSetChanged();

        //assing listview
        listview.setAdapter(adapter);
        
        // listview item evente Click
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			switch (position)
			{
			case 0:
			    Intent search = new Intent(getActivity(),SearchActivity.class);
				startActivity(search);break;
			case 1:
				Intent favorite = new Intent(getActivity(),Favorite.class);
				startActivity(favorite);break;
			case 2:
				Intent aboutUs = new Intent(getActivity(),About.class);
				// Both About rows open the same activity and differ only in the "about" extra,
				// "us" here and "software" below.
				aboutUs.putExtra("about","us");
				startActivity(aboutUs);break;
			case 3:
				Intent aboutSoftware = new Intent(getActivity(),About.class);
				aboutSoftware.putExtra("about","software");
				startActivity(aboutSoftware);break;
			case 4:	
				Intent help = new Intent(getActivity(),Help.class);
				startActivity(help);break;
			case 5:		
				Intent setting = new Intent(getActivity(),Settings.class);
				startActivity(setting);
				// Opening settings also finishes the host activity; case 6 only finishes it, and
				// positions past 6 do nothing.
				getActivity().finish();
				break;
			case 6:
				getActivity().finish();
			}
		}
		});
        return view;
    }
}
