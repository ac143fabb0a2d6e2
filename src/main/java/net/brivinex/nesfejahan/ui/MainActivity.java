/*
 * Runs a screen made of a banner slider, a row of six news categories, a code lookup box and a
 * page-by-page grid of items fetched from the server. onCreate wires the grid and requests page 0,
 * then ini measures the display, sizes views and sets up the menu, the code box and the category
 * row, and setupViewPager loads banners over Retrofit. Grid pages arrive as JSON through
 * AsyncHttpClient into hash_newslist, whose size is mirrored in the length of items so GridAdapter
 * knows how many rows to draw. A looked-up code and a tapped grid card both end in the same kind
 * of type dispatch: open another screen, open a URL, or download a file behind a progress dialog
 * and hand it to a viewer through executeFile.
 */
package net.brivinex.nesfejahan.ui;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.brivinex.nesfejahan.R;
import net.brivinex.nesfejahan.adapter.MySliderAdapter;
import net.brivinex.nesfejahan.api.APIInterface;
import net.brivinex.nesfejahan.api.BannerApi;
import net.brivinex.nesfejahan.api.NsfCodeApi;
import net.brivinex.nesfejahan.api.dl.Downloader;
import net.brivinex.nesfejahan.custom.MyRecyclerViewAdapter;
import net.brivinex.nesfejahan.model.Banner;
import net.brivinex.nesfejahan.model.NsfCode;
import net.brivinex.nesfejahan.utils.ViewPagerScroller;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registered as the category adapter's click listener in setupRecycleNews, so onItemClick below
 * receives taps on that row.
 */
public class MainActivity extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {

    public static final String TAG = "CentralCore";

    /**
     * One downloader, built at field initialisation with this activity, serves every download
     * branch in RunNsfCode and in GridAdapter's card click handler.
     */
    Downloader downloader = Downloader.getDownloader(this);

    /**
     * Dialog id passed to showDialog right after each download's progress dialog is shown in
     * onStart.
     */
    public static final int progress_bar_type = 0;
    /**
     * Zero-based page number for the grid feed; onCreate sets it to 0 and the scroll listener
     * raises it by one per page request.
     */
    int page=0;
    /**
     * Message shown in every download progress dialog.
     */
    String download_file_text="در حال دریافت فایل. لطفا کمی صبر نمایید ...";

    /**
     * Item total at which the scroll listener last asked for a page, so repeated scroll callbacks
     * at the same bottom position fetch only once.
     */
    int preLast;
    ExpandableHeightGridView gridView;
    View row;
    /**
     * Grid rows as parsed from the feed, one map per JSON object keyed by the server's field
     * names; a row's list index equals its grid position.
     */
    public List<HashMap<String, Object>> hash_newslist;
    GridAdapter gridAdapter;
    /**
     * Only its length is read, as GridAdapter's row count, so get_item reallocates it to
     * hash_newslist's size after each parsed row.
     */
    String[] items;
    /**
     * Result of the latest code lookup; the download callbacks in RunNsfCode read element 0 again
     * when they finish.
     */
    List<NsfCode> files;
    /**
     * Screen density factor that ini uses to turn pixels into dp and back.
     */
    float scale;
    /**
     * Raw screen size in pixels and the same size in dp; ini fills all four, and setupViewPager
     * reads widthPixels again.
     */
    int widthPixels,heightPixels,height,width;

