/*
 * Lets Room step from version 8 to 9 without touching the database, so a chained upgrade such as 7
 * to 10 can pass through.
 */
package com.renrovex.common.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_AutoMigration_8_9_Impl extends Migration {
    // No schema change between versions 8 and 9
    @Override
    public void migrate(SupportSQLiteDatabase db) {
    }

    public AppDatabase_AutoMigration_8_9_Impl() {
        super(8, 9);
    }
}
