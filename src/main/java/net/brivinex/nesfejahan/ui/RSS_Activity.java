/*
 * Shows news headlines from one of six RSS feeds, chosen by the "Mode" intent extra at start and
 * by six category tabs afterwards. onCreate calls ini to read the mode and wire the tabs, refresh
 * button and menu. It then finds the RecyclerView and loads the feed for the starting mode. Each
 * tab handler hands its feed URL and the RecyclerView to a new ReadRss and executes it, sets the
 * heading text and header color, and records its number in mode. The refresh button replays the
 * handler for that stored number, which reloads the current feed.
 */
package net.brivinex.nesfejahan.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.brivinex.nesfejahan.R;
import net.brivinex.nesfejahan.api.ReadRss;

public class RSS_Activity extends AppCompatActivity {

    TextView tv_title, tv_t1,tv_t2,tv_t3,tv_t4,tv_t5,tv_t6,tv_link;
    RecyclerView recyclerView;
    ImageView back, refresh, tv_link2, iv_exit,mnu_home,mnu_us,mnu_cnt,mnu_srs,mnu_insta;
    LinearLayout linearLayout;
    /**
     * Current category, "1" to "6". ini replaces this default with the intent extra, and each tab
     * handler updates it afterwards.
     */
    String mode = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ini();

        // Must be assigned before any tab handler runs, because each one passes recyclerView to
        // ReadRss. ini runs earlier, but its listeners only use the field on a later click.
        recyclerView = findViewById(R.id.recyclerview);

        // A mode outside "1" to "6" loads nothing until a tab is tapped. A missing extra leaves
        // mode null, which makes this switch throw NullPointerException.
        switch (mode) {
            case "1":
                tv_t1_Click();
                break;
            case "2":
                tv_t2_Click();
                break;
            case "3":
                tv_t3_Click();
                break;
            case "4":
                tv_t4_Click();
                break;
            case "5":
                tv_t5_Click();
                break;
            case "6":
                tv_t6_Click();
                break;
        }
    }

    /**
     * Reads the mode, finds the header, the title and the six tab views, and attaches listeners
     * that call the matching tab handlers.
     */
    private void ini() {

        mode = getIntent().getStringExtra("Mode");
        linearLayout = findViewById(R.id.l3);
        tv_title = findViewById(R.id.tv_title);

        tv_t1 = findViewById(R.id.tv_t1);
        tv_t2 = findViewById(R.id.tv_t2);
        tv_t3 = findViewById(R.id.tv_t3);
        tv_t4 = findViewById(R.id.tv_t4);
        tv_t5 = findViewById(R.id.tv_t5);
        tv_t6 = findViewById(R.id.tv_t6);

        tv_t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t1_Click();
            }
        });
        tv_t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t2_Click();
            }
        });
        tv_t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t3_Click();
            }
        });
        tv_t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t4_Click();
            }
        });
        tv_t5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t5_Click();
            }
        });
        tv_t6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_t6_Click();
            }
        });
        // The listener reads the mode field at click time, so it reloads whichever category was
        // shown last.
        refresh = findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(mode);
            }
        });
        setupMenu();
    }

    /**
     * Wires the exit button and the menu icons. Icons that open another activity do so with a fade
     * animation and finish this screen, while the two web links keep it open.
     */
    private void setupMenu() {

        iv_exit = findViewById(R.id.iv_exit);
        // finishAffinity closes this task's activities, then System.exit ends the process.
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                System.exit(0);
            }
        });

        mnu_home = findViewById(R.id.mnu_home);
        mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home starts a new MainActivity with a fade rather than returning to an earlier
                // one, then finishes this screen.
                Intent intent = new Intent(RSS_Activity.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                RSS_Activity.this.finish();
            }
        });

        mnu_cnt = findViewById(R.id.mnu_cnt);
        mnu_cnt.setImageResource(R.drawable.contact);
        mnu_cnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RSS_Activity.this, ContactActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                RSS_Activity.this.finish();
            }
        });

        mnu_home = findViewById(R.id.mnu_home);
        mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RSS_Activity.this, MainActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                RSS_Activity.this.finish();
            }
        });

        mnu_us = findViewById(R.id.mnu_us);
        mnu_us.setImageResource(R.drawable.us);
        mnu_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the info screen in "NsfAbout" mode, where it shows the about text.
                Intent intent = new Intent(RSS_Activity.this, NsfInfoActivity.class);
                intent.putExtra("Mode", "NsfAbout");
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                RSS_Activity.this.finish();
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
     * Every tab handler follows the same steps with its own feed URL, title text and color
     * resource: start a new ReadRss for the RecyclerView, update the header, then store its number
     * in mode. Each tap or refresh starts another ReadRss, so repeated taps trigger repeated
     * loads.
     */
    private void tv_t1_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/6");
        readRss.execute();
        tv_title.setText("ورزش");
        linearLayout.setBackgroundResource(R.color.sport);
        // Storing the number lets refresh, and so the refresh button, return to this feed.
        mode = "1";
    }
    private void tv_t2_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/13");
        readRss.execute();
        tv_title.setText("تکنولوژی");
        linearLayout.setBackgroundResource(R.color.techno);
        mode = "2";
    }
    private void tv_t3_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/16");
        readRss.execute();
        tv_title.setText("فرهنگ و هنر");
        linearLayout.setBackgroundResource(R.color.calture);
        mode = "3";
    }
    private void tv_t4_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/19");
        readRss.execute();
        tv_title.setText("سلامت");
        linearLayout.setBackgroundResource(R.color.sala);
        mode = "4";
    }
    private void tv_t5_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/21");
        readRss.execute();
        tv_title.setText("اقتصاد");
        linearLayout.setBackgroundResource(R.color.eco);
        mode = "5";
    }
    private void tv_t6_Click() {
        ReadRss readRss = new ReadRss(this,recyclerView,"https://news.example/fa/rss/14");
        readRss.execute();
        tv_title.setText("اصفهان");
        linearLayout.setBackgroundResource(R.color.esf);
        mode = "6";
    }

    /**
     * The parameter shadows the field. Each handler writes back the same number it was chosen by,
     * so refresh("3") runs tv_t3_Click and leaves mode at "3". Values outside "1" to "6" do
     * nothing.
     */
    private void refresh(String mode) {
        switch (mode) {
            case "1":
                tv_t1_Click();
                break;
            case "2":
                tv_t2_Click();
                break;
            case "3":
                tv_t3_Click();
                break;
            case "4":
                tv_t4_Click();
                break;
            case "5":
                tv_t5_Click();
                break;
            case "6":
                tv_t6_Click();
                break;
        }
    }
}
