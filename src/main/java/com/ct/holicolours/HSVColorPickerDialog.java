package com.ct.holicolours;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

/**
 * Lets the user choose a colour by hue, saturation and value, starting from the colour it is
 * given, and shows the colour chosen. OK hands it to the listener; leaving otherwise hands on
 * nothing.
 */
public class HSVColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);
    }

    /** Hue in degrees, saturation and value from 0 to 1, as Color.HSVToColor takes them. */
    private final float[] hsv = new float[3];
    private final View swatch;

    public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setContentView(R.layout.hsv_color_picker);
        swatch = findViewById(R.id.color_swatch);
        Color.colorToHSV(initialColor, hsv);
        int[] bars = { R.id.hue_bar, R.id.saturation_bar, R.id.value_bar };
        for (int i = 0; i < bars.length; i++) {
            final int component = i;
            // The hue bar counts degrees, the other two hundredths.
            final float unit = i == 0 ? 1f : 100f;
            SeekBar bar = (SeekBar) findViewById(bars[i]);
            bar.setProgress(Math.round(hsv[i] * unit));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[component] = progress / unit;
                    swatch.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        swatch.setBackgroundColor(Color.HSVToColor(hsv));
        findViewById(R.id.color_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.colorSelected(Color.HSVToColor(hsv));
                dismiss();
            }
        });
    }
}
