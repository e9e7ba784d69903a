// Replacement for LitePal's chained query (where / order / limit / offset, then find); part of the
// LitePal replacement in LitePal.java. Own code, written from its callers.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset = 0;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return find(modelClass, false);
    }

    /** isEager also loads each row's one-to-many children. */
    public <T> List<T> find(Class<T> modelClass, boolean isEager) {
        // SQLite's "LIMIT offset, count" form, the one android.database.sqlite accepts
        String count = limit < 0 ? String.valueOf(Long.MAX_VALUE) : String.valueOf(limit);
        String limitClause = offset > 0 ? offset + "," + count : limit < 0 ? null : count;
        return LitePal.query(modelClass, conditions, order, limitClause, isEager);
    }
}
