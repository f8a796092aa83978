/*
 * Binds daily-verse cards that show a title, subtitle and text, each with bookmark and share
 * buttons. The owner supplies rows through setData, which swaps the list reference and redraws,
 * and sets the text size and click listener separately. Each bind tags both buttons with the row
 * position and wires them to the item bound at that moment, so clicks pass that exact item to
 * OnDailyVerseItemClickListener. The holder records the layout's original text sizes when created,
 * before any bind changes them.
 */
package com.pelbenor.reinavalera1995.v2.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.objects.V2DailyVerseEntiy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2DailyVerseAdapter extends RecyclerView.Adapter<V2DailyVerseAdapter.DailyVerseViewHolder> {
    private List<V2DailyVerseEntiy> datos;
    private OnDailyVerseItemClickListener listener;
    private View.OnLongClickListener listenerLong;
    private int textSize;

    /**
     * Keeps the caller's list by reference; getItemCount reads datos.size(), so this has to run
     * before the RecyclerView asks for items.
     */
    public void setData(final List<V2DailyVerseEntiy> data) {
        this.datos = data;
        this.notifyDataSetChanged();
    }

    /**
     * Only stored; no redraw is triggered, so rows already on screen keep their old size until
     * rebound. Until this is called, textSize is 0.
     */
    public void setTextSize(final int pIntSize) {
        this.textSize = pIntSize;
    }

    @Override
    public DailyVerseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.v2_cardview_daily_verse, viewGroup, false);
        return new DailyVerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DailyVerseViewHolder holder, int position) {
        final V2DailyVerseEntiy item = datos.get(position);
        // Tags use the bind position, e.g. "bookmark-2" and "share-2" for the third row; a
        // recycled holder gets new tags on each bind.
        holder.btnBookmark.setTag("bookmark-" + position);
        holder.btnShare.setTag("share-" + position);
        holder.bindDailyVers(item);

        // Fresh listeners on each bind replace those of the holder's previous row and capture the
        // final item; the adapter's listener must be set before any click.
        holder.btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSetBookmars(item);
            }
        });

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onShareClick(item);
            }
        });

        holder.tvDailyVerseTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        holder.tvDailyVerseMicroTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        holder.tvDailyVerseSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
    }

    public void setOnClickListener(OnDailyVerseItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnLongPressClickListener(View.OnLongClickListener listener) {
        this.listenerLong = listener;
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    public static class DailyVerseViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDailyVerseTitle;
        private TextView tvDailyVerseMicroTitle;
        private TextView tvDailyVerseSubText;
        private ImageButton btnBookmark;
        private ImageButton btnShare;
        Map<TextView, Float> defaultFontSizesMap = new HashMap<>();

        public DailyVerseViewHolder(View itemView) {
            super(itemView);
            initControls(itemView);
            setDefaultValues();
        }

        /**
         * onBindViewHolder sets its own listener on this button, so a handler set here lasts only
         * until the holder is bound again.
         */
        public void setBookmarOnClickListener(View.OnClickListener clickListener) {
            this.btnBookmark.setOnClickListener(clickListener);
        }

        public void setShareOnClickListener(View.OnClickListener clickListener) {
            this.btnShare.setOnClickListener(clickListener);
        }

        /**
         * Must run after initControls; getTextSize returns pixels, so the map holds pixel sizes
         * from the layout, while onBindViewHolder later sets sizes in sp.
         */
        private void setDefaultValues() {
            this.defaultFontSizesMap.put(this.tvDailyVerseTitle, this.tvDailyVerseTitle.getTextSize());
            this.defaultFontSizesMap.put(this.tvDailyVerseMicroTitle, this.tvDailyVerseMicroTitle.getTextSize());
            this.defaultFontSizesMap.put(this.tvDailyVerseSubText, this.tvDailyVerseSubText.getTextSize());
        }

        private void initControls(View itemView) {
            this.tvDailyVerseTitle = itemView.findViewById(R.id.dailyVerseTitle);
            this.tvDailyVerseMicroTitle = itemView.findViewById(R.id.dailyVerseMicroTitle);
            this.tvDailyVerseSubText = itemView.findViewById(R.id.dailyVerseSubText);
            this.btnBookmark = itemView.findViewById(R.id.dailyVerseBookmark);
            this.btnShare = itemView.findViewById(R.id.dailyVerseShare);
        }

        public void bindDailyVers(V2DailyVerseEntiy item) {
            this.tvDailyVerseTitle.setText(item.getTitle());
            this.tvDailyVerseMicroTitle.setText(item.getSubTitle());
            this.tvDailyVerseSubText.setText(item.getText());
        }
    }

    public interface OnDailyVerseItemClickListener {
        void onSetBookmars(V2DailyVerseEntiy verse);
        void onShareClick(V2DailyVerseEntiy verse);
    }
}
