/*
 * Binds bookmark annotations to list rows: each row shows a readable book name with chapter and
 * verse, plus the bookmark's text, at a caller-chosen sp size. The adapter keeps the caller's list
 * by reference, so the owner changes it and calls notifyDataSetChanged. Row taps and delete-button
 * taps go through one BookmarksClickListener, with the item looked up at click time from the
 * adapter position. Book names come from a reverse search of the Bible singleton's name map.
 */
package com.pelbenor.reinavalera1995.v2.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.Crashlytics;
import com.pelbenor.reinavalera1995.Bible;
import com.pelbenor.reinavalera1995.R;
import com.pelbenor.reinavalera1995.v2.entity.VerseAnnotation;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class V2BookmarksAdapter extends RecyclerView.Adapter<V2BookmarksAdapter.TitularesViewHolder> {

    /**
     * Same List object the owner filters; read on every bind and click.
     */
    private List<VerseAnnotation> datos;
    private BookmarksClickListener listener;
    private View.OnLongClickListener listenerLong;
    private int fontSize;
    private Bible bible;

    public V2BookmarksAdapter(List<VerseAnnotation> pDatos, int pFontSize, Context context) {
        this.datos = pDatos;
        this.fontSize = pFontSize;
        // Bible.getInstance supplies the name map for row titles and the version written to crash
        // logs.
        this.bible = Bible.getInstance(context);
    }

    /**
     * Reverse lookup: returns the first key whose value equals bookOsis in the map's iteration
     * order, or "" when nothing matches. It scans the whole map on every call.
     */
    private String getCurrentBookHuman(String bookOsis) {
        String bookHuman = "";
        for (Map.Entry<String, String> entry : bible.getAllhuman().entrySet()) {
            if (entry.getValue().equals(bookOsis)) {
                bookHuman = entry.getKey();
                break;
            }
        }
        return bookHuman;
    }

    @Override
    public TitularesViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.v2_bookmarks_list_item, viewGroup, false);
        return new TitularesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TitularesViewHolder holder, int position) {
        VerseAnnotation item = datos.get(position);
        // Both sizes are set on every bind because a recycled holder may come from any row.
        holder.txtSubtitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.fontSize);
        holder.txtTitulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.fontSize);
        holder.bindTitular(item);
    }

    public void setOnClickListener(BookmarksClickListener listener) {
        this.listener = listener;
    }

    public void setOnLongPressClickListener(View.OnLongClickListener listener) {
        this.listenerLong = listener;
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Drops the listener reference once detached; a later click then throws inside the handler
        // and lands in its catch block.
        this.listener = null;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TitularesViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public interface BookmarksClickListener {
        void onSelectedItem(VerseAnnotation selectedAnnotation);

        void onDeleteItem(VerseAnnotation selectedAnnotation);
    }

    /**
     * Non-static so its click handlers can read the adapter's datos, listener and bible.
     */
    public class TitularesViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitulo;
        private TextView txtSubtitulo;
        private ImageButton btnDelete;

        public TitularesViewHolder(View itemView) {
            super(itemView);

            txtTitulo = itemView.findViewById(R.id.lblBookmarkHumanOsi);
            txtSubtitulo = itemView.findViewById(R.id.lblBookmarkTexto);
            btnDelete = itemView.findViewById(R.id.bookmarkListDeleteBtn);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time, not captured at bind; if the row is
                        // being removed it can be RecyclerView.NO_POSITION (-1), and the resulting
                        // exception is logged instead of thrown.
                        listener.onSelectedItem(datos.get(getAdapterPosition()));
                    } catch (Exception pEx) {
                        // Records the Bible version, list size and adapter position alongside the
                        // failed click.
                        Crashlytics.log("Version: " + bible.getVersion() + " | Cant: " + datos.size() + " | Cant: " + getAdapterPosition());
                        Crashlytics.logException(pEx);
                    }
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        listener.onDeleteItem(datos.get(getAdapterPosition()));
                    } catch (Exception pEx) {
                        Crashlytics.log("Version: " + bible.getVersion() + " | Cant: " + datos.size() + " | Cant: " + getAdapterPosition());
                        Crashlytics.logException(pEx);
                    }
                }
            });
        }

        public void bindTitular(VerseAnnotation item) {
            // Verse must look like "chapter.verse" with integer parts; Pattern.quote is needed
            // because split takes a regex in which "." matches any character. For verse "003.016"
            // the title ends in " 3: 16", since parseInt drops leading zeros. A verse without a
            // dot or with non-digits throws here.
            txtTitulo.setText(getCurrentBookHuman(item.getBook()) + " " + String.valueOf(Integer.parseInt(item.getVerse().split(Pattern.quote("."))[0])) + ": " + String.valueOf(Integer.parseInt(item.getVerse().split(Pattern.quote("."))[1])));
            txtSubtitulo.setText(item.getValue());
        }

        /**
         * Replaces the delete handler set in the constructor, so taps on that button no longer
         * reach listener.onDeleteItem.
         */
        public void setDeleteOnClickListener(View.OnClickListener clickListener) {
            this.btnDelete.setOnClickListener(clickListener);
        }
    }
}
