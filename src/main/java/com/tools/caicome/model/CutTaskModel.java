package com.tools.caicome.model;

import java.util.List;

/**
 * A task of the local browsing history (TaskRepository).
 */
public class CutTaskModel {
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
    private List<TagsBean> tags;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIntroduce() { return introduce; }
    public void setIntroduce(String introduce) { this.introduce = introduce; }
    public String getRemuneration() { return remuneration; }
    public void setRemuneration(String remuneration) { this.remuneration = remuneration; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public int getMerchant_id() { return merchant_id; }
    public void setMerchant_id(int merchant_id) { this.merchant_id = merchant_id; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getIs_auth() { return is_auth; }
    public void setIs_auth(int is_auth) { this.is_auth = is_auth; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getDetails_url() { return details_url; }
    public void setDetails_url(String details_url) { this.details_url = details_url; }
    public int getIs_outerlink() { return is_outerlink; }
    public void setIs_outerlink(int is_outerlink) { this.is_outerlink = is_outerlink; }
    public int getContact_list_open() { return contact_list_open; }
    public void setContact_list_open(int contact_list_open) { this.contact_list_open = contact_list_open; }
    public String getOuterlink_text() { return outerlink_text; }
    public void setOuterlink_text(String outerlink_text) { this.outerlink_text = outerlink_text; }
    public List<TagsBean> getTags() { return tags; }
    public void setTags(List<TagsBean> tags) { this.tags = tags; }

    public static class TagsBean {
        private String name = "";
        private String icon = "";

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
    }
}
