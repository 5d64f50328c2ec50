/*
 * Binds search results to cards the same way as ContactAdapter, but with dark row colours and
 * light text. Each card is styled from the saved font, size and spacing preferences and filled
 * from its StructSearch. A tap opens ContentPager with the item's id, its texts, and the search
 * text and type it came from. MContactViewHolder caches the card's views once, and
 * onBindViewHolder restyles them on every bind because a recycled card may still carry another
 * row's state.
 */
package ir.lormevel.estefta.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lormevel.estefta.App;
import ir.lormevel.estefta.ContentPager;
import ir.lormevel.estefta.R;

import java.util.List;

public class ContactAdapterDark extends RecyclerView.Adapter<ContactAdapterDark.MContactViewHolder> {
    SharedPreferences shp;
    private Context _context;
    /**
     * Stored as passed; getItemCount and each bind read it directly, so position i must be below
     * its size.
     */
    private List<StructSearch> structNote;
    /**
     * Furthest position setAnimation has run for; it starts at -1 so the first card, at position
     * 0, qualifies.
     */
    private int lastPosition = -1;

    public ContactAdapterDark(List<StructSearch> structNote, Context context) {
        this.structNote = structNote;
        _context = context;
    }

    @Override
    public MContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView attaches the inflated card itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_layout_search, viewGroup, false);
        return new MContactViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return structNote.size();
    }


    @Override
    public void onBindViewHolder(MContactViewHolder holder, final int i) {
        // Settings are reread on each bind; the font key defaults to 1, the size to 20 sp and the
        // spacing step to 1.
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        Typeface tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        // Codes 0 to 3 map to four asset fonts; unknown codes fall through and keep Gandom, which
        // is loaded first as the default.
        if (shp.getInt("setting_font", 1) == 0) {
            tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
        } else if (shp.getInt("setting_font", 1) == 1) {
            tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        } else if (shp.getInt("setting_font", 1) == 2) {
            tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
        } else if (shp.getInt("setting_font", 1) == 3) {
            tf = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
        }
        holder.vTitle.setTypeface(tf);
        holder.vAnswer.setTypeface(tf);
        holder.vQuestion.setTypeface(tf);

        holder.vTitle.setTextSize(shp.getInt("setting_font_size", 20));

        // The multiplier is passed with zero extra pixels: step 1 yields 1.1, step 3 yields 1.3,
        // and step 0 leaves normal spacing.
        float spacing = shp.getInt("setting_font_space", 1) * 0.1f + 1;

        holder.vTitle.setLineSpacing(0, spacing);

        holder.vAnswer.setTextSize(shp.getInt("setting_font_size", 20));

        holder.vAnswer.setLineSpacing(0, spacing);

        holder.vQuestion.setTextSize(shp.getInt("setting_font_size", 20));

        holder.vQuestion.setLineSpacing(0, spacing);

        final StructSearch item = structNote.get(i);
        // Html.fromHtml turns markup in the stored texts into spans; the subject line is set
        // without parsing.
        holder.vTitle.setText(Html.fromHtml(item.Q_Title));
        holder.vQuestion.setText(Html.fromHtml(item.Q_Question));
        holder.vAnswer.setText(Html.fromHtml(item.Q_Answer));
        holder.vSubject.setText(item.C_Title);

        // alternate row background colours, light grey text on both
        int colorPos = i % 2;

        // Even rows use the dark colour and odd rows black; both branches set the same opaque
        // light grey on all four text fields, so the text colour does not depend on the
        // background.
        if (colorPos == 0) {
            holder.container.setBackgroundColor(_context.getResources().getColor(R.color.dark));
            holder.vTitle.setTextColor(0xffd9d9d9);
            holder.vQuestion.setTextColor(0xffd9d9d9);
            holder.vAnswer.setTextColor(0xffd9d9d9);
            holder.vSubject.setTextColor(0xffd9d9d9);
        } else if (colorPos != 0) {
            holder.container.setBackgroundColor(_context.getResources().getColor(R.color.black));
            holder.vTitle.setTextColor(0xffd9d9d9);
            holder.vQuestion.setTextColor(0xffd9d9d9);
            holder.vAnswer.setTextColor(0xffd9d9d9);
            holder.vSubject.setTextColor(0xffd9d9d9);

        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras carry the item captured at bind time; the local Intent named i hides
                // the position parameter inside this listener.
                Intent i = new Intent(_context, ContentPager.class);

                i.putExtra("ID", item.Q_QaID);
                i.putExtra("TITLE", item.Q_Title);
                i.putExtra("QUESTION", item.Q_Question);
                i.putExtra("ANSWER", item.Q_Answer);
                i.putExtra("search", item.search);
                i.putExtra("searchType", item.searchType);

                v.getContext().startActivity(i);
            }
        });
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Animates a card only when its position passes the furthest one seen, then records it, so
        // each position slides in at most once while moving down.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(_context, R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds the four text views, the clickable card and the background container, all found once
     * per inflated layout.
     */
    public static class MContactViewHolder extends RecyclerView.ViewHolder {
        protected TextView vTitle;
        protected TextView vQuestion;
        protected TextView vAnswer;
        protected TextView vSubject;
        protected CardView card_view;
        RelativeLayout container;

        public MContactViewHolder(View v) {
            super(v);

            vTitle = (TextView) v.findViewById(R.id.title);
            vQuestion = (TextView) v.findViewById(R.id.txtQuestion);
            vAnswer = (TextView) v.findViewById(R.id.txtAns);
            vSubject = (TextView) v.findViewById(R.id.txtSubject);
            card_view = (CardView) v.findViewById(R.id.card_view);
            container = (RelativeLayout) v.findViewById(R.id.item_layout_container);


        }
    }
}
