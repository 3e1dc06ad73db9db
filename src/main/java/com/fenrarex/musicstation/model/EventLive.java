/*
 * Holds one live event's fields as plain state filled in through setters. The only value the class
 * makes itself is localId, taken from a class-wide counter when the object is built. Most fields
 * have no default, but expense starts at zero and hostId at the empty string, so reading either
 * before its setter runs gives a non-null value.
 */
package com.fenrarex.musicstation.model;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A live event. localId is unique per instance and serves as the list's stable id.
 */
public class EventLive {

    /**
     * Shared by every instance. incrementAndGet is atomic, so objects built on different threads
     * still get distinct ids, counting up from 1 after the class loads.
     */
    private static final AtomicLong LOCAL_ID = new AtomicLong();

    /**
     * Set once at construction and never changed, so it stays stable however the server fields are
     * later overwritten. For example, the third EventLive built gets 3. It is not derived from
     * liveId, so two objects for the same event carry different localIds.
     */
    private final long localId = LOCAL_ID.incrementAndGet();
    private String liveId;
    private String liveName;
    private String description;
    private String titleImage;
    private String liveType;
    private String liveDay;
    private String scheduleType;
    /**
     * Starts at zero rather than null, so a reader sees 0 until setExpense is called.
     */
    private BigDecimal expense = BigDecimal.ZERO;
    private String startTime;
    private String closeTime;
    private boolean needRegister;
    private boolean needIdentify;
    private boolean needApply;
    private boolean needReply;
    private String lastLogId;
    private String state;
    /**
     * Defaults to the empty string rather than null, so comparisons on getHostId() made before
     * setHostId still have a value to work with.
     */
    private String hostId = "";
    private String hostName;
    private String memberUserId;

    public long getLocalId() {
        return localId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getLiveDay() {
        return liveDay;
    }

    public void setLiveDay(String liveDay) {
        this.liveDay = liveDay;
    }

    public String getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(String scheduleType) {
        this.scheduleType = scheduleType;
    }

    public void setExpense(BigDecimal expense) {
        this.expense = expense;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setNeedRegister(boolean needRegister) {
        this.needRegister = needRegister;
    }

    public void setNeedIdentify(boolean needIdentify) {
        this.needIdentify = needIdentify;
    }

    public void setNeedApply(boolean needApply) {
        this.needApply = needApply;
    }

    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    public String getLastLogId() {
        return lastLogId;
    }

    public void setLastLogId(String lastLogId) {
        this.lastLogId = lastLogId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMemberUserId() {
        return memberUserId;
    }
}
