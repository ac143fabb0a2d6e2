/*
 * Shows the contact screen, locked to portrait, with a bottom menu whose icons either move to
 * another screen or open an external page. setupMenu wires each icon once during onCreate. The
 * contact icon only gets a different image and no click action.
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

import net.brivinex.nesfejahan.R;

public class ContactActivity extends AppCompatActivity {

    ImageView iv_exit;
    ImageView mnu_home;
    ImageView mnu_us;
    ImageView mnu_srs;
    ImageView mnu_cnt;
    ImageView mnu_insta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Locking to portrait means rotating the device does not recreate this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setupMenu();
    }
    private void setupMenu() {
        iv_exit=findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity in this task and then ends the process, so nothing of the
                // app stays on the back stack.
                finishAffinity();
                System.exit(0);
            }
        });
        mnu_cnt=findViewById(R.id.mnu_cnt);
        mnu_cnt.setImageResource(R.drawable.contactb);
        mnu_home=findViewById(R.id.mnu_home);
        mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home and about-us replace this screen: each starts its target with a fade
                // animation and then finishes, so Back does not return here.
                Intent intent = new Intent(ContactActivity.this, MainActivity.class);
                final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                finish();
            }
        });
        mnu_us=findViewById(R.id.mnu_us);
        mnu_us.setImageResource(R.drawable.us);
        mnu_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactActivity.this, NsfInfoActivity.class);
                // Both menus in this code send the same Mode value, NsfAbout, to NsfInfoActivity.
                intent.putExtra("Mode", "NsfAbout");
                final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                finish();
            }
        });
        mnu_srs=findViewById(R.id.mnu_srs);
        mnu_srs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two link icons start a VIEW intent for a fixed web address and keep this
                // screen open beneath it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapp.ir/"));
                startActivity(browserIntent);
            }
        });
        mnu_insta=findViewById(R.id.mnu_insta);
        mnu_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example_account"));
                startActivity(browserIntent);
            }
        });

    }
}
