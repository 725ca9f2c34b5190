/* Stand-in for LiteOrm (com.litesuits:orm, not served by Maven Central): the database operations used. */
package com.litesuits.orm.db;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.ArrayList;

public interface DataBase {

    /** Inserts the entity, or replaces the row with the same key; returns the row id (-1 on failure). */
    long save(Object entity);

    <T> ArrayList<T> queryAll(Class<T> claxx);

    long queryCount(QueryBuilder qb);
}
