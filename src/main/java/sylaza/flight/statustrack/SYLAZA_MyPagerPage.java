/*
 * Hosts four search pages in a ViewPager under a bottom bar of four buttons. A button tap moves
 * the pager to its index (0 map, 1 airport, 2 flight, 3 route). Every page change updates selFrag
 * and redraws the pressed icons, so taps and swipes end in the same state. Back presses go to the
 * selected page's own back handler. The bar is held in a static field, so setbottomvis can show or
 * hide it from outside.
 */
package sylaza.flight.statustrack;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;

import sylaza.flight.statustrack.AdapterFol.SYLAZA_MyPagerAd;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_MapPage;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByAirport;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByBoth;
import sylaza.flight.statustrack.FragmentFol.SYLAZA_SearchByFlight;

public class SYLAZA_MyPagerPage extends AppCompatActivity {
    Context cn = this;
    ViewPager viewPager;
    /**
     * Static so setbottomvis can reach it without an activity reference; it is valid only after
     * init has run.
     */
    public static  LinearLayout laybottom;
    ImageView btnmap,btnairport,btnflight,btnroute;
    Fragment mapfrag, fragair, fragflight, fragroute;
    /**
     * Tracks the page on screen for onBackPressed.
     */
    Fragment selFrag;
    /**
     * The order of this list fixes the page indexes that the button handlers and setpress rely on.
     */
    ArrayList<Fragment> allfragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sylaza_my_pager_page);
        init();
        resize();
        click();
        try {
            // Updates the device security provider through the services library; any failure is
            // only logged, so the pages still load.
            ProviderInstaller.installIfNeeded(cn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapfrag = new SYLAZA_MapPage();
        fragair = new SYLAZA_SearchByAirport();
        fragflight = new SYLAZA_SearchByFlight();
        fragroute = new SYLAZA_SearchByBoth();
        // After a recreation the fragment manager has brought back the pages it held, and the
        // adapter shows those, so they replace the new ones here too.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SYLAZA_MapPage) {
                mapfrag = f;
            } else if (f instanceof SYLAZA_SearchByAirport) {
                fragair = f;
            } else if (f instanceof SYLAZA_SearchByFlight) {
                fragflight = f;
            } else if (f instanceof SYLAZA_SearchByBoth) {
                fragroute = f;
            }
        }
        // onPageSelected does not fire for the first page, so selFrag is set to page 0 here by
        // hand.
        selFrag=mapfrag;

        allfragment.add(mapfrag);
        allfragment.add(fragair);
        allfragment.add(fragflight);
        allfragment.add(fragroute);

        SYLAZA_MyPagerAd mypageradapter = new SYLAZA_MyPagerAd(getSupportFragmentManager(), allfragment);
        viewPager.setAdapter(mypageradapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selFrag = allfragment.get(position);
                // All four icons are cleared first and then the new one is marked, so exactly one
                // button shows as pressed.
                setunpress();
                setpress(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void click() {
        btnmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
            }
        });
        btnairport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        btnflight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
            }
        });
        btnroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3);
            }
        });
    }

    private void resize() {
        // The bar and each button get params from SYLAZA_MyUtils; the four buttons share one
        // params object.
        LinearLayout.LayoutParams llbottom = SYLAZA_MyUtils.getParamsL(cn, 1080, 160);
        laybottom.setLayoutParams(llbottom);
        LinearLayout.LayoutParams llbtn = SYLAZA_MyUtils.getParamsL(cn, 120, 135);
        btnmap.setLayoutParams(llbtn);
        btnairport.setLayoutParams(llbtn);
        btnflight.setLayoutParams(llbtn);
        btnroute.setLayoutParams(llbtn);

    }

    private void init() {
        viewPager = findViewById(R.id.viewpager);
        laybottom=findViewById(R.id.laybottom);
        btnmap=findViewById(R.id.btnmap);
        btnairport=findViewById(R.id.btnairport);
        btnflight=findViewById(R.id.btnflight);
        btnroute=findViewById(R.id.btnroute);
    }
   /**
    * Any position other than 0, 1 or 2 marks the route button.
    */
   void setpress(int pos){
        if (pos==0){
            btnmap.setImageResource(R.drawable.map_press);
        }else if (pos==1){
            btnairport.setImageResource(R.drawable.airport_press);

        }else if (pos==2){
            btnflight.setImageResource(R.drawable.flight_press);

        }else {
            btnroute.setImageResource(R.drawable.route_press);

        }
   }
   void setunpress(){
            btnmap.setImageResource(R.drawable.map);
            btnairport.setImageResource(R.drawable.airport);
            btnflight.setImageResource(R.drawable.flight);
            btnroute.setImageResource(R.drawable.route);

   }
    /**
     * selFrag is compared by reference with the four page fields, which also hold any restored
     * pages, so the match follows the page actually shown. super.onBackPressed is not called, so
     * this method never closes the activity itself.
     */
    @Override
    public void onBackPressed() {
        // The map page uses onmyback; the other pages use their own onBackPressed.
        if (selFrag ==mapfrag) {
            Log.e("frag","back from map");
            ((SYLAZA_MapPage)selFrag).onmyback();
        } else if (selFrag ==fragair) {
            Log.e("frag","back from Airport");
            ((SYLAZA_SearchByAirport)selFrag).onBackPressed();
        } else if (selFrag ==fragflight) {
            Log.e("frag","back from Flight");
            ((SYLAZA_SearchByFlight)selFrag).onBackPressed();
        } else if (selFrag ==fragroute) {
            ((SYLAZA_SearchByBoth)selFrag).onBackPressed();
            Log.e("frag","back from route");

        }
    }

    /**
     * Takes a View visibility constant such as View.GONE and applies it to the bar of the most
     * recently created pager activity.
     */
    public static void setbottomvis(int type) {
        laybottom.setVisibility(type);
    }
}
