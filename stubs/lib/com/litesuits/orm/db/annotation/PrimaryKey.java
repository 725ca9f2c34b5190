/* Stand-in for LiteOrm (com.litesuits:orm, not served by Maven Central): marks the key field and how its
 * value is assigned. */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PrimaryKey {

    AssignType value();

    enum AssignType {
        /** the caller sets the key */
        BY_MYSELF,
        /** SQLite numbers new rows; the row id is written back into the field */
        AUTO_INCREMENT
    }
}
