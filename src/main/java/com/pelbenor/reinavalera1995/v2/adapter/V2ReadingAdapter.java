/*
 * Renders a chapter's verses as RecyclerView rows. Each row shows a number cut from the verse id,
 * the verse text and, per verse, a note marker, a bookmark border and a highlight colour. Two
 * display preferences are read once in the constructor, and the text size is held in the adapter,
 * so every bind applies the same settings to every row. Callers supply verses with setList and
 * receive taps through OnItemClickListener. The verse list is shared by binding, lookup and the
 * click handlers, which also flip a verse's checked flag.
 */
package com.pelbenor.reinavalera1995.v2.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.objects.Verse;

import java.util.ArrayList;
import java.util.List;

public class V2ReadingAdapter extends RecyclerView.Adapter<V2ReadingAdapter.ReadingHolder> {

    /**
     * Replaced wholesale by setList; starts empty so getItemCount is zero before the first list
     * arrives.
     */
    private List<Verse> verses = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Size in sp, applied to both text views on every bind.
     */
    private int textSize = 14;
    private String fontType = "casual";
    private Typeface currentFont;
    private Context context;
    /**
     * Preference keys read in setPreferences; the bookmark mark defaults to on and the full-row
     * highlight defaults to off.
     */
    private final String FULL_ROW_HIGHLIGHT_COLOR = "FULL_ROW_HIGHLIGHT_COLOR";
    private final String MARK_BOOKMARKED_VERSE = "MARK_BOOKMARKED_VERSE";
    private boolean fullRowColor = false;
    private boolean showBookmaredVerse;
    /**
     * One drawable instance serves as the background of every bookmarked row.
     */
    private GradientDrawable border = new GradientDrawable();
    private Drawable tickMark;

    public V2ReadingAdapter(Context context) {
        // Stroke width is 2 pixels, in the yellow colour resource.
        border.setStroke(2, ContextCompat.getColor(context, R.color.yellow_500));
        this.context = context;
        // Preferences are read only here, so a later change to either setting takes effect only in
        // a newly built adapter.
        setPreferences();
    }

