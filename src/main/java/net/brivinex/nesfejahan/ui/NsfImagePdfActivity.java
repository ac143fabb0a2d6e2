/*
 * Shows the files attached to one news item as an auto-advancing image slider under a bottom menu.
 * onCreate locks portrait and calls ini, which reads the news code from the launching intent,
 * wires the exit icon, sizes a spacer and the slider from the screen height, and starts
 * setupBanner. setupBanner fetches the NsfCode list for that code with Retrofit in the background
 * and adds one slide per record when the reply arrives, so the slider is configured before it has
 * any slides. setupMenu wires navigation to home, about-us, contact and two external pages.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.util.List;

import net.brivinex.nesfejahan.R;
import net.brivinex.nesfejahan.api.NsfCodeApi;
import net.brivinex.nesfejahan.model.NsfCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NsfImagePdfActivity extends AppCompatActivity {

    /**
     * Set only in the network callback; it stays null until a reply arrives and is null again
     * after an error reply.
     */
    List<NsfCode> files;
    SliderLayout banner;
    String NewsCode;

    ImageView iv_exit;
    RelativeLayout r1;
    ImageView mnu_home;
    ImageView mnu_us;
    ImageView mnu_srs;
    ImageView mnu_cnt;
    ImageView mnu_insta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsf_image_pdf);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ini();
    }
    private void ini(){
        // The intent extra key is NsfCode while the server query is named NewsCode; a missing
        // extra leaves this null, and Retrofit then sends the query without that parameter.
        NewsCode=getIntent().getStringExtra("NsfCode");
        iv_exit=findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity of the task and then ends the process.
                finishAffinity();
                System.exit(0);
            }
        });
        int Height = getWindowManager().getDefaultDisplay().getHeight();    //getting the screen height
        float density = getApplicationContext().getResources().getDisplayMetrics().density;
        // Subtracting 0.5 then truncating rounds down before the division by density, for example
        // 1920 px at density 3 gives 639 dp.
        int dpHeight = (int)((int)(Height-0.5f)/density);
        int Per=1;
        int RH=0;

        // Set to 1 percent of the height in dp, turned back into pixels, for example 640 dp at
        // density 3 gives 18 px.
        Per=1;RH=((dpHeight*Per)/100);
        r1=findViewById(R.id.r1);r1.getLayoutParams().height=(int) (RH*density);

        setupMenu();

        banner = findViewById(R.id.banner);
        // Half the screen height in dp, turned back into pixels, for example 640 dp at density 3
        // gives 960 px.
        Per=50;RH=((dpHeight*Per)/100);
        // requestLayout asks for a new layout pass so the changed height is applied.
        banner.getLayoutParams().height=(int) (RH*density);banner.requestLayout();
        // The request is asynchronous, so the transformer, indicator and interval below are set
        // before any slide exists and apply to slides added later.
        setupBanner();
        banner.setPresetTransformer(SliderLayout.Transformer.Accordion);
        banner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The slider advances every 5000 ms, that is every five seconds.
        banner.setDuration(5000);

    }
    private void setupBanner(){
        // A new Retrofit client is built on each call; the base URL ends with a slash, which
        // Retrofit needs to resolve LoadNsfFile.php beneath it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NsfCodeApi.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NsfCodeApi api = retrofit.create(NsfCodeApi.class);
        Call<List<NsfCode>> call = api.getFiles(NewsCode);
        // Retrofit delivers both callbacks on the Android main thread, so they may touch the
        // slider and show toasts directly.
        call.enqueue(new Callback<List<NsfCode>>() {
            @Override
            public void onResponse(Call<List<NsfCode>> call, Response<List<NsfCode>> response) {
                // body() is null for a non-2xx response.
                files = response.body();
                // An error reply shows a fixed error toast and adds no slides; an empty list also
                // adds none but shows nothing.
                if (files == null) {
                    Toast.makeText(NsfImagePdfActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                    return;
                }
                for(int i = 0; i < files.size(); i++){
                    String ID  = files.get(i).getID();
                    // Each record's Path is used as the image address, and its ID is kept in the
                    // slide's bundle under the key idn; three records give three slides in list
                    // order.
                    String Link = files.get(i).getPath();
                    TextSliderView textSliderView = new TextSliderView(getBaseContext());
                    textSliderView
                            .image(Link)
                            .setScaleType(BaseSliderView.ScaleType.CenterInside)
                            .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                }
                            });
                    // The bundle is set first so that getBundle returns it for the putString
                    // below.
                    textSliderView.bundle(new Bundle());
                    textSliderView.getBundle()
                            .putString("idn", ID);

                    banner.addSlider(textSliderView);
                }
            }

            @Override
            public void onFailure(Call<List<NsfCode>> call, Throwable t) {
                // Network or conversion failures show the exception message as a short toast.
                Toast.makeText(NsfImagePdfActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void setupMenu() {
        mnu_home=findViewById(R.id.mnu_home);
        mnu_home.setImageResource(R.drawable.ic_home_black_24dp);
        mnu_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home only finishes this screen, returning to whichever activity launched it,
                // unlike the other menu entries that start a new screen.
                finish();
            }
        });
        mnu_us=findViewById(R.id.mnu_us);
        mnu_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NsfImagePdfActivity.this, NsfInfoActivity.class);
                intent.putExtra("Mode", "NsfAbout");
                final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                // About-us and contact start their screen with a fade and finish this one, so Back
                // skips it.
                finish();
            }
        });
        mnu_cnt=findViewById(R.id.mnu_cnt);
        mnu_cnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NsfImagePdfActivity.this, ContactActivity.class);
                final Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in,R.anim.fade_out).toBundle();
                startActivity(intent, bndlanimation);
                finish();
            }
        });
        mnu_srs=findViewById(R.id.mnu_srs);
        mnu_srs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
