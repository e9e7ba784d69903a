// Replacement for LitePal's model base class: a row id and save(); the storing is done by the
// LitePal replacement in org/litepal/LitePal.java. Own code, written from its callers.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    private transient long id;

    public long getId() {
        return id;
    }

    /** Set by LitePal when the row is inserted or read. */
    public void assignId(long id) {
        this.id = id;
    }

    public boolean save() {
        LitePal.save(this);
        return true;
    }
}
