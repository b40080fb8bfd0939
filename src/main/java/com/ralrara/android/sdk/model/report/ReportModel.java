/*
 * Serializable set of string fields that describe one analytics event and is read and written
 * through getters and setters. ReportManager's listener receives it through report(ReportModel).
 * The no-argument constructor copies the current user id from the ReportManager singleton. The
 * four-argument constructor sets only category, action, label and value. userId has no setter, so
 * it is fixed when the object is built.
 */
package com.ralrara.android.sdk.model.report;

import com.ralrara.android.sdk.ReportManager;

import java.io.Serializable;

/**
 * <p>埋点Model</p>
 *
 */
@Deprecated
public class ReportModel implements Serializable {


    /**
     * Same value as ReportContants.CLICK.
     */
    public static final String EVENT_CLICK_ACTION = "click";
    public static final String EVENT_CLICK_TYPE = "type";
    private String eventCategory;
    private String eventAction;
    private String eventValue;
    private String eventLabel;
    /**
     * Public as well as exposed through getReferer and setReferer, so it can be changed directly
     * without the setter.
     */
    public String referer;
    private String userId;



    /**
     * These snake_case fields are separate from eventCategory, eventAction and the others; setting
     * one group leaves the other unchanged.
     */
    private String event_name;
    private String page_position;
    private String icon_position;
    private String partner_channel;
    private String product_channel;

    //评价模块字段
    private String page_value;

    public String getUserId() {
        return userId;
    }

    public String getPage_value() {
        return page_value;
    }

    public void setPage_value(String page_value) {
        this.page_value = page_value;
    }

    public void setEventParams(String event_name, String page_position, String icon_position, String partner_channel) {

    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getPage_position() {
        return page_position;
    }

    public void setPage_position(String page_position) {
        this.page_position = page_position;
    }

    public String getIcon_position() {
        return icon_position;
    }

    public void setIcon_position(String icon_position) {
        this.icon_position = icon_position;
    }

    public String getPartner_channel() {
        return partner_channel;
    }

    public void setPartner_channel(String partner_channel) {
        this.partner_channel = partner_channel;
    }

    public String getProduct_channel() {
        return product_channel;
    }

    public void setProduct_channel(String product_channel) {
        this.product_channel = product_channel;
    }


    public ReportModel() {
        // Reads ReportManager.userId at construction time, so a model created before that id is
        // assigned keeps null even if the id is set later.
        userId =  ReportManager.getInstance().userId;
    }

    /**
     * Does not chain to the no-argument constructor, so userId stays null whatever
     * ReportManager.userId holds, and event_name, page_position and the other snake_case fields
     * start null.
     */
    public ReportModel(String eventCategory, String eventAction, String eventLabel, String eventValue) {
        this.eventAction = eventAction;
        this.eventCategory = eventCategory;
        this.eventLabel = eventLabel;
        this.eventValue = eventValue;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
    public String getReferer() {
        return referer;
    }

    public String getEventCategory() {
        return  eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getEventAction() {
        return  eventAction;
    }

    public void setEventAction(String eventAction) {
        this.eventAction = eventAction;
    }

    public String getEventValue() {
        return  eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventLabel() {
        return  eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

}
