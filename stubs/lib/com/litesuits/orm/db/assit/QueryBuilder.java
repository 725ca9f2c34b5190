/* Stand-in for LiteOrm (com.litesuits:orm, not served by Maven Central): a query on one entity class with
 * an optional where clause whose '?' placeholders take the given arguments (only counting is used, so the
 * chosen columns are kept but not read). */
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String[] columns;
    private String where;
    private Object[] whereArgs;

    public QueryBuilder(Class<T> claxx) {
        this.queryClass = claxx;
    }

    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String getWhere() {
        return where;
    }

    public Object[] getWhereArgs() {
        return whereArgs;
    }
}
