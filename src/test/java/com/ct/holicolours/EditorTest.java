/*
 * Robolectric tests that drive the app from its launcher. Each test picks a generated image with
 * pick, builds the editor from the Intent the launcher started, and then clicks views or sends
 * touch events. It then checks the editor's fields, dialogs, toasts and started Intents. Dialogs
 * are fetched with ShadowDialog.getLatestDialog, so each helper reads its dialog right after
 * opening it. getNextStartedActivity returns null when nothing new was started, and several tests
 * rely on that null to show that nothing opened.
 */
package com.ct.holicolours;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The editor's uses, each started from the launcher as the app joins its activities. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /** Taps the launcher's pick button and answers with a 200x150 image, as the gallery would. */
    private Intent pick(Select_Activity select, int result) throws Exception {
        // The click sends the gallery request; the shadow records it instead of launching
        // anything, and the next line takes it back.
        select.findViewById(R.id.TextView_pick).performClick();
        Intent request = shadowOf(select).getNextStartedActivity();
        assertEquals("image/*", request.getType());
        // A real PNG file is written, so the launcher's openInputStream and decodeStream read an
        // actual bitmap from a file Uri.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Answers with the request's own request code, so it reaches the launcher's PICK_IMAGE
        // branch; the Intent the launcher starts in response, or null, is returned.
        shadowOf(select).receiveResult(request, result, new Intent().setData(Uri.fromFile(file)));
        return shadowOf(select).getNextStartedActivity();
    }

    private SelectedImageActivity openEditor() throws Exception {
        // The editor is built from the very Intent the launcher started, after the launcher has
        // stored the decoded photo.
        Intent editor = pick(Robolectric.buildActivity(Select_Activity.class).setup().get(), Activity.RESULT_OK);
        return Robolectric.buildActivity(SelectedImageActivity.class, editor).setup().get();
    }

    @Test
    public void pickedPhotoOpensTheEditorAndACancelledPickStays() throws Exception {
        Select_Activity select = Robolectric.buildActivity(Select_Activity.class).setup().get();
        // A cancelled pick must start no activity and leave the launcher running.
        assertNull(pick(select, Activity.RESULT_CANCELED));
        assertFalse(select.isFinishing());

        // The same launcher picks again after the cancel; 200 and 150 are the sizes of the bitmap
        // written in pick.
        assertEquals(SelectedImageActivity.class.getName(), pick(select, Activity.RESULT_OK).getComponent().getClassName());
        assertEquals(200, Select_Activity.photo.getWidth());
        assertEquals(150, Select_Activity.photo.getHeight());
    }

    @Test
    public void editorOpensWithPhotoFontsAndHiddenStrip() throws Exception {
        SelectedImageActivity editor = openEditor();
        // assertSame shows that the editor displays the exact bitmap object the launcher decoded.
        assertSame(Select_Activity.photo, ((BitmapDrawable) editor.photoImage.getDrawable()).getBitmap());
        assertNotNull(editor.typeface9);
        assertEquals(View.INVISIBLE, editor.horizontalScroll.getVisibility());
        assertEquals(View.INVISIBLE, editor.opacitySeekBar.getVisibility());
    }

    @Test
    public void adStripHoldsTheBanner() throws Exception {
        SelectedImageActivity editor = openEditor();
        // The ad strip must be the layout's first child and hold the banner view as its own first
        // child.
        assertSame(editor.strip1, editor.layout.getChildAt(0));
        assertTrue(editor.strip1.getChildAt(0) instanceof AdView);
    }

    @Test
    public void overlayButtonShowsStripAndSliderThenHidesTheStripOnly() throws Exception {
        SelectedImageActivity editor = openEditor();
        editor.tattoo.performClick();
        assertEquals(View.VISIBLE, editor.horizontalScroll.getVisibility());
        assertEquals(View.VISIBLE, editor.opacitySeekBar.getVisibility());
        // A second tap hides the strip again but leaves the opacity slider visible.
        editor.tattoo.performClick();
        assertEquals(View.INVISIBLE, editor.horizontalScroll.getVisibility());
        assertEquals(View.VISIBLE, editor.opacitySeekBar.getVisibility());
    }

    @Test
    public void eachThumbnailSetsItsOverlayAndMarksThePictureUnsaved() throws Exception {
        SelectedImageActivity editor = openEditor();
        int[] thumbnails = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
                R.id.seven, R.id.eight, R.id.nine, R.id.ten, R.id.eleven, R.id.twel };
        for (int i = 0; i < thumbnails.length; i++) {
            // Set to 1 before each tap, so the 0 asserted below shows that this tap reset it.
            editor.flag_save = 1;
            editor.findViewById(thumbnails[i]).performClick();
            // Thumbnail i maps to mipmap flag(i+1), e.g. the twelfth, R.id.twel, to flag12; the
            // resource is looked up by name.
            int flag = editor.getResources().getIdentifier("flag" + (i + 1), "mipmap", editor.getPackageName());
            assertEquals(flag, shadowOf(editor.mainImage.getDrawable()).getCreatedFromResId());
            assertEquals(0, editor.flag_save);
        }
    }

    @Test
    public void sliderSetsOverlayOpacityAndHidesTheStrip() throws Exception {
        SelectedImageActivity editor = openEditor();
        editor.tattoo.performClick();
        // Progress 200 is expected to come out as image alpha 200, so the slider value is used
        // directly as alpha.
        editor.opacitySeekBar.setProgress(200);
        assertEquals(200, editor.mainImage.getImageAlpha());
        assertEquals(View.INVISIBLE, editor.horizontalScroll.getVisibility());
    }

    /** Opens the text dialog and types into its field. */
    private Dialog typeText(SelectedImageActivity editor, String text) {
        // The dialog is fetched as the latest one straight after the tap, before any other dialog
        // can open.
        editor.text.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1_id_text)).setText(text);
        return dialog;
    }

    @Test
    public void textDialogMirrorsStylesAndPutsTextOnThePhoto() throws Exception {
        SelectedImageActivity editor = openEditor();
        Dialog dialog = typeText(editor, "");
        dialog.findViewById(R.id.text3_style_id).performClick();
        // With the field empty, choosing the third style must not give the photo text that
        // typeface.
        assertNotSame(editor.typeface3, editor.main_txt.getTypeface());
        dialog.findViewById(R.id.ok_btn_id).performClick();
        // With empty text, OK must leave the dialog open.
        assertTrue(dialog.isShowing());

        editor.enterhere.setText("Holi Hai");
        // Typing into the dialog field is expected to update the preview at once.
        assertEquals("Holi Hai", editor.Preview_Text.getText().toString());
        int[] styles = { R.id.text1_style_id, R.id.text2_style_id, R.id.text3_style_id, R.id.text4_style_id,
                R.id.text5_style_id, R.id.text6_style_id, R.id.text7_style_id, R.id.text8_style_id, R.id.text9_style_id };
        Typeface[] fonts = { editor.typeface1, editor.typeface2, editor.typeface3, editor.typeface4,
                editor.typeface5, editor.typeface6, editor.typeface7, editor.typeface8, editor.typeface9 };
        // Each of the nine style buttons must set the matching typeface object on both the preview
        // and the photo text.
        for (int i = 0; i < styles.length; i++) {
            dialog.findViewById(styles[i]).performClick();
            assertSame(fonts[i], editor.Preview_Text.getTypeface());
            assertSame(fonts[i], editor.main_txt.getTypeface());
        }
        // With text present, OK closes the dialog and shows the text block together with its tick
        // and cross.
        dialog.findViewById(R.id.ok_btn_id).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Holi Hai", editor.main_txt.getText().toString());
        assertEquals(View.VISIBLE, editor.txtmove.getVisibility());
        assertEquals(View.VISIBLE, editor.tick.getVisibility());
        assertEquals(View.VISIBLE, editor.cross.getVisibility());
    }

    /** Opens the colour picker from the text dialog and moves its hue to green. */
    private Dialog pickGreen(SelectedImageActivity editor) {
        // ok_btn_id1 in the text dialog opens the colour picker, which then becomes the latest
        // dialog.
        typeText(editor, "Holi").findViewById(R.id.ok_btn_id1).performClick();
        // Hue 120 degrees with saturation and value at 100 hundredths, i.e. 1.0, converts through
        // Color.HSVToColor to Color.GREEN.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.hue_bar)).setProgress(120);
        ((SeekBar) picker.findViewById(R.id.saturation_bar)).setProgress(100);
        ((SeekBar) picker.findViewById(R.id.value_bar)).setProgress(100);
        return picker;
    }

    @Test
    public void pickedColourGoesToPreviewAndPhotoText() throws Exception {
        SelectedImageActivity editor = openEditor();
        // Only the picker's OK hands the colour on to the listener.
        pickGreen(editor).findViewById(R.id.color_ok).performClick();
        assertEquals(Color.GREEN, editor.Preview_Text.getCurrentTextColor());
        assertEquals(Color.GREEN, editor.main_txt.getCurrentTextColor());
    }

    @Test
    public void leavingThePickerWithoutOkKeepsTheColour() throws Exception {
        SelectedImageActivity editor = openEditor();
        int before = editor.main_txt.getCurrentTextColor();
        Dialog picker = pickGreen(editor);
        // Back dismisses the picker without calling its listener, so both texts keep the colour
        // read before it opened.
        picker.onBackPressed();
        assertFalse(picker.isShowing());
        assertEquals(before, editor.Preview_Text.getCurrentTextColor());
        assertEquals(before, editor.main_txt.getCurrentTextColor());
    }

    @Test
    public void tickKeepsTheTextAndCrossClearsIt() throws Exception {
        SelectedImageActivity editor = openEditor();
        typeText(editor, "Holi").findViewById(R.id.ok_btn_id).performClick();
        // Tick keeps the typed text and hides both the tick and the cross.
        editor.tick.performClick();
        assertEquals("Holi", editor.main_txt.getText().toString());
        assertEquals(View.INVISIBLE, editor.tick.getVisibility());
        assertEquals(View.INVISIBLE, editor.cross.getVisibility());

        typeText(editor, "Rang").findViewById(R.id.ok_btn_id).performClick();
        // After a second text, cross empties the photo text and hides itself.
        editor.cross.performClick();
        assertEquals("", editor.main_txt.getText().toString());
        assertEquals(View.INVISIBLE, editor.cross.getVisibility());
    }

    /** Sends a touch event with one pointer for each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Values come in x, y pairs, so an odd trailing value is dropped; for example, four values
        // make two pointers with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The arguments after the coordinates set meta state 0, button state 0, precision 1 on
        // both axes, and device, edge flags, source and flags to 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerDragsThePhoto() throws Exception {
        SelectedImageActivity editor = openEditor();
        touch(editor.photoImage, MotionEvent.ACTION_DOWN, 100, 100);
        touch(editor.photoImage, MotionEvent.ACTION_MOVE, 130, 80);
        touch(editor.photoImage, MotionEvent.ACTION_MOVE, 160, 90);
        touch(editor.photoImage, MotionEvent.ACTION_UP, 160, 90);
        // Moves of (+30, -20) and then (+30, +10) from the down at (100, 100) add up to (60, -10);
        // the UP adds nothing.
        assertEquals(60, editor.photoImage.getTranslationX(), 0.01);
        assertEquals(-10, editor.photoImage.getTranslationY(), 0.01);
    }

    @Test
    public void twoFingersScaleTheTextBlockOnly() throws Exception {
        SelectedImageActivity editor = openEditor();
        typeText(editor, "Holi").findViewById(R.id.ok_btn_id).performClick();
        touch(editor.txtmove, MotionEvent.ACTION_DOWN, 100, 300);
        // The pointer index 1 is packed into the action's index bits; MultiTouchListener clears
        // its drag start on it, so the two-finger moves never drag.
        touch(editor.txtmove, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 400, 300);
        // The first move past the slop starts the pinch; the second doubles the span.
        touch(editor.txtmove, MotionEvent.ACTION_MOVE, 50, 300, 450, 300);
        touch(editor.txtmove, MotionEvent.ACTION_MOVE, -150, 300, 650, 300);
        // The span grows from 400 at the first move to 800 at the second, giving a factor of 2 on
        // both axes, while translation stays 0 and the photo keeps scale 1.
        assertEquals(2, editor.txtmove.getScaleX(), 0.01);
        assertEquals(2, editor.txtmove.getScaleY(), 0.01);
        assertEquals(0, editor.txtmove.getTranslationX(), 0.01);
        assertEquals(1, editor.photoImage.getScaleX(), 0);
    }

    @Test
    public void saveWritesTheFrameOnceForEachOverlayAndOpensShare() throws Exception {
        SelectedImageActivity editor = openEditor();
        editor.findViewById(R.id.one).performClick();
        editor.save.performClick();
        // The picture goes into HoliPics under external storage, and one save writes exactly one
        // file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "HoliPics").listFiles();
        assertEquals(1, saved.length);
        // The expected name is picture, eight digits, a T, six digits and .jpg.
        assertTrue(saved[0].getName().matches("picture\\d{8}T\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The JPEG has drawingFrame's size, so the whole frame is written.
        assertEquals(editor.drawingFrame.getWidth(), jpeg.getWidth());
        assertEquals(editor.drawingFrame.getHeight(), jpeg.getHeight());
        assertEquals("Image Saved in HoliPics", ShadowToast.getTextOfLatestToast());
        assertEquals(Share_Image.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // A second save with nothing changed must only show a toast and start nothing.
        editor.save.performClick();
        assertEquals("Image is Already Saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Choosing another overlay marks the picture unsaved again, so the next save opens share
        // once more.
        editor.findViewById(R.id.two).performClick();
        editor.save.performClick();
        assertNotNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndOpensNoShare() throws Exception {
        SelectedImageActivity editor = openEditor();
        // A plain file named HoliPics makes writing the picture fail, as the toast below shows.
        File blocker = new File(Environment.getExternalStorageDirectory(), "HoliPics");
        assertTrue(blocker.createNewFile());
        editor.save.performClick();
        assertEquals("Some Thing Went Worng Please Restart The Application", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        // Once the blocker is gone the same editor saves normally, so the failed attempt left
        // nothing behind that blocks a later save.
        assertTrue(blocker.delete());
        editor.save.performClick();
        assertEquals("Image Saved in HoliPics", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheSavedPictureAsAJpeg() throws Exception {
        SelectedImageActivity editor = openEditor();
        editor.save.performClick();
        // Share_Image reads the static bitmaps set by the save, so it is built only after the save
        // has run.
        Share_Image share = Robolectric.buildActivity(Share_Image.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        share.findViewById(R.id.TextView_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri is read back and decoded, which checks for a readable JPEG of the saved
        // size and not just the Intent's fields.
        Bitmap shared = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(stream));
        assertEquals(SelectedImageActivity.bitmaps.getWidth(), shared.getWidth());
        assertEquals(SelectedImageActivity.bitmaps.getHeight(), shared.getHeight());
    }

    @Test
    public void backButtonAndBackKeyOpenTheLauncher() throws Exception {
        SelectedImageActivity editor = openEditor();
        editor.findViewById(R.id.TextView_back).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(Select_Activity.class.getName(), back.getComponent().getClassName());
        // The back button starts the launcher without clearing the task, and the editor stays
        // alive.
        assertEquals(0, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(editor.isFinishing());

        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idling the main looper lets the back-key handling run before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent key = shadowOf(editor).getNextStartedActivity();
        assertEquals(Select_Activity.class.getName(), key.getComponent().getClassName());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The back key must start the launcher in a new, cleared task and finish the editor.
        assertEquals(cleared, key.getFlags() & cleared);
        assertTrue(editor.isFinishing());
    }
}
