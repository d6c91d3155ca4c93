/*
 * Builds one greenDAO session over a single Database and creates nine DAOs that all share it. The
 * constructor takes each DAO's config from the given map and clones it. It sets up an identity
 * scope of the requested type on each clone, builds the DAO with this session as owner, and
 * registers the DAO under its entity class. The getters only return those instances; nothing is
 * created lazily or replaced later.
 */
package com.galtevel.playersub.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; the identity scope is set up on these clones, not on the shared
     * entries of the map passed in.
     */
    private final DaoConfig catDaoConfig;
    private final DaoConfig catSeriesDaoConfig;
    private final DaoConfig chanDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig epgChannelInfoDaoConfig;
    private final DaoConfig epgProgrammeInfoDaoConfig;
    private final DaoConfig packageDaoConfig;
    private final DaoConfig vodChanDaoConfig;
    private final DaoConfig vodChannelDaoConfig;

    private final CatDao catDao;
    private final CatSeriesDao catSeriesDao;
    private final ChanDao chanDao;
    private final ChannelDao channelDao;
    private final EpgChannelInfoDao epgChannelInfoDao;
    private final EpgProgrammeInfoDao epgProgrammeInfoDao;
    private final PackageDao packageDao;
    private final VodChanDao vodChanDao;
    private final VodChannelDao vodChannelDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the nine DAO classes, since a
     * missing key makes get return null and the clone call then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        catDaoConfig = daoConfigMap.get(CatDao.class).clone();
        // The type decides which kind of identity scope, if any, caches loaded entities for this
        // DAO; the same type is applied to all nine configs.
        catDaoConfig.initIdentityScope(type);

        catSeriesDaoConfig = daoConfigMap.get(CatSeriesDao.class).clone();
        catSeriesDaoConfig.initIdentityScope(type);

        chanDaoConfig = daoConfigMap.get(ChanDao.class).clone();
        chanDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        epgChannelInfoDaoConfig = daoConfigMap.get(EpgChannelInfoDao.class).clone();
        epgChannelInfoDaoConfig.initIdentityScope(type);

        epgProgrammeInfoDaoConfig = daoConfigMap.get(EpgProgrammeInfoDao.class).clone();
        epgProgrammeInfoDaoConfig.initIdentityScope(type);

        packageDaoConfig = daoConfigMap.get(PackageDao.class).clone();
        packageDaoConfig.initIdentityScope(type);

        vodChanDaoConfig = daoConfigMap.get(VodChanDao.class).clone();
        vodChanDaoConfig.initIdentityScope(type);

        vodChannelDaoConfig = daoConfigMap.get(VodChannelDao.class).clone();
        vodChannelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, and each receives this
        // session as its owner.
        catDao = new CatDao(catDaoConfig, this);
        catSeriesDao = new CatSeriesDao(catSeriesDaoConfig, this);
        chanDao = new ChanDao(chanDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        epgChannelInfoDao = new EpgChannelInfoDao(epgChannelInfoDaoConfig, this);
        epgProgrammeInfoDao = new EpgProgrammeInfoDao(epgProgrammeInfoDaoConfig, this);
        packageDao = new PackageDao(packageDaoConfig, this);
        vodChanDao = new VodChanDao(vodChanDaoConfig, this);
        vodChannelDao = new VodChannelDao(vodChannelDaoConfig, this);

        // Registration maps each entity class to its DAO, so the inherited generic session methods
        // can find the right DAO from an entity's class; an unregistered class has no DAO to look
        // up.
        registerDao(Cat.class, catDao);
        registerDao(CatSeries.class, catSeriesDao);
        registerDao(Chan.class, chanDao);
        registerDao(Channel.class, channelDao);
        registerDao(EpgChannelInfo.class, epgChannelInfoDao);
        registerDao(EpgProgrammeInfo.class, epgProgrammeInfoDao);
        registerDao(Package.class, packageDao);
        registerDao(VodChan.class, vodChanDao);
        registerDao(VodChannel.class, vodChannelDao);
    }

    /**
     * Returns the instance built in the constructor, so every call gives the same DAO and the same
     * identity scope.
     */
    public CatDao getCatDao() {
        return catDao;
    }

    public CatSeriesDao getCatSeriesDao() {
        return catSeriesDao;
    }

    public ChanDao getChanDao() {
        return chanDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public EpgChannelInfoDao getEpgChannelInfoDao() {
        return epgChannelInfoDao;
    }

    public EpgProgrammeInfoDao getEpgProgrammeInfoDao() {
        return epgProgrammeInfoDao;
    }

    public PackageDao getPackageDao() {
        return packageDao;
    }

    public VodChanDao getVodChanDao() {
        return vodChanDao;
    }

    public VodChannelDao getVodChannelDao() {
        return vodChannelDao;
    }

}
