/*
 * Lists the stored bookmarks and lets the user filter them by text, open one or delete one.
 * Bookmarks are read through Sugar ORM into list, and filteredList is the only list the adapter
 * sees. Loading and searching clear and refill filteredList in place, then switch between the
 * RecyclerView and the empty-state text. A row tap passes that bookmark's osi and verse to
 * CommonSharedContent and closes the screen. A delete-button tap stores the row position and asks
 * for confirmation before deleting and reloading.
 */
package com.calvebex.biblecommon.Favorites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvebex.biblecommon.CommonSharedContent;
import com.calvebex.biblecommon.Favorites.Adapters.BookmarksAdapter;
import com.calvebex.biblecommon.R;
import com.calvebex.biblecommon.sugarDao.Bookmark;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.List;

public class FavoritesListActivity extends AppCompatActivity {

    /**
     * Every bookmark from the last successful load; searches read this list and never change it.
     */
    private List<Bookmark> list = new ArrayList<>();
    /**
     * Handed to the adapter once and never replaced, so it must only be changed in place with
     * clear and add.
     */
    private List<Bookmark> filteredList = new ArrayList<>();

    BookmarksAdapter adaptador;
    EditText searchEditText;
    TextView textViewBookmarksNoItems;
    private RecyclerView recView;
    /**
     * Position in filteredList of the row whose delete button was tapped, kept here because the
     * dialog's callback runs later.
     */
    private int itemIdToDelete;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        recView = findViewById(R.id.rvBookmarks);
        recView.setHasFixedSize(true);



        // Sugar must be set up before loadData calls Bookmark.listAll.
        SugarContext.init(this);
        searchEditText = findViewById(R.id.editText2);
        textViewBookmarksNoItems =  findViewById(R.id.textViewBookmarksNoItems);

        // recView and textViewBookmarksNoItems must already be found here, since loadData ends in
        // verifyEmptyList, which changes their visibility.
        loadData();

        adaptador = new BookmarksAdapter(filteredList);

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the Enter key starts a search; returning false lets the key event go on to
                // the EditText as usual.
                if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER){

                    searchText(searchEditText.getText().toString());
                }
                return false;
            }
        });


        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.bookmarkListDeleteBtn)
                {
                    // The tag holds the row position set in onBindViewHolder, stored as an Integer
                    // and unboxed here.
                    itemIdToDelete = (int)(view.getTag());
                    doYouWantDeleteIt("Deseas borrarlo?", "Borrar favorito", "Si", "No");
                }
                else
                {
                    // Any other click comes from a whole row, and its adapter position picks the
                    // bookmark in filteredList.
                    CommonSharedContent.getCommonSharedContent().notifySelectedBookmark(
                            filteredList.get(recView.getChildAdapterPosition(view)).getOsi(),
                            filteredList.get(recView.getChildAdapterPosition(view)).getVerse());
                    finish();
                }
            }
        });

        recView.setAdapter(adaptador);
        recView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }


    /**
     * Only the positive button deletes, using the position saved in itemIdToDelete; the negative
     * button does nothing beyond letting the dialog close.
     */
    private void doYouWantDeleteIt(String message, String title,String positiveButton, String negativeButton)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(title);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                deleteSelectedBookmark(itemIdToDelete);
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }



    private void loadData()
    {
        try {
            // If listAll throws, list and filteredList keep their previous contents and only a
            // toast is shown.
            this.list =  Bookmark.listAll(Bookmark.class);
            filteredList.clear();
            filteredList.addAll(this.list);
            verifyEmptyList();

        } catch (Exception ex) {
            Toast.makeText(this, R.string.error_bookmark_load_data, Toast.LENGTH_SHORT).show();
            return;
        }
    }


    private  void deleteSelectedBookmark(int position)
    {
        // Looks the record up again by the id of the row at that position and deletes it; position
        // must be a valid index into filteredList.
        Bookmark.delete(Bookmark.findById(Bookmark.class, filteredList.get(position).getId()));
        // Reloading shows the full list again, dropping any search filter, so every row is bound
        // again, along with the positions its delete button carries.
        loadData();
        adaptador.notifyDataSetChanged();
    }



    private void searchText(String text)
    {
        filteredList.clear();
        // Example: with text "amor", a bookmark whose text contains "Amor" is kept, because both
        // sides are lower-cased; empty text brings back every bookmark.
        if(text.isEmpty()){
            filteredList.addAll(this.list);
        } else{
            for(Bookmark item: this.list){
                if(item.getTexto().toLowerCase().contains(text.toLowerCase())){
                    filteredList.add(item);
                }
            }
        }
       verifyEmptyList();
        adaptador.notifyDataSetChanged();
    }

    /**
     * Hides the list and shows the no-items text when filteredList is empty, and does the reverse
     * otherwise.
     */
    private void verifyEmptyList()
    {

        if (filteredList.isEmpty())
        {
            recView.setVisibility(View.GONE);
            textViewBookmarksNoItems.setVisibility(View.VISIBLE);
        } else {
            recView.setVisibility(View.VISIBLE);
            textViewBookmarksNoItems.setVisibility(View.GONE);
        }
    }



    private String replaceVocals()
    {
        return "";
    }



}
