package com.pelbenor.reinavalera1995.v2.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelbenor.reinavalera1995.R;

/**
 * Edits the note of a verse; saving hands the text to the activity that opened it.
 */
public class V2VerseNoteDialog extends DialogFragment {
    private String text = "";

    public interface IV2VerseNoteListener {
        void applyText(String text);
    }

    /**
     * Presets the field, e.g. with the verse's existing note; call before show.
     */
    public void setText(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText noteText = new EditText(getActivity());
        noteText.setText(text);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.note_title)
                .setView(noteText)
                .setPositiveButton(R.string.note_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((IV2VerseNoteListener) getActivity()).applyText(noteText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.note_cancel, null)
                .create();
    }
}
