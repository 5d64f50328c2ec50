/*
 * Supplies the drawer menu rows. Each position pairs a label from arrayMenu with a drawable named
 * at the same position in arrayImage, drawn in a font loaded once from assets. getCount follows
 * arrayMenu, so arrayImage needs at least as many entries.
 */
package ir.lormevel.estefta;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuAdapter extends BaseAdapter
{
	private String[] arrayMenu, arrayImage;
	Context context;
	private Typeface ListFont;
	
	public MenuAdapter (Context ctx,
		       String[] menulist , String[] imagelist) 
		   {
  		   // The two arrays are kept as passed and indexed by the same position in getView.
  		   this.context = ctx;  

  		   this.arrayMenu = menulist;
  		   this.arrayImage = imagelist;
			//set font
			ListFont = Typeface.createFromAsset(ctx.getAssets(),"fonts/Gandom.ttf");
  		 }

	 	public  static class  ViewHolder 
	 	{  
    	 public LinearLayout llList;
    	 public TextView txtMenu;
    	 public ImageView imgMenu;
	 	}

    	@Override   
    	public int getCount() {  
       	return  arrayMenu.length;  
    	}

    	@Override   
    	public Object getItem(int  position) {  
       	return  arrayMenu[position];  
    	}

		@Override
		public long getItemId(int pos) {
		return pos;
		}

    	@Override   
    	public View getView(final int position, View v,ViewGroup parent) 
    	{  
    	LayoutInflater inflater =  (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE) ; 
    	View vi = v;  
     	// Rows are reused through the ViewHolder kept in the view's tag, but the child views are
     	// looked up again on every call.
     	ViewHolder holder;  
     	if (v == null)  
     		{ 
     		 holder = new ViewHolder();

    		 vi = inflater.inflate(R.layout.menu_item_lay,null);  
    		 vi.setTag(holder);  

    		  }  
     		else  
     		 holder = (ViewHolder) v.getTag();  
          
			   holder.txtMenu = (TextView) vi.findViewById(R.id.txtMenu);
			   holder.imgMenu = (ImageView) vi.findViewById(R.id.imgMenu);
  
    
    
			   // The drawable is resolved by name at runtime; an unknown name gives identifier 0,
			   // and getDrawable then throws Resources.NotFoundException.
			   String uri = "drawable/" + arrayImage[position];
			   int resImg = context.getResources().getIdentifier(uri, null,context.getPackageName());
			 
				 //assing by position
				 holder.txtMenu.setText(arrayMenu[position]);
				 Drawable res = context.getResources().getDrawable(resImg);
				 holder.imgMenu.setImageDrawable(res);
				
				 //set ListFont
				 holder.txtMenu.setTypeface(ListFont);


    		return vi;  
    		}  
	}
