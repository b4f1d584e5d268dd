/*
 * Presenter for the index screen's group scene. It chooses the current organisation or social
 * group from the local database, saves its id through SkinBiz, tells an optional attached
 * IndexFragmentView the header title and whether switching is possible, and loads that group's
 * skin. attach and onDetach manage the view reference; every view call is null-checked, so the
 * database and skin work still runs while no view is attached. Skin requests are fetched from
 * PublicApi, and only one is kept subscribed at a time.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.util.Log;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import ucux.app.biz.SkinBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.SkinPack;
import ucux.entity.relation.contact.Groups;
import ucux.frame.api.PublicApi;
import ucux.frame.db.DaoMaster;
import ucux.impl.ISingleLine;

public class IndexFragmentPresenter {
    public static IndexFragmentPresenter newInstance(Context context) {
        return new IndexFragmentPresenter(context);
    }

    Context mContext;
    IndexFragmentView mView;
    Subscription skinLoadSubs;

    public IndexFragmentPresenter(Context context) {
        mContext = context;
    }

    public void attach(IndexFragmentView view) {
        mView = view;
    }

    public void onDetach() {
        mView = null;
    }

    /**
     * Uses the saved gid when it resolves to a group, otherwise the first organ or social group.
     * For example, with three groups and no saved gid (0), the first group is chosen and hasGroup
     * is true. Any exception falls back to the no-group scene.
     */
    void initGroupScene() {
        try {
            List<Groups> organAndSocialGroups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
            long currentChoiceGid = SkinBiz.getCurrentChoiceGid(mContext);
            Groups currentChoiceGroup = null;
            if (currentChoiceGid != 0L) {
                currentChoiceGroup = DaoMaster.INSTANCE.getGroupDao().queryByGid(currentChoiceGid);
            }
            boolean hasGroup;
            if (!Util_collectionKt.isNullOrEmpty(organAndSocialGroups)) {
                hasGroup = true;
                // The flag ends up true only with more than one group, so a single group shows its
                // name but offers no switching.
                if (organAndSocialGroups.size() > 1) {
                    hasGroup = true;
                } else {
                    hasGroup = false;
                }

                if (currentChoiceGroup == null) {
                    currentChoiceGroup = organAndSocialGroups.get(0);
                }
            } else {
                hasGroup = false;
            }

            if (currentChoiceGroup != null) {
                setGroupScene(currentChoiceGroup, hasGroup);
            } else {
                setNoneGroupScene();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setNoneGroupScene();
        }
    }

    /**
     * Queries the database on every call rather than reusing the result of initGroupScene.
     */
    boolean hasGroupIdentity() {
        return !Util_collectionKt.isNullOrEmpty(DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups());
    }

    private void setNoneGroupScene() {
        // Resetting the saved gid to 0 makes the next initGroupScene skip the by-gid lookup.
        SkinBiz.setCurrentChoiceGid(mContext, 0L);

        if (null != mView) {
            mView.setHeaderTitleAndFlagValue(null, false);
        }

        SkinBiz.loadDefaultSkinPack(mContext);
    }

    public void setGroupScene(Groups group, boolean hasGroup) {
        if (group == null) {
            setNoneGroupScene();
            return;
        }

        final long gid = group.getGID();
        // The gid is saved before the skin request starts, so it persists even if that request
        // fails.
        SkinBiz.setCurrentChoiceGid(mContext, gid);

        if (null != mView) {
            mView.setHeaderTitleAndFlagValue(group.getName(), hasGroup);
        }

        tryChangeSkinByGid(gid);
    }

    /**
     * With no groups this clears the scene, and with one group it selects it directly. Otherwise
     * it asks the view for a choice dialog, passing the longest name so the dialog can size
     * itself. Because the comparison is strictly greater, ties keep the first one: names "A",
     * "BCD", "XYZ" give "BCD".
     */
    public void showMultiGroupSceneChoice() {
        List<Groups> organAndSocialGroups = DaoMaster.INSTANCE.getGroupDao().queryOrganAndSocialGroups();
        if (Util_collectionKt.isNullOrEmpty(organAndSocialGroups)) {
            setNoneGroupScene();
        } else if (organAndSocialGroups.size() == 1) {
            setGroupScene(organAndSocialGroups.get(0), false);
        } else {
            final List<OrganNameWrapper> items = new ArrayList<>(organAndSocialGroups.size());
            String longestOrgName = "";
            for (Groups org : organAndSocialGroups) {
                final String orgName = org.getName();
                if (orgName.length() > longestOrgName.length()) {
                    longestOrgName = orgName;
                }
                items.add(new OrganNameWrapper(org));
            }
            if (null != mView)
                mView.showMultiGroupSceneChoiceDialog(items, longestOrgName);
        }
    }

    /**
     * Adapts a group to ISingleLine so the choice dialog can list it by gid and name; the target
     * field lets the chosen group be passed back to setGroupScene.
     */
    public class OrganNameWrapper implements ISingleLine {
        public Groups target;

        public OrganNameWrapper(Groups target) {
            this.target = target;
        }

        @Override
        public long getPrimaryKey() {
            return target.getGID();
        }

        @Override
        public String getTitle() {
            return target.getName();
        }
    }

    /**
     * A gid of 0 means no group, so the default skin loads without a network call.
     */
    public void tryChangeSkinByGid(long gid) {
        Log.d("IndexFragmentPresenter", "tryChangeSkinByGid:" + gid);
        if (0L == gid) {
            SkinBiz.loadDefaultSkinPack(mContext);
        } else {
            // Cancelling the earlier request ensures that only the most recently requested gid's
            // skin is applied.
            if (skinLoadSubs != null && !skinLoadSubs.isUnsubscribed()) {
                skinLoadSubs.unsubscribe();
            }

            skinLoadSubs = PublicApi.getSkinPackByGidApi(gid)
                    .map(new Func1<SkinPack, SkinPack>() {
                        @Override
                        public SkinPack call(SkinPack skinPack) {
                            // The save runs in the map step, before the result reaches the
                            // subscriber, and a null pack is passed on unsaved.
                            if (null != skinPack) {
                                SkinBiz.saveEntity(skinPack);
                            }
                            return skinPack;
                        }
                    })
                    .compose(new ApiScheduler<SkinPack>())
                    .subscribe(new Action1<SkinPack>() {
                        @Override
                        public void call(SkinPack skinPack) {
                            Log.d("IndexFragmentPresenter", "call:" + skinPack);
                            // A missing pack or empty URL means there is no skin file to download,
                            // so the default skin is used.
                            if (null == skinPack || Util_stringKt.isNullOrEmpty(skinPack.getUrl())) {
                                SkinBiz.loadDefaultSkinPack(mContext);
                            } else {
                                SkinBiz.startLoadSkinFileAsync(mContext, skinPack);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only logged; the current skin stays as it was.
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
