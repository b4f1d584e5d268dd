/*
 * Builds one greenDAO session over a single Database and hands out a DAO for every entity type it
 * knows. For each DAO the constructor clones the caller's shared DaoConfig and gives the clone an
 * identity scope of the requested type. It then builds the DAO on that clone with a reference back
 * to the session, and registers the DAO under its entity class in the base session. The cloned
 * configs are the session's shared state: each DAO keeps its entity cache in its config, and
 * clear() empties all of those caches in one pass. Callers reach DAOs either through the typed
 * getters or through the inherited methods that take an entity or entity class and rely on the
 * registrations.
 */
package ucux.entity.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.AppMenu;
import ucux.entity.base.SkinPack;
import ucux.entity.base.SysMsg;
import ucux.entity.base.TabApiModel;
import ucux.entity.common.AD;
import ucux.entity.common.ADResponse;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.CloudSettingApiModel;
import ucux.entity.common.DiscoverDynamicMenu;
import ucux.entity.common.DraftBox;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.Favorite;
import ucux.entity.common.FuncControl;
import ucux.entity.common.PlugScense;
import ucux.entity.common.StringTable;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.GroupButton;
import ucux.entity.relation.contact.GroupDisplay;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserAddress;
import ucux.entity.relation.user.UserAddressBook;
import ucux.entity.relation.user.UserAppSetting;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.entity.relation.user.UserTag;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.blog.Follow;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.mp.MP;
import ucux.entity.session.mp.MPAccount;
import ucux.entity.session.mp.MPApiMenu;
import ucux.entity.session.mp.MPMsg;
import ucux.entity.session.mp.MPTag;
import ucux.entity.session.pm.MessageQueContainer;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.CloudMsg;
import ucux.entity.session.sd.Info;
import ucux.entity.sws.meta.MetaCoursePublishRecord;
import ucux.model.sns.fblog.Topic;

