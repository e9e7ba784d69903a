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

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getIntroduce() { return introduce; }
    public String getRemuneration() { return remuneration; }
    public String getUnit() { return unit; }
    public int getMerchant_id() { return merchant_id; }
    public String getAvatar() { return avatar; }
    public int getIs_auth() { return is_auth; }
    public String getNickname() { return nickname; }
    public String getDetails_url() { return details_url; }
    public int getIs_outerlink() { return is_outerlink; }
    public int getContact_list_open() { return contact_list_open; }
    public String getOuterlink_text() { return outerlink_text; }
    public String getPublish_date_text() { return publish_date_text; }
    public String getService_region() { return service_region; }
    public int getJoin_number() { return join_number; }
    public int getFollow_number() { return follow_number; }
    public void setFollow_number(int follow_number) { this.follow_number = follow_number; }
    public int getForward_number() { return forward_number; }
    public void setForward_number(int forward_number) { this.forward_number = forward_number; }
    public int getRemaining_number() { return remaining_number; }
    public String getPicture() { return picture; }
    public int getIs_ad() { return is_ad; }
    public int getIs_follow() { return is_follow; }
    public void setIs_follow(int is_follow) { this.is_follow = is_follow; }
    public int getAd_visit_way() { return ad_visit_way; }
    public String getAd_link() { return ad_link; }
    public String getShare_url() { return share_url; }
    public int getTasks_type() { return tasks_type; }
    public List<String> getUser_avatars() { return user_avatars; }
    public List<TagsBean> getTags() { return tags; }

    public static class TagsBean implements Serializable {
        private String name = "";
        private String icon = "";

        public String getName() { return name; }
        public String getIcon() { return icon; }
    }
}
