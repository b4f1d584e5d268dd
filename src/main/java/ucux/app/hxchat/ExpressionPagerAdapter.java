/*
 * Serves a fixed list of prebuilt pages to a ViewPager. Each page's key object is the View itself,
 * which is why isViewFromObject compares identities. The view is added to the container when the
 * pager asks for it and removed when the pager discards it.
 */
package ucux.app.hxchat;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 聊天输入区（表情、更多功能）分页的 ViewPager 适配器，每页一个现成的 View
 */
public class ExpressionPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public ExpressionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent is not added again, which avoids the
        // IllegalStateException addView throws for an attached child.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