    TextView discrip;
    ImageView row_list_img1,ivNsfBtn,ivNsfInfo,mnu_us,mnu_cnt,mnu_srs,mnu_insta,iv_exit;
    EditText etNsfCode;
    RelativeLayout r1,r2,r4;
    CardView row_list_card;
    LinearLayout bgDisrip;
    private MyRecyclerViewAdapter adapter;
    ViewPager viewPager;
    /**
     * Page the slider is set to when its adapter is attached; it stays 0.
     */
    private int current = 0;
    /**
     * Progress dialog of the most recent download; each onStart replaces it and onSuccess or
     * onFailed dismisses it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The list and items must exist before the adapter is attached, because getCount reads
        // items.length; both start empty, so the grid shows no rows until the first page arrives.
        hash_newslist = new ArrayList<>();
        items=new String[hash_newslist.size()];
        gridAdapter=new GridAdapter();

        gridView =  findViewById(R.id.grid_list);
        gridView.setAdapter(gridAdapter);
        gridView.setExpanded(true);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Paging only starts once at least 10 rows are present, so a first page shorter
                // than that never triggers a request for page 1.
                if(totalItemCount >=10){
                    //1- تعیین آخرین آیتم ریکورد دیده شده
                    final int last_counter = firstVisibleItem + visibleItemCount;

                    // At the bottom with total 10, preLast is still 0, so page becomes 1 and
                    // preLast 10; later callbacks at total 10 are skipped until page 1 raises the
                    // total to, say, 20.
                    if (last_counter ==totalItemCount ) {
                        if(preLast!=last_counter)
                        {
                            //to avoid multiple calls for last item
                            preLast = last_counter;
                            page++;
                            //2- فراخوانی وایگو نمایش ریکورد بعدی
                            try {
                                // Returns at once; the new rows are appended later by the
                                // request's callback, not here.
                                get_item(page);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }




            }
        });
        // Starts the feed from page 0 with no bottom recorded and requests that page before the
        // rest of the screen is built; its rows are added when the response comes back.
        page=0;
        preLast=0;
        get_item(page);

        // ini measures the display first and then calls the setup methods that size views from
        // those measurements; the slider is set up afterwards.
        ini();
        setupViewPager();
    }

    /**
     * Requests one page of grid items by posting a multipart form whose Page field holds pages,
     * and appends the parsed rows to hash_newslist. The reply must be a JSON array of objects that
     * each carry the nine string fields read below; the HTTP callback does its list and toast work
     * inside runOnUiThread.
     */
    private void get_item(int pages) {
//نمایش اخبار پایین صفحه

        AsyncHttpPost post = new AsyncHttpPost(
                "http://news-site.example/Android/Php/GetBannerB.php");
        // 15000 ms, that is 15 seconds, before the request fails into the error branch of the
        // callback.
        post.setTimeout(15000);

        MultipartFormDataBody multipart = new MultipartFormDataBody();
        multipart.addStringPart("Page",String.valueOf(pages));

        post.setBody(multipart);

        AsyncHttpClient.getDefaultInstance().executeString(post,
                new AsyncHttpClient.StringCallback() {
                    @Override
                    public void onCompleted(Exception e, AsyncHttpResponse source,
                                            final String result) {
                        // A non-null exception means the request failed or timed out; a long toast
                        // is shown and no rows are added.
                        if (e != null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(MainActivity.this.getBaseContext(), "خطا در برقراری اتصال با سرور !", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            });

                        } else {
                            // An empty body adds nothing and leaves the grid as it is.
                            if (!result.equals("")) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Reads the field page, not the parameter, so the list is
                                        // emptied only while the first page is current and later
                                        // pages append to it.
                                        if (page==0)
                                            hash_newslist.clear();
                                        try {
                                            // Each array element becomes one HashMap; getString
                                            // throws on a missing key, which ends the loop with
                                            // the rows added so far kept and skips the notify
                                            // below.
                                            JSONArray jsonArray = new JSONArray(result);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                HashMap<String, Object> hash_add = new HashMap<String, Object>();

                                                hash_add.put("ID", jsonObject.getString("ID"));
                                                hash_add.put("OrderF", jsonObject.getString("OrderF"));
                                                hash_add.put("FType", jsonObject.getString("FType"));
                                                hash_add.put("SColor", jsonObject.getString("SColor"));
                                                hash_add.put("FSummary", jsonObject.getString("FSummary"));
                                                hash_add.put("ImageL", jsonObject.getString("ImageL"));
                                                hash_add.put("FileName", jsonObject.getString("FileName"));
                                                hash_add.put("Created", jsonObject.getString("Created"));
                                                hash_add.put("Path", jsonObject.getString("Path"));
                                                hash_newslist.add(hash_add);
                                                // Keeps items.length equal to the list size so
                                                // getCount reports the new rows; e.g. 10 existing
                                                // rows plus a page of 10 ends with length 20.
                                                items=new String[hash_newslist.size()];
                                            }
                                            // Redraws the grid once, after the whole page has been
                                            // added.
                                            gridAdapter.notifyDataSetChanged();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();

                                        }


                                    }
                                });
                            }

                        }

                    }

                });

    }

    /**
     * Keeps only the last path component, e.g. "docs/2/report.pdf" gives "report.pdf", so server
     * names become flat file names inside the download folders.
     */
    private static String localName(String name)
    {
        return new File(name).getName();
    }

    /**
     * Opens a downloaded file in an app that handles mimeType. type is a folder with a leading
     * slash, e.g. "/PDFs" with "a/b.pdf" resolves to the external storage root, then the fixed app
     * folder, then PDFs/b.pdf. getUriForFile throws IllegalArgumentException for a path outside
     * the provider's configured paths, and startActivity throws ActivityNotFoundException when no
     * app handles the type.
     */
    private void executeFile(String type,String fileName,String mimeType)
    {
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Exampleapp"+type+"/"+localName(fileName);
        File file = new File(file_path);
        Uri fileUri = FileProvider.getUriForFile(MainActivity.this, "net.brivinex.nesfejahan.provider", file);
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(fileUri, mimeType);
        // The viewer gets read access to the content URI only through this flag, since it cannot
        // open the file path itself.
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(viewIntent);
    }

    /**
     * Measures the display, sizes three header rows, wires the exit button and then sets up the
     * menu, the code box and the category row.
     */
    private void ini() {

        widthPixels = this.getWindowManager().getDefaultDisplay().getWidth();
        heightPixels= this.getWindowManager().getDefaultDisplay().getHeight();

        scale =  getApplicationContext().getResources().getDisplayMetrics().density;
        // Truncates after subtracting half a pixel, then divides by density; e.g. 1080 px at
        // density 3 gives 1079 / 3 = 359.67, stored as 359 dp.
        width=(int) ((int) (widthPixels-0.5f)/scale);
        height=(int) ((int) (heightPixels-.5f)/scale);


        iv_exit=findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        Log.i("Width", String.valueOf(width));
        Log.i("Height", String.valueOf(height));

        // height*4/100 is integer math in dp before scaling back to pixels: 719 dp gives 2876 /
        // 100 = 28, times 3 = 84 px, about 4% of the screen height.
        int Height_size=(int) (height*4/100*scale);

        r1 = findViewById(R.id.r1);
        // Layout params are changed in place before the first layout pass, so no requestLayout
        // call is made for r1, r2 or r4.
        r1.getLayoutParams().height=Height_size;

        r2 = findViewById(R.id.r2);
        r2.getLayoutParams().height=Height_size;

        r4 = findViewById(R.id.r4);
        r4.getLayoutParams().height=Height_size;

        // These come after the measurements above because setupNSF sizes the code box from
        // widthPixels and heightPixels.
        setupMenu();
        setupNSF();
        setupRecycleNews();


    }

    /**
     * Maps the tapped category's name to a Mode value for RSS_Activity, "1" to "6" in the order
     * the names are added in setupRecycleNews. Matching is by exact text, so a name changed there
     * must be changed here too; a name with no case opens nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent;
        String type=adapter.getItem(position).toString();
        switch (type){
            case "ورزش":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","1");
                startActivity(intent);
            break;
            case "تکنولوژی":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","2");
                startActivity(intent);
                break;
            case "فرهنگ و هنر":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","3");
                startActivity(intent);
                break;
            case "سلامت":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","4");
                startActivity(intent);
                break;
            case "اقتصاد":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","5");
                startActivity(intent);
                break;
            case "اصفهان":
                intent = new Intent(this,RSS_Activity.class);
                intent.putExtra("Mode","6");
                startActivity(intent);
                break;
        }


    }

    /**
     * Sizes the slider to 65% of the screen width and loads banners asynchronously; the adapter is
     * only attached in initViewPager once a successful response arrives. e.g. 1080 px wide gives a
     * margin of 378 and a height of 702 px.
     */
    private void setupViewPager() {

        viewPager = findViewById(R.id.viewPager);
        widthPixels = this.getWindowManager().getDefaultDisplay().getWidth();
        int margin = (widthPixels * 35) / 100;
        int height = widthPixels - margin;
        viewPager.getLayoutParams().height = height;
        viewPager.requestLayout();

        APIInterface apiService = BannerApi.getAPIClient();
        Call<ArrayList<Banner>> call = apiService.getBanner();
        call.enqueue(new retrofit2.Callback<ArrayList<Banner>>() {
            @Override
            public void onResponse(Call<ArrayList<Banner>> call, Response<ArrayList<Banner>> response) {
                // isSuccessful covers status codes 200 to 299; any other status shows a short
                // toast and leaves the slider without an adapter.
                if (response.isSuccessful()) {
                    initViewPager(response.body());
                } else {
                    Toast.makeText(MainActivity.this, "خطایی رخ داده است", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Banner>> call, Throwable t) {
                // Reached on network errors and on responses that fail to convert; only a short
                // toast is shown.
                Toast.makeText(MainActivity.this, "خطا در ارتباط", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Attaches the slider adapter, starts the timed page changes and installs a scroller built
     * with interpolator 2, AnticipateInterpolator.
     */
    private void initViewPager(ArrayList<Banner> banners) {

        MySliderAdapter mySliderAdapter = new MySliderAdapter(this, banners);
        viewPager.setAdapter(mySliderAdapter);
        viewPager.setCurrentItem(current);

        autoChange(viewPager, banners.size());
        changePagerScroller(viewPager,2);


    }

    /**
     * Every 3000 ms moves the slider one page forward, wrapping from the last page to 0, and
     * schedules itself again only while size is above 1. With 3 banners the pages run 0, 1, 2, 0
     * and so on; with 1 banner it sets page 0 once and stops.
     */
    private void autoChange(final ViewPager viewPager, final int size) {

        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The page is read from the pager on each tick, so a manual swipe changes where
                // the next step starts.
                int current = viewPager.getCurrentItem();
                if (current < size - 1) {
                    current++;
                    viewPager.setCurrentItem(current);
                } else {
                    viewPager.setCurrentItem(0);
                }

                if (size > 1) {
                    autoChange(viewPager, size);
                }

            }
        }, 3000);

    }

    /**
     * Picks an interpolator by number, with any number outside 0 to 10 falling back to
     * DecelerateInterpolator, and installs it by replacing ViewPager's private mScroller field
     * through reflection. If the field cannot be found or set, the exception is printed and the
     * pager keeps the scroller it had.
     */
    private void changePagerScroller(ViewPager viewPager, int interpolatorModel) {
        /*
         * 0 => DecelerateInterpolator
         * 1 => AccelerateInterpolator
         * 2 => AnticipateInterpolator
         * 3 => AccelerateDecelerateInterpolator
         * 4 => AnticipateOvershootInterpolator
         * 5 => FastOutSlowInInterpolator
         * 6 => LinearOutSlowInInterpolator
         * 7 => FastOutLinearInInterpolator
         * 8 => LinearInterpolator
         * 9 => CycleInterpolator
         * 10 => BounceInterpolator
         */

        Interpolator interpolator;
        switch (interpolatorModel) {
            case 0:
                interpolator = new DecelerateInterpolator();
                break;
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new AnticipateInterpolator();
                break;
            case 3:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case 4:
                interpolator = new AnticipateOvershootInterpolator();
                break;
            case 5:
                interpolator = new FastOutSlowInInterpolator();
                break;
            case 6:
                interpolator = new LinearOutSlowInInterpolator();
                break;
            case 7:
                interpolator = new FastOutLinearInInterpolator();
                break;
            case 8:
                interpolator = new LinearInterpolator();
                break;
            case 9:
                // A single full cycle of the sine curve over the animation.
                interpolator = new CycleInterpolator(1);
                break;
            case 10:
                interpolator = new BounceInterpolator();
                break;
            default:
                interpolator = new DecelerateInterpolator();
                break;
        }

        try {
            // getDeclaredField throws NoSuchFieldException if the support library has no field by
            // this name, which lands in the catch below.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller viewPagerScroller =
                    new ViewPagerScroller(this, interpolator);
            mScroller.set(viewPager, viewPagerScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the layout animation resource onto the pager, notifies the adapter and schedules the
     * animation for the next layout pass; getAdapter must be non-null here, so this can only
     * follow initViewPager.
     */
    private void runLayoutAnimation(final ViewPager viewPager) {

        final Context context = viewPager.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.animation_recycler_view);

        viewPager.setLayoutAnimation(controller);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.scheduleLayoutAnimation();
    }

    /**
     * Sizes the code box from the raw screen size and wires the lookup and info buttons; e.g. a
     * 2160 by 1080 px screen gives a height of 110 px (5.1%) and a width of 432 px (40%).
     */
    private void setupNSF() {


        etNsfCode = findViewById(R.id.etNsfCode);

        double HeightSize=heightPixels*5.1/100;
        int WidthSize=widthPixels*40/100;

        etNsfCode.getLayoutParams().height= (int) HeightSize;
        etNsfCode.getLayoutParams().width=WidthSize;

        ivNsfBtn = findViewById(R.id.ivNsfBtn);
        ivNsfBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // An empty box does nothing; three characters or fewer show a long toast and keep
                // the text; four or more go to RunNsfCode and the box is cleared. Only the length
                // is checked, so longer or non-digit input is sent too.
                if (!etNsfCode.getText().toString().equals("")) {

                    if (etNsfCode.getText().toString().length() < 4) {
                        Toast.makeText(getBaseContext(), "کد خبر 4 رقمی می باشد!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    RunNsfCode(etNsfCode.getText().toString());
                    etNsfCode.setText("");
                }
            }
        });

        ivNsfInfo = findViewById(R.id.ivNsfInfo);
        ivNsfInfo.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            // Opens the same screen as the menu's about icon but with Mode NsfInfo, with a fade in
            // and fade out transition.
            Intent intent = new Intent(MainActivity.this, NsfInfoActivity.class);
            intent.putExtra("Mode", "NsfInfo");
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in, R.anim.fade_out).toBundle();
            startActivity(intent,bndlanimation);
        }
    });

}

    private void RunNsfCode(String NewsCode)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://news-site.example/Android/Php/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        NsfCodeApi service = retrofit.create(NsfCodeApi.class);
        Call<List<NsfCode>> call = service.getFiles(NewsCode);

        call.enqueue(new retrofit2.Callback<List<NsfCode>>() {
            @Override
            public void onResponse(Call<List<NsfCode>> call, Response<List<NsfCode>> response) {
                files = response.body();
                // An error status has no body, and a lookup may come back as an empty list.
                if (files == null || files.isEmpty()) {
                    // A successful status with no entries gets the not-found message; an error
                    // status gets the general error message.
                    Toast.makeText(MainActivity.this.getBaseContext(), response.isSuccessful() ? "فایل مورد نظر شما یافت نشد" : "خطایی رخ داده است", Toast.LENGTH_LONG).show();
                    return;
                }

                // Only the first entry decides the action; any further entries are ignored.
                String Type=files.get(0).getType();

                if (Type.equals("IP")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Intent myIntent = new Intent(MainActivity.this, NsfImagePdfActivity.class);
                            // The entered code is handed over as the NsfCode extra.
                            myIntent.putExtra("NsfCode", NewsCode);
                            startActivity(myIntent);
                        }
                    });
                }

                else if (Type.equals("V")) {runOnUiThread(new Runnable() {
                            public void run() {
                                // Saved under /VIDEOs/ plus the flat file name, and onSuccess
                                // opens it from the same /VIDEOs folder with the same name, so the
                                // two folder names must match.
                                downloader.download(files.get(0).getPath(), "/VIDEOs/"+localName(files.get(0).getName()), "ax1", new Downloader.DownloaderListener() {

                                    @Override
                                    public void onStart() {
                                        // A fresh non-cancelable dialog per download, horizontal
                                        // from 0 to 100, stored in pDialog so the other callbacks
                                        // can update and close it.
                                        pDialog = new ProgressDialog(MainActivity.this);
                                        pDialog.setMessage(download_file_text);
                                        pDialog.setIndeterminate(false);
                                        pDialog.setMax(100);
                                        pDialog.setProgress(0);
                                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        showDialog(progress_bar_type);
                                    }

                                    @Override
                                    public void onDownloading(long count, long total) {
                                        pDialog.setProgress((int) count);
                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        pDialog.dismiss();
                                        executeFile("/VIDEOs",files.get(0).getName(),"video/*");
                                    }

                                    @Override
                                    public void onFailed(String s, File file) {
                                        // On failure the dialog is closed and the file passed
                                        // back, if any, is deleted.
                                        pDialog.dismiss();
                                        if (file != null) {
                                            file.delete();
                                        }
                                    }

                                });
                            }
                        });


                    }
                else if (Type.equals("A")) {runOnUiThread(new Runnable() {
                            public void run() {
                                downloader.download(files.get(0).getPath(), "/AUDIOs/"+localName(files.get(0).getName()), "ax1", new Downloader.DownloaderListener() {

                                    @Override
                                    public void onStart() {
                                        pDialog = new ProgressDialog(MainActivity.this);
                                        pDialog.setMessage(download_file_text);
                                        pDialog.setIndeterminate(false);
                                        pDialog.setMax(100);
                                        pDialog.setProgress(0);
                                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        showDialog(progress_bar_type);
                                    }

                                    @Override
                                    public void onDownloading(long count, long total) {
                                        pDialog.setProgress((int) count);
                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        pDialog.dismiss();
                                        executeFile("/AUDIOs",files.get(0).getName() ,"audio/*");
                                    }

                                    @Override
                                    public void onFailed(String s, File file) {
                                        pDialog.dismiss();
                                        if (file != null) {
                                            file.delete();
                                        }
                                    }

                                });
                            }
                        });
                    }
                else if (Type.equals("P")) {runOnUiThread(new Runnable() {
                            public void run() {
                                // PDFs are saved under /PDFs/ and opened as application/pdf.
                                downloader.download(files.get(0).getPath(), "/PDFs/"+localName(files.get(0).getName()), "ax1", new Downloader.DownloaderListener() {

                                    @Override
                                    public void onStart() {
                                        pDialog = new ProgressDialog(MainActivity.this);
                                        pDialog.setMessage(download_file_text);
                                        pDialog.setIndeterminate(false);
                                        pDialog.setMax(100);
                                        pDialog.setProgress(0);
                                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        showDialog(progress_bar_type);
                                    }

                                    @Override
                                    public void onDownloading(long count, long total) {
                                        pDialog.setProgress((int) count);
                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        pDialog.dismiss();
                                        executeFile("/PDFs",files.get(0).getName(),"application/pdf");
                                    }

                                    @Override
                                    public void onFailed(String s, File file) {
                                        pDialog.dismiss();
                                        if (file != null) {
                                            file.delete();
                                        }
                                    }

                                });
                            }
                        });
                    }
                else if (Type.equals("L")) {runOnUiThread(new Runnable() {
                            public void run() {

                                // L uses the entry's Path as the URL and hands it to any app that
                                // can view it.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(files.get(0).getPath()));
                                startActivity(browserIntent);
                            }
                        });
                    }
                else if (Type.equals("T")) {runOnUiThread(new Runnable() {
                            public void run() {

                                // T is handled exactly like P: saved in /PDFs and opened as
                                // application/pdf.
                                downloader.download(files.get(0).getPath(), "/PDFs/"+localName(files.get(0).getName()), "ax1", new Downloader.DownloaderListener() {

                                    @Override
                                    public void onStart() {
                                        pDialog = new ProgressDialog(MainActivity.this);
                                        pDialog.setMessage(download_file_text);
                                        pDialog.setIndeterminate(false);
                                        pDialog.setMax(100);
                                        pDialog.setProgress(0);
                                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        showDialog(progress_bar_type);
                                    }

                                    @Override
                                    public void onDownloading(long count, long total) {
                                        pDialog.setProgress((int) count);
                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        pDialog.dismiss();
                                        executeFile("/PDFs",files.get(0).getName(),"application/pdf");
                                    }

                                    @Override
                                    public void onFailed(String s, File file) {
                                        pDialog.dismiss();
                                        if (file != null) {
                                            file.delete();
                                        }
                                    }

                                });
                            }
                        });
                    }
                else if (Type.equals("I")){runOnUiThread(new Runnable() {
                            public void run() {
                                downloader.download(files.get(0).getPath(), "/IMAGEs/"+localName(files.get(0).getName()), "ax1", new Downloader.DownloaderListener() {

                                    @Override
                                    public void onStart() {
                                        pDialog = new ProgressDialog(MainActivity.this);
                                        pDialog.setMessage(download_file_text);
                                        pDialog.setIndeterminate(false);
                                        pDialog.setMax(100);
                                        pDialog.setProgress(0);
                                        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pDialog.setCancelable(false);
                                        pDialog.show();
                                        showDialog(progress_bar_type);
                                    }

                                    @Override
                                    public void onDownloading(long count, long total) {
                                        pDialog.setProgress((int) count);
                                    }

                                    @Override
                                    public void onSuccess(String s, File file) {
                                        pDialog.dismiss();
                                        executeFile("/IMAGEs",files.get(0).getName(),"image/*");
                                    }

                                    @Override
                                    public void onFailed(String s, File file) {
                                        pDialog.dismiss();
                                        if (file != null) {
                                            file.delete();
                                        }
                                    }

                                });
                            }
                        });
                    }
                else if (Type.equals("NoFile")) {
                        // NoFile is a type value from the server meaning nothing matched the code;
                        // it gets the same not-found toast as an empty result.
                        runOnUiThread(new Runnable() {
                            public void run() {
                            Toast.makeText(MainActivity.this.getBaseContext(), "فایل مورد نظر شما یافت نشد", Toast.LENGTH_LONG).show();
                        }
                        });

                    }
        }

        @Override
        public void onFailure(Call<List<NsfCode>> call, Throwable t) {
            // Shows the throwable's message, such as a connection or JSON conversion error, as a
            // short toast.
            Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        }
    });
}

