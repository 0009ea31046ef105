package com.ct.holicolours;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shows the last saved composite, SelectedImageActivity.bitmaps, and shares it as a JPEG through
 * the system's share chooser.
 */
public class Share_Image extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ((ImageView) findViewById(R.id.imageview_saved)).setImageBitmap(SelectedImageActivity.bitmaps);
        findViewById(R.id.TextView_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * The picture goes to external storage, where a share target can read it: at target SDK 22 a
     * file Uri may be handed to another app.
     */
    void share() {
        try {
            File file = new File(getExternalCacheDir(), "share.jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                SelectedImageActivity.bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/jpeg");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(send, "Share Image"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "The picture could not be shared", Toast.LENGTH_LONG).show();
        }
    }
}
