/*
 * Bottom sheet whose buttons each close it and then report one action to the hosting activity. The
 * host must implement V2VerseSettingsListener, since onAttach casts to it. onDismiss reports the
 * closing as well, so the host hears onDismissDialog however the sheet goes away, including after
 * an action.
 */
package com.pelbenor.reinavalera1995.v2.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbenor.reinavalera1995.R;

/**
 * Bottom sheet of the actions on a tapped verse: a highlight colour (the colour buttons carry it as
 * their tag), bookmark, note and share.
 */
public class V2VerseSettingsDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private V2VerseSettingsListener listener;

    public interface V2VerseSettingsListener {
        void onHighlightColorSelected(String colorName);

        void onBookmarkSelected();

        void onNoteSelected();

        void onShareVerseSelected();

        void onDismissDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = (V2VerseSettingsListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_dialog_verse_settings, container, false);
        // Every listed id must exist in v2_dialog_verse_settings, or findViewById returns null and
        // setting the listener throws.
        int[] buttons = {R.id.verse_highlight_yellow, R.id.verse_highlight_green, R.id.verse_highlight_blue,
                R.id.verse_bookmark, R.id.verse_note, R.id.verse_share};
        for (int button : buttons) {
            view.findViewById(button).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before the chosen action is reported.
        dismiss();
        switch (v.getId()) {
            case R.id.verse_bookmark:
                listener.onBookmarkSelected();
                break;
            case R.id.verse_note:
                listener.onNoteSelected();
                break;
            case R.id.verse_share:
                listener.onShareVerseSelected();
                break;
            // Any button other than bookmark, note and share is treated as a colour button. Its
            // tag must be a String colour name, which is passed on unchanged.
            default:
                listener.onHighlightColorSelected((String) v.getTag());
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.onDismissDialog();
    }
}