    @NonNull
    @Override
    public ReadingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_reading_list_item, parent, false);
        return new ReadingHolder(itemView);
    }

    private void setPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        fullRowColor = preferences.getBoolean(FULL_ROW_HIGHLIGHT_COLOR, false);
        showBookmaredVerse = preferences.getBoolean(MARK_BOOKMARKED_VERSE, true);
    }

    @Override
    public void onBindViewHolder(@NonNull ReadingHolder holder, int position) {
        Verse verse = verses.get(position);
        String verseNum = extractVerseNo(verse);
        holder.textViewVerseNo.setText(verseNum);
        holder.textViewVerseText.setText(verse.getTextUnformatted());
        // Copy of the plain verse text; spans are added to this builder, and it replaces the shown
        // text at the end of the bind.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(holder.textViewVerseText.getText().toString());


        if (!(verse.getNote() == null)) {
            if (!verse.getNote().equals("")) {
                stringBuilder.append(" $");
                ImageSpan imageSpan = new ImageSpan(context, R.drawable.ic_border_color_black_24dp);
                // indexOf returns the first '$' in the whole string, which is the appended marker
                // unless the verse text itself holds one.
                int imageSpanPos = stringBuilder.toString().indexOf("$");
                // Example: text "Amen" becomes "Amen $", so the image covers index 5 only.
                stringBuilder.setSpan(imageSpan, imageSpanPos, imageSpanPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                    }
                };

                // Same one-character range as the image; the LinkMovementMethod set below lets the
                // text view pass taps to this span.
                stringBuilder.setSpan(clickableSpan, imageSpanPos, imageSpanPos +1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.v2_img_note.setVisibility(View.VISIBLE);
            } else {
                holder.v2_img_note.setVisibility(View.GONE);
            }
        } else {
            holder.v2_img_note.setVisibility(View.GONE);
        }

        // Runs before the highlight step, so a full-row colour set there replaces the bookmark
        // border as the row background.
        if(showBookmaredVerse) {
            setBookmarkItem(holder, verse.isBookmarked());
        } else {
            // Clears a full-row highlight that a recycled row kept from an earlier verse.
            setBookmarkItem(holder, false);
        }

        if (verse.getHighlightColor() != null && !verse.getHighlightColor().equals("")) {
            if (fullRowColor) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read,
                // such as one without a leading '#'.
                holder.itemView.setBackgroundColor(Color.parseColor(verse.getHighlightColor()));
                holder.itemView.setAlpha(0.8F);
            } else {
                // The highlight covers the verse text, which the text view still holds here.
                stringBuilder.setSpan(new BackgroundColorSpan(Color.parseColor(verse.getHighlightColor())), 0, holder.textViewVerseText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // A recycled row may still be faded from a highlighted verse.
            holder.itemView.setAlpha(1F);
        }
        holder.textViewVerseText.setText(stringBuilder);
        holder.textViewVerseText.setMovementMethod(LinkMovementMethod.getInstance());

        // Set on every bind so that rows rebound after setTextSize pick up the new size.
        holder.textViewVerseNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.textViewVerseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Sets or clears both the bookmark icon and the border background together, so a recycled row
     * never keeps half of the other state.
     */
    private void setBookmarkItem(ReadingHolder holder, boolean isBookmarked) {
        if (isBookmarked) {
            holder.v2_img_bookmark.setVisibility(View.VISIBLE);
            // setBackground exists from API 16 only; older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackgroundDrawable(border);
            } else {
                holder.itemView.setBackground(border);
            }
        } else {
            holder.v2_img_bookmark.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.itemView.setBackgroundDrawable(null);
            } else {
                holder.itemView.setBackground(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return verses.size();
    }

    /**
     * Takes everything after the first '.' of the verse id and parses it as an int, which throws
     * NumberFormatException if that part is not numeric. A two-character result is multiplied by
     * ten: "1.7" gives "7", "1.12" gives "120", "1.05" gives "50".
     */
    private String extractVerseNo(Verse verse) {
        String verseNum = verse.getVerse().substring(verse.getVerse().indexOf(".") + 1);
        int verNum = Integer.parseInt(verseNum);
        return verseNum.length() == 2 ? String.valueOf(verNum * 10) : String.valueOf(verNum);
    }

    /**
     * Returns a fresh empty Verse instead of throwing for an empty list or for a position below 0
     * or past the end, so callers always get a non-null object.
     */
    public Verse getVerseAt(int position) {
        if(verses.isEmpty() || position < 0) {
            return new Verse();
        }

        if (position >= verses.size()) {
            return new Verse();
        }

        return verses.get(position);
    }

    /**
     * Finds the row's views once and wires click handlers that resolve the row's current adapter
     * position at tap time, dropping taps when it is NO_POSITION or no listener is set.
     */
    class ReadingHolder extends RecyclerView.ViewHolder {

        private TextView textViewVerseNo;
        private TextView textViewVerseText;
        private ImageView v2_img_note;
        private ImageView v2_img_bookmark;

        public ReadingHolder(@NonNull View itemView) {
            super(itemView);
            textViewVerseNo = itemView.findViewById(R.id.v2_text_view_verse_number);
            textViewVerseText = itemView.findViewById(R.id.v2_text_view_verse_text);
            v2_img_note = itemView.findViewById(R.id.v2_img_note);
            v2_img_bookmark = itemView.findViewById(R.id.v2_img_bookmark);

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (verses.get(getAdapterPosition()).isChecked()) {
                    itemView.setBackgroundColor(Color.GRAY);
                } else {
                    itemView.setBackgroundColor(Color.WHITE);
                }
            }

            v2_img_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // Passes the verse and its position; unlike the text tap, this does not
                        // change the checked state.
                        listener.onNoteIconClick(verses.get(position), position);
                    }
                }
            });

            textViewVerseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView = view.findViewById(R.id.v2_text_view_verse_text);
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        // The flag is flipped before the listener is called, so the listener sees
                        // the new value.
                        verses.get(position).setChecked(!verses.get(position).isChecked());
                        // Selection bounds of -1 mean no text is selected. A plain tap goes to
                        // onItemClick, while a tap with a selection goes to onNoteIconClick.
                        if(textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                            listener.onItemClick(verses.get(position), position);
                        } else {
                            listener.onNoteIconClick(getVerseAt(position), position);
                        }
                    }
                }
            });
        }
    }

    private void selectedVerseUnderLine(int position, TextView v2_text_view_verse_text) {
        SpannableString spanString = new SpannableString(v2_text_view_verse_text.getText());
        spanString.setSpan(new UnderlineSpan(), 0, v2_text_view_verse_text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        v2_text_view_verse_text.setText(spanString);
    }

    /**
     * Both methods receive the tapped verse and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(Verse verse, int pos);
        void onNoteIconClick(Verse verse, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // Rebinds every row so the new size reaches views already on screen.
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing each verse's extracted number with verNum, which must therefore be in
     * extractVerseNo's form. The first match wins, and 0 is returned when none matches, the same
     * result as a match on the first row.
     */
    public int getPosOfVerse(String verNum) {
        int pos = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (extractVerseNo(getVerseAt(i)).equals(verNum)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setList(List<Verse> verses) {
        // Keeps the caller's list itself, so later changes to it show only after another notify
        // call.
        this.verses = verses;
        this.notifyDataSetChanged();
    }

}
