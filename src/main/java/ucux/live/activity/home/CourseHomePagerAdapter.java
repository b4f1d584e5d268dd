/*
 * Supplies one fragment per course tag to the home pager and picks the fragment type from the
 * tag's getCmd value. A value of 2 gives CourseHomeFragment, 3 gives CourseHomeLiveFragment, and
 * any other value gives a CourseListFragment for that tag. Fragments are cached in mFrags by tag
 * ID, so repeated getItem calls return the same instance. setDatas clears that cache.
 */
package ucux.live.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.live.bean.impl.ICourseTag;

public class CourseHomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by getTagID, so two tags with the same ID share one fragment.
     */
    Map<Long, Fragment> mFrags = new HashMap<>();
    List<? extends ICourseTag> cTags = new ArrayList<>();

    public CourseHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<? extends ICourseTag> datas){
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        cTags = datas == null
                ? new ArrayList<ICourseTag>()
                : datas;
        mFrags.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ICourseTag cTag = cTags.get(position);
        // Example: for a tag with cmd 3, the first call creates a CourseHomeLiveFragment and
        // caches it under that tag's ID; later calls at that position return the cached fragment.
        Fragment frag = mFrags.get(cTag.getTagID());
        if(frag == null){
            if(cTag.getCmd() == 2) {
                frag = CourseHomeFragment.newInstance(cTag);
            } else if(cTag.getCmd() == 3){
                frag = CourseHomeLiveFragment.newInstance();
            } else {
                frag = CourseListFragment.newInstance(cTag);
            }
            mFrags.put(cTag.getTagID(), frag);
        }

        return frag;
    }

    @Override
    public int getCount() {
        return cTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cTags.get(position).getTagName();
    }
}
