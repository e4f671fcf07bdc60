/*
 * Builds the tutorial screen as a swipeable pager. onCreate fills a list with four PaginaTutorial
 * pages, each with a Spanish title, subtitle and a type from 1 to 4. It then passes this activity
 * and that list to ScreenSlideAdapter2, which backs the ViewPager found in the
 * activity_screen_slide layout. The nested fragment adapter takes its page count from the same
 * shared list.
 */
package lanlafen.mrnox.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import lanlafen.mrnox.R;

public class ScreenSlidePagerActivity extends FragmentActivity {
    private static final int NUM_PAGES = 3;
    List<PaginaTutorial> paginas = new ArrayList<PaginaTutorial>();
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    Activity activity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);
        // This reference is saved before the pages and adapters are built so that the nested
        // adapter can hand this activity to each page fragment.
        activity=this;
        PaginaTutorial p1= new PaginaTutorial(),
        		p2= new PaginaTutorial(),
        		p3= new PaginaTutorial(),
        		p4= new PaginaTutorial();
        p1.titulo="Encuentra lo que buscas";
        p1.subtitulo="Encuentra multitud de artículos interesantes muy cerca de ti";
        p1.tipo=1;
        p2.titulo="Busca rápidamente";
        p2.subtitulo="Nunca fue tan fácil poder buscar artículos que te interesen.";
        p2.tipo=2;
        p3.titulo="Realiza tus propuestas";
        p3.subtitulo="Si has encontrado aquelloque buscabas, realiza tu propuesta de compra o cambio.";
        p3.tipo=3;
        p4.titulo="Realiza tus propuestas";
        p4.subtitulo="Si has encontrado aquelloque buscabas, realiza tu propuesta de compra o cambio.";
        p4.tipo=4;
        // Insertion order here fixes the order in which the adapter receives the pages.
        paginas.add(p1);
        paginas.add(p2);
        paginas.add(p3);
        paginas.add(p4);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new ScreenSlideAdapter2(this, this, paginas);
        // setContentView must run before findViewById, otherwise the lookup returns null and this
        // call throws.
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
       
    }

    /**
     * A pager adapter that creates one ScreenSlidePageFragment per tutorial page.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position gets a new fragment built from the activity saved in onCreate.
            return new ScreenSlidePageFragment(activity);
        }

        @Override
        public int getCount() {
            // The count follows the list, so with four pages this returns 4 while NUM_PAGES stays
            // 3.
            return paginas.size();
        }
    }
}
