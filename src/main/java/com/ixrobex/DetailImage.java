package com.ixrobex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Shows the image file named by the "path" extra, with its file name as the title.
 */
public class DetailImage extends android.support.v7.app.AppCompatActivity{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_image);
        DetailConversation.skipResumeLoad = true;
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("path"));
            try {
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            Toast.makeText(this, "can't open image,please try later", Toast.LENGTH_LONG).show();
        }
        try {
            // The title is the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". A missing
            // extra throws and shows the toast.
            getSupportActionBar().setTitle(getIntent().getExtras().getString("path").substring(getIntent().getExtras().getString("path").lastIndexOf("/") + 1));
        } catch (Exception e2) {
            Toast.makeText(this, "can't open image,please try later", Toast.LENGTH_LONG).show();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
