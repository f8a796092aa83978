/*
 * Shows the stored bookmarks in a RecyclerView. Each row has a title from getHumanOSI, the
 * bookmark text and a delete button. The adapter registers itself as the click and long-click
 * handler on every row view and forwards those events to the listeners set from outside. The same
 * click listener is also attached straight to each row's delete button, so one listener receives
 * both kinds of click and must tell them apart by view id. The list is held by reference, so the
 * owner changes it in place and then notifies the adapter.
 */
package com.calvebex.biblecommon.Favorites.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.biblecommon.R;
import com.calvebex.biblecommon.sugarDao.Bookmark;

import java.util.List;

public class BookmarksAdapter extends RecyclerView.Adapter<BookmarksAdapter.TitularesViewHolder> implements  View.OnClickListener,  View.OnLongClickListener{

    /**
     * Held by reference, not copied, so getItemCount and onBindViewHolder read whatever the owner
     * last put into this list.
     */
    private List<Bookmark> datos;
    private View.OnLongClickListener listenerLong;
    private View.OnClickListener listener;


    public BookmarksAdapter(List<Bookmark> datos) {
        this.datos = datos;
    }

    @Override
    public BookmarksAdapter.TitularesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmarks_list_item, viewGroup, false);
        // Every row routes its clicks through this adapter, which looks up the current listeners
        // only when an event arrives, so the listeners may be set after the views are created.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);

        return new TitularesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BookmarksAdapter.TitularesViewHolder viewHolder, int i) {
        Bookmark item = datos.get(i);
        // The delete button carries its item position for the click listener
        viewHolder.btnDelete.setTag(i);
        viewHolder.bindTitular(item);
        // Binding again each time keeps the delete button pointing at the listener that is current
        // when the row is bound.
        viewHolder.setDeleteOnClickListener(listener);
    }




    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnLongPressClickListener(View.OnLongClickListener listener) {
        this.listenerLong = listener;
    }


    @Override
    public void onClick(View view) {
        if(listener != null) {
            listener.onClick(view);
        }
    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    @Override
    public boolean onLongClick(View view) {
        if(listenerLong  != null) {
            listenerLong.onLongClick(view);
        }
        // Returning false reports the long press as not handled by this view.
        return false;
    }

    public static class TitularesViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitulo;
        private TextView txtSubtitulo;
        private ImageButton btnDelete;

        public TitularesViewHolder(View itemView) {
            super(itemView);

            txtTitulo = itemView.findViewById(R.id.lblBookmarkHumanOsi);
            txtSubtitulo = itemView.findViewById(R.id.lblBookmarkTexto);
            btnDelete = itemView.findViewById(R.id.bookmarkListDeleteBtn);
        }

        public void bindTitular(Bookmark item) {
            txtTitulo.setText(item.getHumanOSI());
            txtSubtitulo.setText(item.getTexto());
        }

        public void setDeleteOnClickListener(View.OnClickListener listener) {

            btnDelete.setOnClickListener(listener);
            return;
        }
    }
}
