/*
 * Binds a list of question-and-answer entities to RecyclerView rows showing the title and the
 * question, and opens ContentPager for the tapped row. Each bind reads the font, size and spacing
 * from shared preferences, so changes to those settings show up as rows are bound again.
 */
package ir.lormevel.estefta;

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

import ir.lormevel.estefta.estefta_a_entity.E_ListContent_Entity;

import java.util.List;

/**
 * Keeps the list and the context that were passed in; the item count follows the list's size, so
 * changes to that list need an adapter notify.
 */
public class Content_Adapter extends RecyclerView.Adapter<Content_Adapter.MContactViewHolder> {
    private List<E_ListContent_Entity> _contentList;
    private Context _context;
    SharedPreferences shp;
    private int lastPosition = -1;

    public Content_Adapter(List<E_ListContent_Entity> contentList, Context context) {

        this._contentList = contentList;
        this._context = context;
    }

    @Override
    public MContactViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {

        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.detail_content_list, viewGroup, false);

        return new MContactViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MContactViewHolder contactViewHolder, int i) {

        // Preferences are read again on every bind, so rows bound after a settings change use the
        // new values.
        shp = PreferenceManager.getDefaultSharedPreferences(App.getContext());

        Typeface type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");

        // Font values 0 to 3 pick a typeface, and any other value keeps the Gandom default loaded
        // just above.
        if (shp.getInt("setting_font", 1) == 0) {
            type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/AdobeArabic.ttf");
        } else if (shp.getInt("setting_font", 1) == 1) {
            type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Gandom.ttf");
        } else if (shp.getInt("setting_font", 1) == 2) {
            type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Samim.ttf");
        } else if (shp.getInt("setting_font", 1) == 3) {
            type = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Shabnam.ttf");
        }
        contactViewHolder.vTitle.setTypeface(type);
        contactViewHolder.vAnswer.setTypeface(type);
        contactViewHolder.vQuestion.setTypeface(type);

        contactViewHolder.vTitle.setTextSize(shp.getInt("setting_font_size", 20));
        // The multiplier is 1 plus a tenth per setting step, the same formula the content page
        // uses, so the default step gives 1.1.
        contactViewHolder.vTitle.setLineSpacing(0, 1 + shp.getInt("setting_font_space", 1) * 0.1f);

        contactViewHolder.vAnswer.setTextSize(shp.getInt("setting_font_size", 20));
        contactViewHolder.vAnswer.setLineSpacing(0, 1 + shp.getInt("setting_font_space", 1) * 0.1f);

        contactViewHolder.vQuestion.setTextSize(shp.getInt("setting_font_size", 20));
        contactViewHolder.vQuestion.setLineSpacing(0, 1 + shp.getInt("setting_font_space", 1) * 0.1f);

        // ci is final because the click listener below captures it to build the launch intent.
        final E_ListContent_Entity ci = _contentList.get(i);

        contactViewHolder.vTitle.setText(ci._Title.trim());

        // The question is drawn in dark blue bold and starts with a single quotation mark; trim
        // removes stray whitespace from the stored text.
        String question = "<html><body><right><font color=\"#00008B\"><b>" + "\"" + ci._Question.trim() + "</b></font></right>"
                + "<body></html>";

        contactViewHolder.vQuestion.setText(Html.fromHtml(question));
        // The answer view is hidden on every bind, so rows show only the title and the question.
        contactViewHolder.vAnswer.setVisibility(View.GONE);

        contactViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ContentPager reads the int "ID" extra as its record id, since no string "id"
                // extra is sent.
                Intent intent = new Intent(_context, ContentPager.class);
                intent.putExtra("ID", ci._QaID);
                intent.putExtra("TITLE", ci._Title);
                intent.putExtra("TAFSIR", ci._Answer);
                intent.putExtra("QUESTION", ci._Question);
                // Passing the literal "null" makes the content page open without any search
                // highlighting.
                intent.putExtra("search", "null");
                v.getContext().startActivity(intent);
            }
        });

        // Even positions get the white background and odd positions kerem1, so rows alternate in
        // colour.
        int colorPos = i % 2;
        if (colorPos == 0)
            contactViewHolder.container.setBackgroundColor(_context.getResources().getColor(R.color.white));
        else if (colorPos != 0)
            contactViewHolder.container.setBackgroundColor(_context.getResources().getColor(R.color.kerem1));
    }

    @Override
    public int getItemCount() {
        return _contentList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(_context, R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class MContactViewHolder extends RecyclerView.ViewHolder {


        protected TextView vTitle;
        protected TextView vAnswer;
        protected TextView vQuestion;
        protected CardView card_view;
        RelativeLayout container;

        public MContactViewHolder(View v) {
            super(v);
            vTitle = (TextView) v.findViewById(R.id.title);
            vAnswer = (TextView) v.findViewById(R.id.txtAnswer);
            vQuestion = (TextView) v.findViewById(R.id.txtQuestion);
            card_view = (CardView) v.findViewById(R.id.card_view);
            container = (RelativeLayout) v.findViewById(R.id.item_layout_container);

        }



    }

}
