// Stand-in for LitePal 1.x's ClusterQuery (org.litepal:core, not served): a query built from
// where/order/limit. Only what the app calls.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] conditions;
    String orderBy;
    String limit;

    ClusterQuery() {
    }

    public ClusterQuery limit(int value) {
        limit = String.valueOf(value);
        return this;
    }

    /** The matching rows, in the given order, or by id when none was given. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy, limit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, conditions, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Models here have no associations, so eager loading finds the same row. */
    public <T> T findLast(Class<T> modelClass, boolean isEager) {
        return findLast(modelClass);
    }
}