/**
 * Subclass of AbstractDaoSession whose inherited generic methods (insert, update, delete, load,
 * queryBuilder and the like) pick a DAO by entity class from the registrations made in the
 * constructor. The typed getters below skip that lookup and return the very same DAO objects, so
 * both routes act on one cache per entity.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the generator's DaoConfig, one per DAO, each assigned exactly once in
     * the constructor. Each copy carries the identity scope that both its DAO and clear() work on,
     * so it must remain the same object its DAO was built with.
     */
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupDisplayDaoConfig;
    private final DaoConfig groupButtonDaoConfig;
    private final DaoConfig memberTypeDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig groupTypeDaoConfig;
    private final DaoConfig groupPermissionDaoConfig;
    private final DaoConfig userFriendDaoConfig;
    private final DaoConfig userAddressBookDaoConfig;
    private final DaoConfig userAppSettingDaoConfig;
    private final DaoConfig userAddrBookMatchModelDaoConfig;
    private final DaoConfig userSettingDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userBookDaoConfig;
    private final DaoConfig userTagDaoConfig;
    private final DaoConfig userAddressDaoConfig;
    private final DaoConfig userRequestDaoConfig;
    private final DaoConfig userFriendReqeustDaoConfig;
    private final DaoConfig albumImageItemDaoConfig;
    private final DaoConfig subAppCategoryDaoConfig;
    private final DaoConfig extPluginDaoConfig;
    private final DaoConfig draftBoxDaoConfig;
    private final DaoConfig funcControlDaoConfig;
    private final DaoConfig stringTableDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig subAppDaoConfig;
    /**
     * Config for ADResponseDao; it is a separate object from aDDaoConfig further down, so
     * ADResponse and AD entities never share a cache.
     */
    private final DaoConfig aDResponseDaoConfig;
    private final DaoConfig subAppDetailDaoConfig;
    private final DaoConfig downFileDaoConfig;
    private final DaoConfig downFileBlockDaoConfig;
    private final DaoConfig fileEntityDaoConfig;
    private final DaoConfig discoverDynamicMenuDaoConfig;
    private final DaoConfig plugScenseDaoConfig;
    private final DaoConfig valueListApiModelDaoConfig;
    private final DaoConfig cloudSettingApiModelDaoConfig;
    private final DaoConfig aDDaoConfig;
    private final DaoConfig basePushMsgDaoConfig;
    /**
     * MetaCoursePublishRecord comes from ucux.entity.sws.meta, yet its config is cloned, scoped
     * and cleared exactly like those of the other entities.
     */
    private final DaoConfig metaCoursePublishRecordDaoConfig;
    private final DaoConfig appMenuDaoConfig;
    private final DaoConfig skinPackDaoConfig;
    private final DaoConfig sysMsgDaoConfig;
    private final DaoConfig tabApiModelDaoConfig;
    private final DaoConfig messageQueContainerDaoConfig;
    private final DaoConfig pMSessionResultDaoConfig;
    private final DaoConfig pMSMembersDaoConfig;
    private final DaoConfig cloudMsgDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig appSDDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig followDaoConfig;
    private final DaoConfig praiseDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig mPDaoConfig;
    private final DaoConfig mPApiMenuDaoConfig;
    private final DaoConfig mPAccountDaoConfig;
    private final DaoConfig mPMsgDaoConfig;
    private final DaoConfig mPTagDaoConfig;
    /**
     * Config for TopicDao. Topic is the one entity imported from outside ucux.entity, but nothing
     * about its setup differs from the rest.
     */
    private final DaoConfig topicDaoConfig;

    /**
     * Typed DAOs, each built from the config of the same name above. Being final and set only in
     * the constructor, every getter hands back one fixed instance for the whole life of the
     * session, so repeated calls never yield DAOs with separate caches.
     */
    private final GroupsDao groupsDao;
    private final GroupDisplayDao groupDisplayDao;
    private final GroupButtonDao groupButtonDao;
    private final MemberTypeDao memberTypeDao;
    private final MemberDao memberDao;
    private final GroupTypeDao groupTypeDao;
    private final GroupPermissionDao groupPermissionDao;
    private final UserFriendDao userFriendDao;
    private final UserAddressBookDao userAddressBookDao;
    private final UserAppSettingDao userAppSettingDao;
    private final UserAddrBookMatchModelDao userAddrBookMatchModelDao;
    private final UserSettingDao userSettingDao;
    private final UserDao userDao;
    private final UserBookDao userBookDao;
    private final UserTagDao userTagDao;
    private final UserAddressDao userAddressDao;
    private final UserRequestDao userRequestDao;
    private final UserFriendReqeustDao userFriendReqeustDao;
    private final AlbumImageItemDao albumImageItemDao;
    private final SubAppCategoryDao subAppCategoryDao;
    private final ExtPluginDao extPluginDao;
    private final DraftBoxDao draftBoxDao;
    private final FuncControlDao funcControlDao;
    private final StringTableDao stringTableDao;
    private final FavoriteDao favoriteDao;
    private final SubAppDao subAppDao;
    private final ADResponseDao aDResponseDao;
    private final SubAppDetailDao subAppDetailDao;
    private final DownFileDao downFileDao;
    private final DownFileBlockDao downFileBlockDao;
    private final FileEntityDao fileEntityDao;
    private final DiscoverDynamicMenuDao discoverDynamicMenuDao;
    private final PlugScenseDao plugScenseDao;
    private final ValueListApiModelDao valueListApiModelDao;
    private final CloudSettingApiModelDao cloudSettingApiModelDao;
    private final ADDao aDDao;
    private final BasePushMsgDao basePushMsgDao;
    private final MetaCoursePublishRecordDao metaCoursePublishRecordDao;
    private final AppMenuDao appMenuDao;
    private final SkinPackDao skinPackDao;
    private final SysMsgDao sysMsgDao;
    private final TabApiModelDao tabApiModelDao;
    private final MessageQueContainerDao messageQueContainerDao;
    private final PMSessionResultDao pMSessionResultDao;
    private final PMSMembersDao pMSMembersDao;
    private final CloudMsgDao cloudMsgDao;
    private final InfoDao infoDao;
    private final AppSDDao appSDDao;
    private final RoomDao roomDao;
    private final TagDao tagDao;
    private final FollowDao followDao;
    private final PraiseDao praiseDao;
    private final CommentDao commentDao;
    private final MPDao mPDao;
    private final MPApiMenuDao mPApiMenuDao;
    private final MPAccountDao mPAccountDao;
    private final MPMsgDao mPMsgDao;
    private final MPTagDao mPTagDao;
    private final TopicDao topicDao;

    /**
     * Requires daoConfigMap to hold an entry for every DAO class looked up below. A missing key
     * makes get return null, and the clone that follows throws NullPointerException, so the
     * session is never built. The type argument decides caching. With IdentityScopeType.Session
     * every config gets a scope, so loading key 7 twice through one DAO returns the same object.
     * With IdentityScopeType.None the scopes stay unset, and each load builds a fresh entity.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Stores the database in AbstractDaoSession. Its session-level helpers, such as runInTx
        // and callInTx, run their transactions on this database.
        super(db);

        // Cloning comes first because the map may also be handed to other sessions. Setting a
        // scope on the map's own DaoConfig would let those sessions share one cache, while the
        // clone keeps this session's cache to itself.
        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        // Has to happen before GroupsDao is constructed on this config below, because a greenDAO
        // DAO takes the config's identity scope when it is created. The same ordering holds for
        // every clone-and-init pair in this block.
        groupsDaoConfig.initIdentityScope(type);

        groupDisplayDaoConfig = daoConfigMap.get(GroupDisplayDao.class).clone();
        groupDisplayDaoConfig.initIdentityScope(type);

        groupButtonDaoConfig = daoConfigMap.get(GroupButtonDao.class).clone();
        groupButtonDaoConfig.initIdentityScope(type);

        memberTypeDaoConfig = daoConfigMap.get(MemberTypeDao.class).clone();
        memberTypeDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        groupTypeDaoConfig = daoConfigMap.get(GroupTypeDao.class).clone();
        groupTypeDaoConfig.initIdentityScope(type);

        groupPermissionDaoConfig = daoConfigMap.get(GroupPermissionDao.class).clone();
        groupPermissionDaoConfig.initIdentityScope(type);

        userFriendDaoConfig = daoConfigMap.get(UserFriendDao.class).clone();
        userFriendDaoConfig.initIdentityScope(type);

        userAddressBookDaoConfig = daoConfigMap.get(UserAddressBookDao.class).clone();
        userAddressBookDaoConfig.initIdentityScope(type);

        userAppSettingDaoConfig = daoConfigMap.get(UserAppSettingDao.class).clone();
        userAppSettingDaoConfig.initIdentityScope(type);

        userAddrBookMatchModelDaoConfig = daoConfigMap.get(UserAddrBookMatchModelDao.class).clone();
        userAddrBookMatchModelDaoConfig.initIdentityScope(type);

        userSettingDaoConfig = daoConfigMap.get(UserSettingDao.class).clone();
        userSettingDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userBookDaoConfig = daoConfigMap.get(UserBookDao.class).clone();
        userBookDaoConfig.initIdentityScope(type);

        userTagDaoConfig = daoConfigMap.get(UserTagDao.class).clone();
        userTagDaoConfig.initIdentityScope(type);

        userAddressDaoConfig = daoConfigMap.get(UserAddressDao.class).clone();
        userAddressDaoConfig.initIdentityScope(type);

        userRequestDaoConfig = daoConfigMap.get(UserRequestDao.class).clone();
        userRequestDaoConfig.initIdentityScope(type);

        userFriendReqeustDaoConfig = daoConfigMap.get(UserFriendReqeustDao.class).clone();
        userFriendReqeustDaoConfig.initIdentityScope(type);

        // Under IdentityScopeType.Session, asking albumImageItemDao for a key it has already
        // cached returns the cached object without rereading the row. Changes written to that row
        // behind the session's back are therefore not seen until the entity is refreshed or
        // clear() drops the cache.
        albumImageItemDaoConfig = daoConfigMap.get(AlbumImageItemDao.class).clone();
        albumImageItemDaoConfig.initIdentityScope(type);

        subAppCategoryDaoConfig = daoConfigMap.get(SubAppCategoryDao.class).clone();
        subAppCategoryDaoConfig.initIdentityScope(type);

        extPluginDaoConfig = daoConfigMap.get(ExtPluginDao.class).clone();
        extPluginDaoConfig.initIdentityScope(type);

        draftBoxDaoConfig = daoConfigMap.get(DraftBoxDao.class).clone();
        draftBoxDaoConfig.initIdentityScope(type);

        funcControlDaoConfig = daoConfigMap.get(FuncControlDao.class).clone();
        funcControlDaoConfig.initIdentityScope(type);

        stringTableDaoConfig = daoConfigMap.get(StringTableDao.class).clone();
        stringTableDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        subAppDaoConfig = daoConfigMap.get(SubAppDao.class).clone();
        subAppDaoConfig.initIdentityScope(type);

        aDResponseDaoConfig = daoConfigMap.get(ADResponseDao.class).clone();
        aDResponseDaoConfig.initIdentityScope(type);

        subAppDetailDaoConfig = daoConfigMap.get(SubAppDetailDao.class).clone();
        subAppDetailDaoConfig.initIdentityScope(type);

        // DownFile and DownFileBlock each get their own cloned config and so their own cache;
        // reloading or evicting entities of one type leaves the other untouched.
        downFileDaoConfig = daoConfigMap.get(DownFileDao.class).clone();
        downFileDaoConfig.initIdentityScope(type);

        downFileBlockDaoConfig = daoConfigMap.get(DownFileBlockDao.class).clone();
        downFileBlockDaoConfig.initIdentityScope(type);

        fileEntityDaoConfig = daoConfigMap.get(FileEntityDao.class).clone();
        fileEntityDaoConfig.initIdentityScope(type);

        discoverDynamicMenuDaoConfig = daoConfigMap.get(DiscoverDynamicMenuDao.class).clone();
        discoverDynamicMenuDaoConfig.initIdentityScope(type);

        plugScenseDaoConfig = daoConfigMap.get(PlugScenseDao.class).clone();
        plugScenseDaoConfig.initIdentityScope(type);

        valueListApiModelDaoConfig = daoConfigMap.get(ValueListApiModelDao.class).clone();
        valueListApiModelDaoConfig.initIdentityScope(type);

        cloudSettingApiModelDaoConfig = daoConfigMap.get(CloudSettingApiModelDao.class).clone();
        cloudSettingApiModelDaoConfig.initIdentityScope(type);

        // Cloned from the map entry for ADDao, which is a different key from ADResponseDao, so the
        // two configs cannot be mixed up even though the names are close.
        aDDaoConfig = daoConfigMap.get(ADDao.class).clone();
        aDDaoConfig.initIdentityScope(type);

        basePushMsgDaoConfig = daoConfigMap.get(BasePushMsgDao.class).clone();
        basePushMsgDaoConfig.initIdentityScope(type);

        metaCoursePublishRecordDaoConfig = daoConfigMap.get(MetaCoursePublishRecordDao.class).clone();
        metaCoursePublishRecordDaoConfig.initIdentityScope(type);

        appMenuDaoConfig = daoConfigMap.get(AppMenuDao.class).clone();
        appMenuDaoConfig.initIdentityScope(type);

        skinPackDaoConfig = daoConfigMap.get(SkinPackDao.class).clone();
        skinPackDaoConfig.initIdentityScope(type);

        sysMsgDaoConfig = daoConfigMap.get(SysMsgDao.class).clone();
        sysMsgDaoConfig.initIdentityScope(type);

        tabApiModelDaoConfig = daoConfigMap.get(TabApiModelDao.class).clone();
        tabApiModelDaoConfig.initIdentityScope(type);

        messageQueContainerDaoConfig = daoConfigMap.get(MessageQueContainerDao.class).clone();
        messageQueContainerDaoConfig.initIdentityScope(type);

        pMSessionResultDaoConfig = daoConfigMap.get(PMSessionResultDao.class).clone();
        pMSessionResultDaoConfig.initIdentityScope(type);

        pMSMembersDaoConfig = daoConfigMap.get(PMSMembersDao.class).clone();
        pMSMembersDaoConfig.initIdentityScope(type);

        cloudMsgDaoConfig = daoConfigMap.get(CloudMsgDao.class).clone();
        cloudMsgDaoConfig.initIdentityScope(type);

        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);

        appSDDaoConfig = daoConfigMap.get(AppSDDao.class).clone();
        appSDDaoConfig.initIdentityScope(type);

        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        followDaoConfig = daoConfigMap.get(FollowDao.class).clone();
        followDaoConfig.initIdentityScope(type);

        praiseDaoConfig = daoConfigMap.get(PraiseDao.class).clone();
        praiseDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        mPDaoConfig = daoConfigMap.get(MPDao.class).clone();
        mPDaoConfig.initIdentityScope(type);

        mPApiMenuDaoConfig = daoConfigMap.get(MPApiMenuDao.class).clone();
        mPApiMenuDaoConfig.initIdentityScope(type);

        mPAccountDaoConfig = daoConfigMap.get(MPAccountDao.class).clone();
        mPAccountDaoConfig.initIdentityScope(type);

        mPMsgDaoConfig = daoConfigMap.get(MPMsgDao.class).clone();
        mPMsgDaoConfig.initIdentityScope(type);

        mPTagDaoConfig = daoConfigMap.get(MPTagDao.class).clone();
        mPTagDaoConfig.initIdentityScope(type);

        // Last clone-and-init pair. Adding an entity to this session takes six edits: a config
        // field, a pair like this, a DAO construction, a registerDao call, a clearIdentityScope
        // call in clear(), and a getter. Leaving out any one of them breaks the matching path.
        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope. Each DAO receives its cloned
        // config and this session; because this still runs inside the session's constructor, the
        // session passed in has no DAOs registered yet at this point.
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        groupDisplayDao = new GroupDisplayDao(groupDisplayDaoConfig, this);
        groupButtonDao = new GroupButtonDao(groupButtonDaoConfig, this);
        memberTypeDao = new MemberTypeDao(memberTypeDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        groupTypeDao = new GroupTypeDao(groupTypeDaoConfig, this);
        groupPermissionDao = new GroupPermissionDao(groupPermissionDaoConfig, this);
        userFriendDao = new UserFriendDao(userFriendDaoConfig, this);
        userAddressBookDao = new UserAddressBookDao(userAddressBookDaoConfig, this);
        userAppSettingDao = new UserAppSettingDao(userAppSettingDaoConfig, this);
        userAddrBookMatchModelDao = new UserAddrBookMatchModelDao(userAddrBookMatchModelDaoConfig, this);
        userSettingDao = new UserSettingDao(userSettingDaoConfig, this);
        // UserDao is built on userDaoConfig, so user entities it loads land in that config's
        // scope, the same one clear() empties.
        userDao = new UserDao(userDaoConfig, this);
        userBookDao = new UserBookDao(userBookDaoConfig, this);
        userTagDao = new UserTagDao(userTagDaoConfig, this);
        userAddressDao = new UserAddressDao(userAddressDaoConfig, this);
        userRequestDao = new UserRequestDao(userRequestDaoConfig, this);
        userFriendReqeustDao = new UserFriendReqeustDao(userFriendReqeustDaoConfig, this);
        albumImageItemDao = new AlbumImageItemDao(albumImageItemDaoConfig, this);
        subAppCategoryDao = new SubAppCategoryDao(subAppCategoryDaoConfig, this);
        extPluginDao = new ExtPluginDao(extPluginDaoConfig, this);
        draftBoxDao = new DraftBoxDao(draftBoxDaoConfig, this);
        funcControlDao = new FuncControlDao(funcControlDaoConfig, this);
        stringTableDao = new StringTableDao(stringTableDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        subAppDao = new SubAppDao(subAppDaoConfig, this);
        aDResponseDao = new ADResponseDao(aDResponseDaoConfig, this);
        subAppDetailDao = new SubAppDetailDao(subAppDetailDaoConfig, this);
        // DownFileDao and DownFileBlockDao are separate objects that share only this session and
        // its database; nothing in this class links a file to its blocks.
        downFileDao = new DownFileDao(downFileDaoConfig, this);
        downFileBlockDao = new DownFileBlockDao(downFileBlockDaoConfig, this);
        fileEntityDao = new FileEntityDao(fileEntityDaoConfig, this);
        discoverDynamicMenuDao = new DiscoverDynamicMenuDao(discoverDynamicMenuDaoConfig, this);
        plugScenseDao = new PlugScenseDao(plugScenseDaoConfig, this);
        valueListApiModelDao = new ValueListApiModelDao(valueListApiModelDaoConfig, this);
        cloudSettingApiModelDao = new CloudSettingApiModelDao(cloudSettingApiModelDaoConfig, this);
        // The field is spelled aDDao while its getter is getADDao; both names refer to this one
        // DAO, which is registered for AD below.
        aDDao = new ADDao(aDDaoConfig, this);
        basePushMsgDao = new BasePushMsgDao(basePushMsgDaoConfig, this);
        metaCoursePublishRecordDao = new MetaCoursePublishRecordDao(metaCoursePublishRecordDaoConfig, this);
        appMenuDao = new AppMenuDao(appMenuDaoConfig, this);
        skinPackDao = new SkinPackDao(skinPackDaoConfig, this);
        sysMsgDao = new SysMsgDao(sysMsgDaoConfig, this);
        tabApiModelDao = new TabApiModelDao(tabApiModelDaoConfig, this);
        messageQueContainerDao = new MessageQueContainerDao(messageQueContainerDaoConfig, this);
        pMSessionResultDao = new PMSessionResultDao(pMSessionResultDaoConfig, this);
        pMSMembersDao = new PMSMembersDao(pMSMembersDaoConfig, this);
        cloudMsgDao = new CloudMsgDao(cloudMsgDaoConfig, this);
        infoDao = new InfoDao(infoDaoConfig, this);
        appSDDao = new AppSDDao(appSDDaoConfig, this);
        roomDao = new RoomDao(roomDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        followDao = new FollowDao(followDaoConfig, this);
        praiseDao = new PraiseDao(praiseDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        mPDao = new MPDao(mPDaoConfig, this);
        mPApiMenuDao = new MPApiMenuDao(mPApiMenuDaoConfig, this);
        mPAccountDao = new MPAccountDao(mPAccountDaoConfig, this);
        mPMsgDao = new MPMsgDao(mPMsgDaoConfig, this);
        mPTagDao = new MPTagDao(mPTagDaoConfig, this);
        // TopicDao is the last DAO built. Registration below begins only once every DAO object
        // exists, so each registerDao call receives a fully constructed DAO.
        topicDao = new TopicDao(topicDaoConfig, this);

        // Maps each entity class to its DAO in the base session. Generic calls such as
        // insert(entity) or load(Groups.class, key) then find the DAO by class. Passing a class
        // that was never registered here leaves the base session with no DAO to use, and it throws
        // instead of guessing.
        registerDao(Groups.class, groupsDao);
        registerDao(GroupDisplay.class, groupDisplayDao);
        registerDao(GroupButton.class, groupButtonDao);
        registerDao(MemberType.class, memberTypeDao);
        registerDao(Member.class, memberDao);
        registerDao(GroupType.class, groupTypeDao);
        registerDao(GroupPermission.class, groupPermissionDao);
        registerDao(UserFriend.class, userFriendDao);
        registerDao(UserAddressBook.class, userAddressBookDao);
        registerDao(UserAppSetting.class, userAppSettingDao);
        registerDao(UserAddrBookMatchModel.class, userAddrBookMatchModelDao);
        registerDao(UserSetting.class, userSettingDao);
        // Lookups use the exact Class as a hash-map key. An entity whose runtime class is a
        // subclass of User would therefore not find userDao through the generic methods, and only
        // the typed getter would reach it.
        registerDao(User.class, userDao);
        registerDao(UserBook.class, userBookDao);
        registerDao(UserTag.class, userTagDao);
        registerDao(UserAddress.class, userAddressDao);
        registerDao(UserRequest.class, userRequestDao);
        registerDao(UserFriendReqeust.class, userFriendReqeustDao);
        registerDao(AlbumImageItem.class, albumImageItemDao);
        registerDao(SubAppCategory.class, subAppCategoryDao);
        registerDao(ExtPlugin.class, extPluginDao);
        registerDao(DraftBox.class, draftBoxDao);
        registerDao(FuncControl.class, funcControlDao);
        registerDao(StringTable.class, stringTableDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(SubApp.class, subAppDao);
        // ADResponse and AD, registered further down, are distinct classes with distinct DAOs; a
        // generic call routes each one only to its own DAO.
        registerDao(ADResponse.class, aDResponseDao);
        registerDao(SubAppDetail.class, subAppDetailDao);
        registerDao(DownFile.class, downFileDao);
        registerDao(DownFileBlock.class, downFileBlockDao);
        registerDao(FileEntity.class, fileEntityDao);
        registerDao(DiscoverDynamicMenu.class, discoverDynamicMenuDao);
        registerDao(PlugScense.class, plugScenseDao);
        registerDao(ValueListApiModel.class, valueListApiModelDao);
        registerDao(CloudSettingApiModel.class, cloudSettingApiModelDao);
        registerDao(AD.class, aDDao);
        registerDao(BasePushMsg.class, basePushMsgDao);
        registerDao(MetaCoursePublishRecord.class, metaCoursePublishRecordDao);
        registerDao(AppMenu.class, appMenuDao);
        registerDao(SkinPack.class, skinPackDao);
        registerDao(SysMsg.class, sysMsgDao);
        registerDao(TabApiModel.class, tabApiModelDao);
        registerDao(MessageQueContainer.class, messageQueContainerDao);
        registerDao(PMSessionResult.class, pMSessionResultDao);
        registerDao(PMSMembers.class, pMSMembersDao);
        registerDao(CloudMsg.class, cloudMsgDao);
        registerDao(Info.class, infoDao);
        registerDao(AppSD.class, appSDDao);
        registerDao(Room.class, roomDao);
        registerDao(Tag.class, tagDao);
        registerDao(Follow.class, followDao);
        registerDao(Praise.class, praiseDao);
        registerDao(Comment.class, commentDao);
        registerDao(MP.class, mPDao);
        registerDao(MPApiMenu.class, mPApiMenuDao);
        registerDao(MPAccount.class, mPAccountDao);
        registerDao(MPMsg.class, mPMsgDao);
        registerDao(MPTag.class, mPTagDao);
        // Topic is keyed by its ucux.model.sns.fblog class, so generic calls for it must pass that
        // exact class, not some other type that happens to be named Topic.
        registerDao(Topic.class, topicDao);
    }
    
    /**
     * Empties every identity scope, so entities cached before the call are no longer handed out.
     * For example, with IdentityScopeType.Session, loading a Groups row with key 5 twice returns
     * one object; after clear(), a third load reads the row again and builds a new object. Objects
     * callers already hold stay as they were. When the session was built with
     * IdentityScopeType.None, each config has no scope and each call here does nothing.
     */
    public void clear() {
        // Order is free here, since each call touches only its own config's cache and no step
        // depends on another having run.
        groupsDaoConfig.clearIdentityScope();
        groupDisplayDaoConfig.clearIdentityScope();
        groupButtonDaoConfig.clearIdentityScope();
        memberTypeDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
        groupTypeDaoConfig.clearIdentityScope();
        groupPermissionDaoConfig.clearIdentityScope();
        userFriendDaoConfig.clearIdentityScope();
        userAddressBookDaoConfig.clearIdentityScope();
        userAppSettingDaoConfig.clearIdentityScope();
        userAddrBookMatchModelDaoConfig.clearIdentityScope();
        userSettingDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userBookDaoConfig.clearIdentityScope();
        userTagDaoConfig.clearIdentityScope();
        userAddressDaoConfig.clearIdentityScope();
        userRequestDaoConfig.clearIdentityScope();
        userFriendReqeustDaoConfig.clearIdentityScope();
        // AlbumImageItem's cache is dropped like all the others; the next load through
        // albumImageItemDao reads the database again instead of returning the object held so far.
        albumImageItemDaoConfig.clearIdentityScope();
        subAppCategoryDaoConfig.clearIdentityScope();
        extPluginDaoConfig.clearIdentityScope();
        draftBoxDaoConfig.clearIdentityScope();
        funcControlDaoConfig.clearIdentityScope();
        stringTableDaoConfig.clearIdentityScope();
        favoriteDaoConfig.clearIdentityScope();
        subAppDaoConfig.clearIdentityScope();
        aDResponseDaoConfig.clearIdentityScope();
        subAppDetailDaoConfig.clearIdentityScope();
        downFileDaoConfig.clearIdentityScope();
        downFileBlockDaoConfig.clearIdentityScope();
        fileEntityDaoConfig.clearIdentityScope();
        discoverDynamicMenuDaoConfig.clearIdentityScope();
        plugScenseDaoConfig.clearIdentityScope();
        valueListApiModelDaoConfig.clearIdentityScope();
        cloudSettingApiModelDaoConfig.clearIdentityScope();
        aDDaoConfig.clearIdentityScope();
        basePushMsgDaoConfig.clearIdentityScope();
        metaCoursePublishRecordDaoConfig.clearIdentityScope();
        appMenuDaoConfig.clearIdentityScope();
        skinPackDaoConfig.clearIdentityScope();
        sysMsgDaoConfig.clearIdentityScope();
        tabApiModelDaoConfig.clearIdentityScope();
        messageQueContainerDaoConfig.clearIdentityScope();
        pMSessionResultDaoConfig.clearIdentityScope();
        pMSMembersDaoConfig.clearIdentityScope();
        cloudMsgDaoConfig.clearIdentityScope();
        infoDaoConfig.clearIdentityScope();
        appSDDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        tagDaoConfig.clearIdentityScope();
        followDaoConfig.clearIdentityScope();
        praiseDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        mPDaoConfig.clearIdentityScope();
        mPApiMenuDaoConfig.clearIdentityScope();
        mPAccountDaoConfig.clearIdentityScope();
        mPMsgDaoConfig.clearIdentityScope();
        mPTagDaoConfig.clearIdentityScope();
        // This list has to name every config field. A config left out would keep serving its
        // cached entities after clear(), so those objects would outlive a clear that was meant to
        // drop them.
        topicDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. Repeated calls give the same object, and what it
     * loads is cached in groupsDaoConfig's scope until clear() empties it.
     */
    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupDisplayDao getGroupDisplayDao() {
        return groupDisplayDao;
    }

    public GroupButtonDao getGroupButtonDao() {
        return groupButtonDao;
    }

    public MemberTypeDao getMemberTypeDao() {
        return memberTypeDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public GroupTypeDao getGroupTypeDao() {
        return groupTypeDao;
    }

    public GroupPermissionDao getGroupPermissionDao() {
        return groupPermissionDao;
    }

    public UserFriendDao getUserFriendDao() {
        return userFriendDao;
    }

    public UserAddressBookDao getUserAddressBookDao() {
        return userAddressBookDao;
    }

    public UserAppSettingDao getUserAppSettingDao() {
        return userAppSettingDao;
    }

    public UserAddrBookMatchModelDao getUserAddrBookMatchModelDao() {
        return userAddrBookMatchModelDao;
    }

    public UserSettingDao getUserSettingDao() {
        return userSettingDao;
    }

    /**
     * Entities loaded through this getter's DAO and through the generic load(User.class, key)
     * share one cache, because both routes end at the same userDao instance.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public UserBookDao getUserBookDao() {
        return userBookDao;
    }

    public UserTagDao getUserTagDao() {
        return userTagDao;
    }

    public UserAddressDao getUserAddressDao() {
        return userAddressDao;
    }

    public UserRequestDao getUserRequestDao() {
        return userRequestDao;
    }

    public UserFriendReqeustDao getUserFriendReqeustDao() {
        return userFriendReqeustDao;
    }

    public AlbumImageItemDao getAlbumImageItemDao() {
        return albumImageItemDao;
    }

    public SubAppCategoryDao getSubAppCategoryDao() {
        return subAppCategoryDao;
    }

    public ExtPluginDao getExtPluginDao() {
        return extPluginDao;
    }

    public DraftBoxDao getDraftBoxDao() {
        return draftBoxDao;
    }

    public FuncControlDao getFuncControlDao() {
        return funcControlDao;
    }

    public StringTableDao getStringTableDao() {
        return stringTableDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public SubAppDao getSubAppDao() {
        return subAppDao;
    }

    /**
     * The getter name capitalises the D that the field aDResponseDao writes in lowercase; it
     * returns the DAO registered for ADResponse.
     */
    public ADResponseDao getADResponseDao() {
        return aDResponseDao;
    }

    public SubAppDetailDao getSubAppDetailDao() {
        return subAppDetailDao;
    }

    public DownFileDao getDownFileDao() {
        return downFileDao;
    }

    public DownFileBlockDao getDownFileBlockDao() {
        return downFileBlockDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public DiscoverDynamicMenuDao getDiscoverDynamicMenuDao() {
        return discoverDynamicMenuDao;
    }

    public PlugScenseDao getPlugScenseDao() {
        return plugScenseDao;
    }

    public ValueListApiModelDao getValueListApiModelDao() {
        return valueListApiModelDao;
    }

    public CloudSettingApiModelDao getCloudSettingApiModelDao() {
        return cloudSettingApiModelDao;
    }

    /**
     * Returns the DAO stored in aDDao and registered for AD; it is a separate object from the one
     * getADResponseDao returns.
     */
    public ADDao getADDao() {
        return aDDao;
    }

    public BasePushMsgDao getBasePushMsgDao() {
        return basePushMsgDao;
    }

    public MetaCoursePublishRecordDao getMetaCoursePublishRecordDao() {
        return metaCoursePublishRecordDao;
    }

    public AppMenuDao getAppMenuDao() {
        return appMenuDao;
    }

    public SkinPackDao getSkinPackDao() {
        return skinPackDao;
    }

    public SysMsgDao getSysMsgDao() {
        return sysMsgDao;
    }

    public TabApiModelDao getTabApiModelDao() {
        return tabApiModelDao;
    }

    public MessageQueContainerDao getMessageQueContainerDao() {
        return messageQueContainerDao;
    }

    /**
     * The getter spells the prefix PM while the field uses pM; both name the DAO registered for
     * PMSessionResult.
     */
    public PMSessionResultDao getPMSessionResultDao() {
        return pMSessionResultDao;
    }

    public PMSMembersDao getPMSMembersDao() {
        return pMSMembersDao;
    }

    public CloudMsgDao getCloudMsgDao() {
        return cloudMsgDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public AppSDDao getAppSDDao() {
        return appSDDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public FollowDao getFollowDao() {
        return followDao;
    }

    public PraiseDao getPraiseDao() {
        return praiseDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    /**
     * Returns the DAO registered for MP, built on mPDaoConfig; the getters that follow return the
     * DAOs of the other MP-prefixed entities, each on its own config.
     */
    public MPDao getMPDao() {
        return mPDao;
    }

    public MPApiMenuDao getMPApiMenuDao() {
        return mPApiMenuDao;
    }

    public MPAccountDao getMPAccountDao() {
        return mPAccountDao;
    }

    public MPMsgDao getMPMsgDao() {
        return mPMsgDao;
    }

    public MPTagDao getMPTagDao() {
        return mPTagDao;
    }

    /**
     * Last getter. Like every getter here, it returns a field assigned once in the constructor, so
     * the DAO is the same object for the whole session and shares topicDaoConfig's cache with the
     * generic Topic.class calls.
     */
    public TopicDao getTopicDao() {
        return topicDao;
    }

}