/**
 * Wires four menu icons: an about screen (NsfInfoActivity with Mode NsfAbout) and the contact
 * screen, both with fade transitions, and two external web pages opened with ACTION_VIEW.
 */
private void setupMenu() {

    mnu_us = findViewById(R.id.mnu_us);
    mnu_us.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(MainActivity.this, NsfInfoActivity.class);
            intent.putExtra("Mode", "NsfAbout");
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in, R.anim.fade_out).toBundle();
            startActivity(intent,bndlanimation);
        }
    });
    mnu_cnt = findViewById(R.id.mnu_cnt);
    mnu_cnt.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(MainActivity.this, ContactActivity.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.fade_in, R.anim.fade_out).toBundle();
            startActivity(intent,bndlanimation);
        }
    });
    mnu_srs = findViewById(R.id.mnu_srs);
    mnu_srs.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sapp.ir/"));
            startActivity(browserIntent);
        }
    });
    mnu_insta = findViewById(R.id.mnu_insta);
    mnu_insta.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.com/example_account"));
            startActivity(browserIntent);
        }
    });

}

/**
 * Builds the category row from two parallel lists in which index i pairs background NewsBacks[i]
 * with name NewsNames[i]; both must keep six entries in the same order, and the names must match
 * the cases in onItemClick.
 */
