/*
 * Groups seven separately typed configuration sections into one Serializable holder with plain
 * getters and setters and no logic of its own. Each section starts null and stays null until its
 * setter runs, so callers must null-check a getter's result before using it.
 */
package com.ng.mangazone.bean.read;

import java.io.Serializable;

public class GlobalConfigBean implements Serializable{

    /**
     * Changing this constant makes instances serialized under the old value fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2512416097107714241L;

    /**
     * Java serialization also writes each non-null field below, so every section type must itself
     * be Serializable or writeObject throws NotSerializableException.
     */
    private LogConfig logConfig;
    private OpinionConfigBean opinionConfig;
    private GameConfigBean gameConfig;
    private AdConfigBean adConfig;
    private BarrageConfigBean barrageConfig;
    private MangaPayConfig mangaPayConfig;
    private GlobalConfig globalConfig;

    public LogConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    public OpinionConfigBean getOpinionConfig() {
        return opinionConfig;
    }

    public void setOpinionConfig(OpinionConfigBean opinionConfig) {
        this.opinionConfig = opinionConfig;
    }

    public GameConfigBean getGameConfig() {
        return gameConfig;
    }

    public void setGameConfig(GameConfigBean gameConfig) {
        this.gameConfig = gameConfig;
    }

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public BarrageConfigBean getBarrageConfig() {
        return barrageConfig;
    }

    public void setBarrageConfig(BarrageConfigBean barrageConfig) {
        this.barrageConfig = barrageConfig;
    }

    public MangaPayConfig getMangaPayConfig() {
        return mangaPayConfig;
    }

    public void setMangaPayConfig(MangaPayConfig mangaPayConfig) {
        this.mangaPayConfig = mangaPayConfig;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(GlobalConfig globalConfig) {
        this.globalConfig = globalConfig;
    }
}
