package ucux.app.activitys.album;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.activitys.album.favorite.AlbumFavoriteListFragment;
import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * A group's albums, opened by the album address (UriBiz.getAlbumUri: album?gid=): the album grid,
 * the time axis and the favourite album photos as tabs. Album changes refresh the first two.
 */
public class AlbumActivity extends BaseActivityWithSkin {
    AlbumGridFragment mGridFragment;
    AlbumTimeListFragment mTimeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_album);
            applyThemeColorStatusBar();
            ((TextView) findViewById(R.id.navTitle)).setText("相册");
            findViewById(R.id.navBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            long gid = Long.parseLong(getIntent().getData().getQueryParameter("gid"));
            mGridFragment = AlbumGridFragment.newInstance(gid, 1);
            mTimeFragment = AlbumTimeListFragment.newInstance(gid, 1);
            final Fragment[] pages = {mGridFragment, mTimeFragment, AlbumFavoriteListFragment.Companion.newInstance()};
            final String[] titles = {"相册", "时光轴", "收藏"};
            ViewPager pager = (ViewPager) findViewById(R.id.vp_album);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Object item = super.instantiateItem(container, position);
                    if (position == 0) {
                        mGridFragment = (AlbumGridFragment) item;
                    } else if (position == 1) {
                        mTimeFragment = (AlbumTimeListFragment) item;
                    }
                    return item;
                }

                @Override
                public int getCount() {
                    return pages.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles[position];
                }
            });
            ((TabLayout) findViewById(R.id.tab_album)).setupWithViewPager(pager);
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Subscriber(tag = AlbumEvent.ALBUM_CHANGED)
    public void onAlbumChanged(Object value) {
        mGridFragment.tryRefreshData();
    }

    @Subscriber(tag = AlbumEvent.ALBUM_PHOTO_CHANGED)
    public void onAlbumPhotoChanged(Object value) {
        mTimeFragment.tryRefreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
