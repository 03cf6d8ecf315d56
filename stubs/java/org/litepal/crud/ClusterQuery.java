/*
 * Stand-in for LitePal's query object (org.litepal.crud), which no registry serves: what
 * DataSupport.select(...) and DataSupport.where(...) return, run by find(Class).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    String[] columns;
    String[] conditions;

    ClusterQuery() {
    }

    /** Limits the query to the rows the conditions match: a where clause, then its arguments. */
    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** Reads the matching rows of the model's table as model objects, in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions);
    }
}
