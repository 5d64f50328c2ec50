package ir.lormevel.estefta;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import ir.lormevel.estefta.estefta_a_entity.E_ListContent_Entity;

import java.util.List;

/**
 * The dark-theme twin of Content_Adapter: the same cards on alternating dark and black rows, with
 * light grey text. The question's dark blue colour span is dropped, so that it reads light too.
 */
public class Content_AdapterDark extends Content_Adapter {

    public Content_AdapterDark(List<E_ListContent_Entity> contentList, Context context) {
        super(contentList, context);
    }

    @Override
    public void onBindViewHolder(MContactViewHolder contactViewHolder, int i) {
        super.onBindViewHolder(contactViewHolder, i);
        int color = i % 2 == 0 ? R.color.dark : R.color.black;
        contactViewHolder.container.setBackgroundColor(contactViewHolder.container.getResources().getColor(color));
        contactViewHolder.vTitle.setTextColor(0xffd9d9d9);
        SpannableString question = new SpannableString(contactViewHolder.vQuestion.getText());
        for (ForegroundColorSpan span : question.getSpans(0, question.length(), ForegroundColorSpan.class)) {
            question.removeSpan(span);
        }
        contactViewHolder.vQuestion.setText(question);
        contactViewHolder.vQuestion.setTextColor(0xffd9d9d9);
        contactViewHolder.vAnswer.setTextColor(0xffd9d9d9);
    }
}
