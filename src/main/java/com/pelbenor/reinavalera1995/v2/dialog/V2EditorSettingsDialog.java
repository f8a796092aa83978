/*
 * Bottom sheet that reports reading settings to the hosting activity as they change. Each seek bar
 * move sends a text size from 10 to 40, and flipping the dark switch closes the sheet and then
 * reports the new theme. The host must implement both BottomSheetListerner and OnDistroyListener,
 * because onAttach casts the context to each. The host hears onDistroyCustom whenever the fragment
 * is destroyed. The arguments must hold current_text_size and FONT_DARK.
 */
package com.pelbenor.reinavalera1995.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbenor.reinavalera1995.R;

/**
 * Bottom sheet with the reading text size and the dark theme switch, shown from the arguments
 * "current_text_size" and "FONT_DARK"; the activity that opens it is its listener.
 */
public class V2EditorSettingsDialog extends BottomSheetDialogFragment {
    /**
     * The seek bar runs from 0 to 30 and is offset by MIN_TEXT_SIZE, e.g. progress 6 means size
     * 16.
     */
    private static final int MIN_TEXT_SIZE = 10, MAX_TEXT_SIZE = 40;
    private BottomSheetListerner listener;
    private OnDistroyListener distroyListener;

    public interface BottomSheetListerner {
        void onButtonClicked(int text);

        void onFontSizeChange(int fontSize);

        void onFontTypeChange(String newFontType);

        void onThemeChange(boolean themeDark);
    }

    public interface OnDistroyListener {
        void onDistroyCustom();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host lacking either interface makes these casts throw ClassCastException on attach.
        listener = (BottomSheetListerner) context;
        distroyListener = (OnDistroyListener) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_dialog_editor_settings, container, false);
        SeekBar textSize = view.findViewById(R.id.editor_text_size);
        textSize.setMax(MAX_TEXT_SIZE - MIN_TEXT_SIZE);
        // A size below 10 gives negative progress and one above 40 exceeds the max; the SeekBar
        // clamps both to its range.
        textSize.setProgress(getArguments().getInt("current_text_size") - MIN_TEXT_SIZE);
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The listener is set after the initial setProgress, so opening the sheet reports
                // nothing. Each later change, including every drag step, is reported at once.
                listener.onFontSizeChange(MIN_TEXT_SIZE + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Switch darkTheme = view.findViewById(R.id.editor_dark_theme);
        // The switch is checked before its listener is attached, so showing the current theme does
        // not report a change.
        darkTheme.setChecked(getArguments().getBoolean("FONT_DARK"));
        darkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Closed first: the listener recreates the screen in the new theme.
                dismiss();
                listener.onThemeChange(isChecked);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super, on every destroy of this fragment, whether by dismissal or by its host
        // going away.
        distroyListener.onDistroyCustom();
    }
}