private void setupRecycleNews() {

    ArrayList<Integer> NewsBacks = new ArrayList<>();
    NewsBacks.add(R.drawable.v);
    NewsBacks.add(R.drawable.t);
    NewsBacks.add(R.drawable.f);
    NewsBacks.add(R.drawable.s);
    NewsBacks.add(R.drawable.e);
    NewsBacks.add(R.drawable.es);

    ArrayList<String> NewsNames = new ArrayList<>();
    NewsNames.add("ورزش");
    NewsNames.add("تکنولوژی");
    NewsNames.add("فرهنگ و هنر");
    NewsNames.add("سلامت");
    NewsNames.add("اقتصاد");
    NewsNames.add("اصفهان");

    RecyclerView recyclerView = findViewById(R.id.rvNews);
    // Horizontal and reversed, so the first category is laid out from the end edge of the row; the
    // custom manager changes only programmatic smooth scrolls.
    SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,true);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MyRecyclerViewAdapter(this, NewsBacks,NewsNames);
    adapter.setClickListener(this);
    recyclerView.setAdapter(adapter);
    // Turns off nested scrolling for the row so it does not take part in its parent's nested
    // scroll handling.
    ViewCompat.setNestedScrollingEnabled(recyclerView, false);
}


/**
 * LinearLayoutManager whose smoothScrollToPosition uses a faster scroller; drags and flings by the
 * user are not affected.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * 5 ms to travel one inch, a fifth of LinearSmoothScroller's default of 25.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }
    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi, 5 / 480 is about 0.0104 ms, so a 1000 px
                // scroll takes roughly 10 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which then scrolls until that position
        // is laid out and settles on it.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}

/**
 * ArrayAdapter with no items of its own: getCount comes from items.length and getView reads
 * hash_newslist by position, so the two must be the same size whenever the grid lays out.
 */
