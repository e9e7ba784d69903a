package com.tools.caicome.db.model;

import org.litepal.crud.LitePalSupport;

/**
 * A tag of a CutTask.
 */
public class Tags extends LitePalSupport {
    private String name = "";
    private String icon = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
}
