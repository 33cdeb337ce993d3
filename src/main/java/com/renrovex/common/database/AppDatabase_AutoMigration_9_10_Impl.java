/*
 * Creates `FeatureCompatibility` at version 10 with at most one row per `robotId`, which
 * references `id` in `robots`. NO ACTION means updates and deletes in `robots` are never cascaded
 * to these rows.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_9_10_Impl extends Migration {
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `FeatureCompatibility` (`features` TEXT NOT NULL, `robotId` TEXT NOT NULL, PRIMARY KEY(`robotId`), FOREIGN KEY(`robotId`) REFERENCES `robots`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
    }

    public AppDatabase_AutoMigration_9_10_Impl() {
        super(9, 10);
    }
}
