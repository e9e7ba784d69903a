package com.tools.caicome.model;

import java.io.Serializable;
import java.util.List;

/**
 * A task of the home lists, search and details (GET tasks, tasks/{id}, search). Serializable so that
 * a screen can be handed the task it shows.
 */
public class TaskModel implements Serializable {
    private int id;
    private String title = "";
    private String introduce = "";
    private String remuneration = "";
    private String unit = "";
    private int merchant_id;
    private String avatar = "";
    private int is_auth;
    private String nickname = "";
    private String details_url = "";
    private int is_outerlink;
    private int contact_list_open;
    private String outerlink_text = "";
    private String publish_date_text = "";
    private String service_region = "";
    private int join_number;
    private int follow_number;
    private int forward_number;
    private int remaining_number;
    private String picture = "";
    private int is_ad;
    private int is_follow;
    private int ad_visit_way;
    private String ad_link = "";
    private String share_url = "";
    private int tasks_type;
    private List<String> user_avatars;
    private List<TagsBean> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(int merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    public int getIs_outerlink() {
        return is_outerlink;
    }

    public void setIs_outerlink(int is_outerlink) {
        this.is_outerlink = is_outerlink;
    }

    public int getContact_list_open() {
        return contact_list_open;
    }

    public void setContact_list_open(int contact_list_open) {
        this.contact_list_open = contact_list_open;
    }

    public String getOuterlink_text() {
        return outerlink_text;
    }

    public void setOuterlink_text(String outerlink_text) {
        this.outerlink_text = outerlink_text;
    }

    public String getPublish_date_text() {
        return publish_date_text;
    }

    public void setPublish_date_text(String publish_date_text) {
        this.publish_date_text = publish_date_text;
    }

    public String getService_region() {
        return service_region;
    }

    public void setService_region(String service_region) {
        this.service_region = service_region;
    }

    public int getJoin_number() {
        return join_number;
    }

    public void setJoin_number(int join_number) {
        this.join_number = join_number;
    }

    public int getFollow_number() {
        return follow_number;
    }

    public void setFollow_number(int follow_number) {
        this.follow_number = follow_number;
    }

    public int getForward_number() {
        return forward_number;
    }

    public void setForward_number(int forward_number) {
        this.forward_number = forward_number;
    }

    public int getRemaining_number() {
        return remaining_number;
    }

    public void setRemaining_number(int remaining_number) {
        this.remaining_number = remaining_number;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getAd_visit_way() {
        return ad_visit_way;
    }

    public void setAd_visit_way(int ad_visit_way) {
        this.ad_visit_way = ad_visit_way;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getTasks_type() {
        return tasks_type;
    }

    public void setTasks_type(int tasks_type) {
        this.tasks_type = tasks_type;
    }

    public List<String> getUser_avatars() {
        return user_avatars;
    }

    public void setUser_avatars(List<String> user_avatars) {
        this.user_avatars = user_avatars;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    public static class TagsBean implements Serializable {
        private String name = "";
        private String icon = "";

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
