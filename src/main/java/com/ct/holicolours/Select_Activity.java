/*
 * Hands the photo to the editor through a static field instead of the Intent. The pick button
 * sends an ACTION_PICK request for images. onActivityResult decodes the returned Uri into photo,
 * and only then starts the editor. The editor therefore depends on this step finishing before it
 * is created.
 */
package com.ct.holicolours;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: asks the gallery for a photo, keeps it in photo and opens SelectedImageActivity
 * with it. A cancelled pick leaves the user here.
 */
public class Select_Activity extends Activity {
    /**
     * Matched in onActivityResult so that results of other requests are ignored.
     */
    static final int PICK_IMAGE = 1;
    /** The picked photo, read by SelectedImageActivity when it is created. */
    public static Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        findViewById(R.id.TextView_pick).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gallery = new Intent(Intent.ACTION_PICK);
                gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // The answer comes back to onActivityResult with PICK_IMAGE as its request code.
                startActivityForResult(gallery, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request returns here: no editor opens and photo keeps
        // whatever it held before.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // The return after the toast keeps the editor from opening on a photo that failed to
            // read.
            Toast.makeText(getApplicationContext(), "This photo can't be opened", Toast.LENGTH_LONG).show();
            return;
        }
        // Reached only after photo was assigned, so the editor finds the newly picked bitmap.
        startActivity(new Intent(getApplicationContext(), SelectedImageActivity.class));
    }
}
