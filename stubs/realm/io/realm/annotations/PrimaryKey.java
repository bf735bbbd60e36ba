/*
 * Stand-in for Realm's io.realm.annotations.PrimaryKey: Realm's native library loads only on
 * Android devices, so the in-memory store in io.realm.Realm reads this marker by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a stored object; copyToRealmOrUpdate replaces the stored
 * object that has an equal value in this field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
