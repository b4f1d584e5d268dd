/*
 * A base screen for the student and teacher question flows. newIntent picks the subclass, and
 * onCreate reads the package ID and the question count from the intent. onCreate then builds, in
 * code, a pager above a full-width button and attaches a pager adapter with one page per question.
 * Question pages store and read their details through QuestionActionFragmentInteraction, and each
 * page change updates the title. Subclasses decide only what the button does, and they can use
 * showNextPage and the fragment tags to reach the page on screen.
 */
package ucux.mdl.belmerex.ui.projpkg.question.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import ucux.entity.sws.projpkg.ProjPkgQueBaseDetl;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.mdl.belmerex.R;
import ucux.mdl.belmerex.ui.projpkg.question.student.StudentQuestionActionActivity;
import ucux.mdl.belmerex.ui.projpkg.question.teacher.TeacherQuestionActionActivity;

/**
 * Pages through the questions of a project package, one fragment per question, with a button
 * under the pager whose meaning the subclass decides (next question, submit, ...). The loaded
 * question details are cached here by their 1-based index, so a page that is recreated does not
 * load its question again.
 */
public abstract class SwsQuestionActionBaseActivity<T extends ProjPkgQueBaseDetl> extends BaseActivityWithSkin
        implements QuestionActionFragmentInteraction<T>, ViewPager.OnPageChangeListener {

    /**
     * These intent keys are shared by newIntent and onCreate; both sides must use the same
     * constants.
     */
    private static final String EXTRA_PROJ_PKG_ID = "extra_data";
    private static final String EXTRA_QUE_COUNT = "extra_data1";

    /**
     * Student or teacher screen for the questions of a project package.
     */
    public static Intent newIntent(Context ctx, long projPkgId, int queCount, boolean isTeacher) {
        Intent intent = new Intent(ctx, isTeacher ? TeacherQuestionActionActivity.class : StudentQuestionActionActivity.class);
        intent.putExtra(EXTRA_PROJ_PKG_ID, projPkgId);
        intent.putExtra(EXTRA_QUE_COUNT, queCount);
        return intent;
    }

    protected long projPkgId;
    protected int queCount;
    protected boolean isTeacher;

    protected ViewPager mViewPager;
    private final SparseArray<T> mQuestionCache = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projPkgId = getIntent().getLongExtra(EXTRA_PROJ_PKG_ID, 0);
        queCount = getIntent().getIntExtra(EXTRA_QUE_COUNT, 0);
        // Derived from the running class rather than from the intent, so it matches the class that
        // newIntent chose.
        isTeacher = this instanceof TeacherQuestionActionActivity;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        mViewPager = new ViewPager(this);
        // getContentFragmentTag builds its page tags from this ID.
        mViewPager.setId(R.id.viewPager);
        // A height of 0 with weight 1 lets the pager take all the space the button leaves.
        root.addView(mViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        Button nextBtn = new Button(this);
        nextBtn.setId(R.id.nextBtn);
        // Converts 12dp to pixels for the current screen density; for example, density 2.0 gives
        // 24 px.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(margin, margin, margin, margin);
        root.addView(nextBtn, btnLp);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextBtnClick();
            }
        });
        setContentView(root);
        setTitle("题目");

        mViewPager.setAdapter(new QuestionActionFragmentPagerAdapter(queCount, projPkgId, isTeacher, getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // Called by hand because the pager does not report its first page as a selection, so the
        // title starts at 1 of queCount.
        onPageSelected(0);
    }

    /** What the button under the pager does. */
    protected abstract void onNextBtnClick();

    public int getQueCount() {
        return queCount;
    }

    /** 1-based index of the question on screen. */
    public int getCurrentApiIndex() {
        // Returns 1 before onCreate has built the pager; for example, page position 2 is question
        // 3.
        return mViewPager == null ? 1 : mViewPager.getCurrentItem() + 1;
    }

    /** Moves to the next question, if there is one. */
    protected void showNextPage() {
        int next = mViewPager.getCurrentItem() + 1;
        // Positions run from 0 to queCount - 1, so nothing happens on the last page.
        if (next < queCount) {
            mViewPager.setCurrentItem(next, true);
        }
    }

    /**
     * Tag under which the pager's fragment manager keeps the page of a 1-based question index;
     * null when the pager is not set up yet.
     */
    protected String getContentFragmentTag(int index) {
        if (mViewPager == null || index < 1) {
            return null;
        }
        // The pager position is one less than the index: for index 3 and a pager ID of 7, the tag
        // is android:switcher:7:2.
        return "android:switcher:" + mViewPager.getId() + ":" + (index - 1);
    }

    protected String getCurrentContentFragmentTag() {
        return getContentFragmentTag(getCurrentApiIndex());
    }

    @Override
    public T getQuestionData(int index) {
        return mQuestionCache.get(index);
    }

    @Override
    public void onQuestionDataLoading(int index) {
    }

    @Override
    public void onQuestionDataResult(int index, T data) {
        // A null result is not stored, so any value cached earlier for that index stays.
        if (data != null) {
            mQuestionCache.put(index, data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the second page shows 题目（2/queCount）.
        setTitle(String.format("题目（%d/%d）", position + 1, queCount));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