public class GridAdapter extends ArrayAdapter<String>
{
    private LayoutInflater inflater=null;
    public GridAdapter()
    {
        super(MainActivity.this, R.layout.row_list_admins);
        // Inflater taken once from the activity and reused for every new row.
        inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return items.length;
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuses convertView when the grid passes one, otherwise inflates a new row; the row and
        // its child views go into activity fields that each call overwrites.
        row=convertView;

        if(convertView == null){ row = inflater.inflate(R.layout.row_list_admins, parent, false);}

        discrip = row.findViewById(R.id.discrip);
        row_list_img1 = row.findViewById(R.id.row_list_img1);
        row_list_card = row.findViewById(R.id.row_list_card);
        bgDisrip = row.findViewById(R.id.bgDisrip);

        // Row data for this position; it is captured by the click listener below.
        final HashMap<String, Object> hash_get = hash_newslist.get(position);

        // A blank summary clears the caption strip's background; otherwise the text is set and,
        // when SColor is not blank, coloured with Color.parseColor, which throws
        // IllegalArgumentException on a value it cannot parse, such as "ff0000" without a leading
        // '#'.
        if (hash_get.get("FSummary").toString().trim().length() > 0){
            
            if (hash_get.get("SColor").toString().trim().length() > 0){
                discrip.setTextColor(Color.parseColor((hash_get.get("SColor").toString())));

            }
            discrip.setText(hash_get.get("FSummary").toString());

        }else{

            bgDisrip.setBackground(null);
        }


        // ImageL is a file name appended to a fixed image folder URL and loaded by Picasso; a
        // blank name gives a dark gray FIT_XY placeholder and hides the caption strip.
        if (hash_get.get("ImageL").toString().trim().length() > 0) {

            Picasso.with(MainActivity.this).load("http://news-site.example/Android/Banl/" + hash_get.get("ImageL").toString()).into(row_list_img1);
        }else{

            row_list_img1.setBackgroundColor(Color.DKGRAY);
            row_list_img1.setScaleType(ImageView.ScaleType.FIT_XY);
            bgDisrip.setVisibility(View.GONE);
        }


        // hash_get is captured per row, so each card's click acts on its own item even though the
        // shared view fields change with every bind.
        row_list_card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Same dispatch as RunNsfCode with three differences: IP opens
                // NsfImagePdfActivityB with the row's ID as BannerID, L opens FileName rather than
                // Path as the URL, and there is no NoFile branch, so it and any unknown type do
                // nothing.
                final String Type=hash_get.get("FType").toString();
                if (Type.equals("IP")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Intent myIntent = new Intent(MainActivity.this, NsfImagePdfActivityB.class);
                            myIntent.putExtra("BannerID", hash_get.get("ID").toString());
                            startActivity(myIntent);
                        }
                    });
                }

                else if (Type.equals("V")) {runOnUiThread(new Runnable() {
                    public void run() {

                        // The server's Path is the download source, and FileName gives both the
                        // saved name and the name executeFile opens.
                        downloader.download(hash_get.get("Path").toString(), "/VIDEOs/"+localName(hash_get.get("FileName").toString()), "ax1", new Downloader.DownloaderListener() {

                            @Override
                            public void onStart() {
                                pDialog = new ProgressDialog(MainActivity.this);
                                pDialog.setMessage(download_file_text);
                                pDialog.setIndeterminate(false);
                                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                showDialog(progress_bar_type);
                            }

                            @Override
                            public void onDownloading(long count, long total) {
                                // This branch sets the bar's maximum from total on every update,
                                // so 250000 of 1000000 bytes shows the bar a quarter full.
                                pDialog.setMax((int) total);
                                pDialog.setProgress((int) count);
                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                pDialog.dismiss();
                                executeFile("/VIDEOs",hash_get.get("FileName").toString(),"video/*");
                            }

                            @Override
                            public void onFailed(String s, File file) {
                                pDialog.dismiss();
                                if (file != null) {
                                    file.delete();
                                }
                            }

                        });
                    }
                });


                }
                 else if (Type.equals("A")) {runOnUiThread(new Runnable() {
                    public void run() {
                        downloader.download(hash_get.get("Path").toString(), "/AUDIOs/"+localName(hash_get.get("FileName").toString()), "ax1", new Downloader.DownloaderListener() {

                            @Override
                            public void onStart() {
                                pDialog = new ProgressDialog(MainActivity.this);
                                pDialog.setMessage(download_file_text);
                                pDialog.setIndeterminate(false);
                                pDialog.setMax(100);
                                pDialog.setProgress(0);
                                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                showDialog(progress_bar_type);
                            }

                            @Override
                            public void onDownloading(long count, long total) {
                                pDialog.setProgress((int) count);
                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                pDialog.dismiss();
                                executeFile("/AUDIOs",hash_get.get("FileName").toString(),"audio/*");

                            }

                            @Override
                            public void onFailed(String s, File file) {
                                pDialog.dismiss();
                                if (file != null) {
                                    file.delete();
                                }
                            }

                        });
                    }
                });


            }
                 else if (Type.equals("P")) {runOnUiThread(new Runnable() {
                    public void run() {
                        // PDF rows download into /PDFs/ and open as application/pdf.
                        downloader.download(hash_get.get("Path").toString(), "/PDFs/"+localName(hash_get.get("FileName").toString()), "ax1", new Downloader.DownloaderListener() {

                            @Override
                            public void onStart() {
                                pDialog = new ProgressDialog(MainActivity.this);
                                pDialog.setMessage(download_file_text);
                                pDialog.setIndeterminate(false);
                                pDialog.setMax(100);
                                pDialog.setProgress(0);
                                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                showDialog(progress_bar_type);
                            }

                            @Override
                            public void onDownloading(long count, long total) {
                                pDialog.setProgress((int) count);
                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                pDialog.dismiss();
                                executeFile("/PDFs",hash_get.get("FileName").toString(),"application/pdf");
                            }

                            @Override
                            public void onFailed(String s, File file) {
                                pDialog.dismiss();
                                if (file != null) {
                                    file.delete();
                                }
                            }

                        });
                    }
                });


            }
                 else if (Type.equals("I")) {runOnUiThread(new Runnable() {
                    public void run() {
                        downloader.download(hash_get.get("Path").toString(), "/IMAGEs/"+localName(hash_get.get("FileName").toString()), "ax1", new Downloader.DownloaderListener() {

                            @Override
                            public void onStart() {
                                pDialog = new ProgressDialog(MainActivity.this);
                                pDialog.setMessage(download_file_text);
                                pDialog.setIndeterminate(false);
                                pDialog.setMax(100);
                                pDialog.setProgress(0);
                                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                showDialog(progress_bar_type);
                            }

                            @Override
                            public void onDownloading(long count, long total) {
                                pDialog.setProgress((int) count);
                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                pDialog.dismiss();
                                executeFile("/IMAGEs",hash_get.get("FileName").toString(),"image/*");
                            }

                            @Override
                            public void onFailed(String s, File file) {
                                pDialog.dismiss();
                                if (file != null) {
                                    file.delete();
                                }
                            }

                        });
                    }
                });

            }
                 else if (Type.equals("L")) {runOnUiThread(new Runnable() {
                    public void run() {

                        // For L rows the FileName field holds the address that is opened.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(hash_get.get("FileName").toString()));
                        startActivity(browserIntent);
                    }
                });


            }
                 else if (Type.equals("T")) {runOnUiThread(new Runnable() {
                    public void run() {
                        // T rows are handled exactly like P rows: saved in /PDFs and opened as
                        // application/pdf.
                        downloader.download(hash_get.get("Path").toString(), "/PDFs/"+localName(hash_get.get("FileName").toString()), "ax1", new Downloader.DownloaderListener() {

                            @Override
                            public void onStart() {
                                pDialog = new ProgressDialog(MainActivity.this);
                                pDialog.setMessage(download_file_text);
                                pDialog.setIndeterminate(false);
                                pDialog.setMax(100);
                                pDialog.setProgress(0);
                                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                pDialog.setCancelable(false);
                                pDialog.show();
                                showDialog(progress_bar_type);
                            }

                            @Override
                            public void onDownloading(long count, long total) {
                                pDialog.setProgress((int) count);
                            }

                            @Override
                            public void onSuccess(String s, File file) {
                                pDialog.dismiss();
                                executeFile("/PDFs",hash_get.get("FileName").toString(),"application/pdf");
                            }

                            @Override
                            public void onFailed(String s, File file) {
                                pDialog.dismiss();
                                if (file != null) {
                                    file.delete();
                                }
                            }

                        });
                    }
                });


            }
            }
        });


        return row;
    }

}

/**
 * Finishes the activity before the default back handling runs.
 */
@Override
public void onBackPressed() {
    finish();
    super.onBackPressed();

}

}
