/*
 * Shows a slideshow of images fetched from a server for the banner ID passed in the launching
 * intent, along with a row of menu icons and an exit button. onCreate locks portrait orientation
 * and calls ini. ini sizes a spacer and the slider from the screen height, wires the menu, then
 * starts the banner request. Retrofit runs that request in the background, and its callback adds
 * one slide per returned BannerB. The slider's transition, indicator and duration, set at the end
 * of ini, are therefore already in place when slides arrive. Menu taps either replace this screen
 * with another activity or open external web pages.
 */
package net.brivinex.nesfejahan.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.List;

import net.brivinex.nesfejahan.R;
import net.brivinex.nesfejahan.api.BannerIPApi;
import net.brivinex.nesfejahan.model.BannerB;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NsfImagePdfActivityB extends AppCompatActivity {

    ImageView iv_exit;
    RelativeLayout r1;
    ImageView mnu_home,mnu_us,mnu_cnt,mnu_srs,mnu_insta;
    SliderLayout banner;
    /**
     * Read from the "BannerID" intent extra in ini and sent as the only argument of the getFiles
     * request.
     */
    String BannerID;
    /**
     * Holds the list from the last successful response; it stays null until then and is only read
     * inside the response callback.
     */
    List<BannerB> files;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsf_image_pdf);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ini();
    }
    /**
     * Order matters: BannerID must be read before setupBanner builds the request, and the banner
     * view must be found and sized before the callback adds slides to it.
     */
    private void ini() {
        BannerID=getIntent().getStringExtra("BannerID");

        iv_exit = findViewById(R.id.iv_exit);
        // finishAffinity closes this activity and those below it in the same task, then
        // System.exit ends the whole process.
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                System.exit(0);
            }
        });

        // getHeight gives the display height in pixels, which the next steps convert to dp.
        Display display = getWindowManager().getDefaultDisplay();
        int height = display.getHeight();

        // convert the screen height from pixels to dp
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // The pixel size is turned into dp by dividing by density. For example, 1920 px at density
        // 3.0 gives (int)(1919.5)=1919, and 1919/3.0 is about 639 dp.
        height = (int) ((int)(height - 0.5f) / scale);

        // The spacer takes 1% of the height in dp, so 640 dp gives 6. That value is turned back
        // into pixels for the LayoutParams height.
        int rHeight=1*height/100;
        // Changing the existing params object in place takes effect because the layout has not
        // been measured yet during onCreate.
        r1 = findViewById(R.id.r1);
        ViewGroup.LayoutParams paramsr1 = r1.getLayoutParams();
        paramsr1.height = (int) (rHeight * scale);

        setupMenu();


        banner = findViewById(R.id.banner);
        // The banner takes half the height in dp, so 640 dp gives 320. It is turned back into
        // pixels, then requestLayout makes the new height take effect.
        int bHeight=50*height/100;
        ViewGroup.LayoutParams paramsbn = banner.getLayoutParams();
        paramsbn.height = (int) (bHeight * scale);
        banner.requestLayout();

        // Only queues the network call and returns at once; slides appear later, when the callback
        // runs.
        setupBanner();

        // These settings run before the queued response can be delivered, since Retrofit calls
        // back later on the main thread.
        banner.setPresetTransformer(SliderLayout.Transformer.Accordion);
        banner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        banner.setDuration(5000);

    }

    /**
     * Builds a Retrofit client with a Gson converter, creates the BannerIPApi proxy and queues a
     * getFiles call for BannerID; all results are handled in the callback.
     */
    private void setupBanner() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://portal.example/Android/Php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BannerIPApi api = retrofit.create(BannerIPApi.class);
        Call<List<BannerB>> call = api.getFiles(BannerID);

        call.enqueue(new Callback<List<BannerB>>() {
            @Override
            public void onResponse(Call<List<BannerB>> call, Response<List<BannerB>> response) {
                // body() is null when the HTTP response is not successful, and then the method
                // returns without adding slides or showing any message.
                files = response.body();
                if (files == null) {
                    return;
                }
                // Each BannerB becomes one slide, using its path as the image source scaled to fit
                // inside the slide and keeping its ID in the slide's bundle under "idn". Three
                // returned items give three slides, appended in list order.
                for (int j = 0; j < files.size() ; j++) {
                    String idn = files.get(j).getID();
                    String path = files.get(j).getPath();
                    TextSliderView textSliderView = new TextSliderView(getBaseContext());
                    textSliderView
                            .image(path)
                            .setScaleType(BaseSliderView.ScaleType.CenterInside)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                }
                            });
                    // A Bundle has to be attached before getBundle is used, so that the ID has
                    // somewhere to be stored.
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("idn", idn);
                    banner.addSlider(textSliderView);
                }
            }

            @Override
            public void onFailure(Call<List<BannerB>> call, Throwable t) {
                // Network and conversion failures land here; the exception message is shown as a
                // short toast and the slider stays empty.
                Toast.makeText(NsfImagePdfActivityB.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Looks up each menu icon and attaches its click handler. About and contact open their
     * activity with a fade animation and finish this one, while the two web links leave this
     * screen open under the browser.
     */
    private void setupMenu() {
        mnu_home = findViewById(R.id.mnu_home);
        mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home only closes this screen, returning to whatever activity lies beneath it,
                // rather than starting MainActivity.
                finish();
            }
        });

        mnu_us = findViewById(R.id.mnu_us);
        mnu_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NsfImagePdfActivityB.this, NsfInfoActivity.class);
                // The "NsfAbout" mode makes NsfInfoActivity show the about text and its alternate
                // icons.
                intent.putExtra("Mode", "NsfAbout");
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                NsfImagePdfActivityB.this.finish();
            }
        });

        mnu_cnt = findViewById(R.id.mnu_cnt);
        mnu_cnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NsfImagePdfActivityB.this, ContactActivity.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                NsfImagePdfActivityB.this.finish();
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


}
