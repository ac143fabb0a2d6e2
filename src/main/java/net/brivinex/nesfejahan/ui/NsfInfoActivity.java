/*
 * Shows a text page whose content depends on the "Mode" intent extra, with the same menu icons and
 * exit button as the other screens. onCreate sets the layout, locks portrait orientation and calls
 * ini. ini picks the text and icons for the mode and then wires the menu. Each menu action that
 * starts another activity finishes this one, so screens replace each other instead of stacking.
 */
package net.brivinex.nesfejahan.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.brivinex.nesfejahan.R;

public class NsfInfoActivity extends AppCompatActivity {

    ImageView iv_exit;
    String Mode;
    TextView nsfDescription;
    ImageView nsfImg,mnu_home,mnu_us,mnu_cnt,mnu_srs,mnu_insta;

    /**
     * mnu_us and mnu_home are looked up here because the switch needs them. setupMenu uses
     * mnu_home from this lookup without fetching it again, so it must run after this point.
     */
    public void ini() {
        iv_exit = findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                System.exit(0);
            }
        });

        // Mode must be present, because switching on a null String throws NullPointerException.
        // Values other than the two cases leave the description as the layout defines it.
        Mode =  getIntent().getStringExtra("Mode");
        mnu_us = findViewById(R.id.mnu_us);
        mnu_home=findViewById(R.id.mnu_home);
        nsfDescription=findViewById(R.id.nsfDescription);
        switch (Mode)
        {
            case "NsfInfo":
                nsfDescription.setText(R.string.nsfInfo_text);
                break;
            // Only the about mode swaps in the alternate icons for the about and home buttons; the
            // info mode keeps the layout's icons.
            case  "NsfAbout":
                mnu_us.setImageResource(R.drawable.usb);
                mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
                nsfDescription.setText(R.string.about_text);
                break;
        }

        setupMenu();
    }

    private void setupMenu() {

        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home starts a new MainActivity with a fade and then finishes this screen.
                Intent intent = new Intent(NsfInfoActivity.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                NsfInfoActivity.this.finish();
            }
        });

        mnu_us = findViewById(R.id.mnu_us);
        mnu_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relaunches this same activity in about mode and finishes the current instance,
                // so choosing about from the info page swaps the text through a fresh activity.
                Intent intent = new Intent(NsfInfoActivity.this, NsfInfoActivity.class);
                intent.putExtra("Mode", "NsfAbout");
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                NsfInfoActivity.this.finish();
            }
        });

        mnu_cnt = findViewById(R.id.mnu_cnt);
        mnu_cnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NsfInfoActivity.this, ContactActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                NsfInfoActivity.this.finish();
            }
        });

        mnu_srs = findViewById(R.id.mnu_srs);
        mnu_srs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapp.ir/"));
                startActivity(browserIntent);
            }
        });

        mnu_insta = findViewById(R.id.mnu_insta);
        mnu_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example_account"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Calls finish before the default back handling, which also finishes the activity, so back
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsf_info);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ini();
    }
}
